package unnamed

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError

/**
 * A class is its own erasure; a type parameter erases to its chosen bound, recursively; any other
 * classifier throws.
 */
fun KClassifier.getJvmErasure(): KClass<*> = when (this) {
    is KClass<*> -> this
    is KTypeParameter -> {
        // Prefer the first bound that is a class (not an interface or annotation), else the first bound, else Any
        val interestingType = upperBounds.firstOrNull { type ->
            val jClass = (type.classifier as? KClass<*>)?.java
            jClass != null && !jClass.isInterface && !jClass.isAnnotation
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
