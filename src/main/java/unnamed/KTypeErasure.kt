package unnamed

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind

/**
 * A class is its own erasure; a type parameter erases to its chosen bound, recursively; any other
 * classifier throws.
 */
fun KClassifier.getJvmErasure(): KClass<*> = when (this) {
    is KClass<*> -> this
    is KTypeParameter -> {
        // Prefer the first bound that is a class (not an interface or annotation), else the first bound, else Any
        val interestingType = upperBounds.firstOrNull { type ->
            val descriptor = (type as KTypeImpl).type.constructor.declarationDescriptor as? ClassDescriptor
            descriptor != null && descriptor.kind != ClassKind.INTERFACE && descriptor.kind != ClassKind.ANNOTATION_CLASS
        } ?: upperBounds.firstOrNull()
        // With no bounds this falls back to Any. For example, <T : Comparable<T>> erases to
        // Comparable.
        interestingType?.getJvmErasure() ?: Any::class
    }
    else -> throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
}

fun KType.getJvmErasure(): KClass<*> =
        classifier?.getJvmErasure() ?:
        throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
