/*
 * A type argument fixed to the nullable Any type from the built-ins, with out variance. It is
 * always denotable, and refining returns the same instance because the stored type is final.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class NullableAnyType extends TypeArgumentBase {

    public final AbstractKotlinType type;

    public NullableAnyType(BuiltInTypes kotlinBuiltIns) {
        super();
        Intrinsics.checkNotNullParameter(kotlinBuiltIns, "kotlinBuiltIns");
        // The built-ins are read once at construction; later changes to the built-ins do not reach
        // this argument.
        CollectionSizeKt nullableAnyType = kotlinBuiltIns.getNullableAnyType();
        Intrinsics.checkNotNullExpressionValue(nullableAnyType, "kotlinBuiltIns.nullableAnyType");
        this.type = nullableAnyType;
    }

    @Override
    public boolean isDenotable() {
        return true;
    }

    @Override
    public TypeArgument refineType(Settings2 kotlinTypeRefiner) {
        Intrinsics.checkNotNullParameter(kotlinTypeRefiner, "kotlinTypeRefiner");
        return this;
    }

    @Override
    public ProjectionVariance getProjectionKind() {
        return ProjectionVariance.OUT_VARIANCE;
    }

    @Override
    public AbstractKotlinType getType() {
        return this.type;
    }
}
