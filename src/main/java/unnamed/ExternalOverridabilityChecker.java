/*
 * Judges overriding between two properties that share a name, based only on whether each is a Java
 * field, and applies under either contract direction (BOTH). Pairs that are not both properties,
 * or whose names differ, get UNKNOWN.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Overridability of properties: two Java fields are overridable, a Java field and a
 * non-field property are incompatible.
 */
public final class ExternalOverridabilityChecker implements ExternalOverridabilityCondition {
    @Override
    public Contract getContract() {
        return Contract.BOTH;
    }

    @Override
    public Result isOverridable(CallableDescriptor superDescriptor, CallableDescriptor subDescriptor, ClassDescriptor containingClass) {
        Intrinsics.checkNotNullParameter(superDescriptor, "superDescriptor");
        Intrinsics.checkNotNullParameter(subDescriptor, "subDescriptor");
        if (subDescriptor instanceof PropertyDescriptor && superDescriptor instanceof PropertyDescriptor) {
            // Different names give no verdict here, the same UNKNOWN that non-property pairs get
            // at the end.
            if (!Intrinsics.areEqual(((PropertyDescriptor)subDescriptor).getName(), ((PropertyDescriptor)superDescriptor).getName())) {
                return Result.UNKNOWN;
            }
            if (JavaFieldChecks.isJavaField(((PropertyDescriptor)subDescriptor)) && JavaFieldChecks.isJavaField(((PropertyDescriptor)superDescriptor))) {
                return Result.OVERRIDABLE;
            }
            // Reached with at most one Java field; exactly one gives INCOMPATIBLE, while two
            // non-field properties fall through to UNKNOWN.
            if (JavaFieldChecks.isJavaField(((PropertyDescriptor)subDescriptor)) || JavaFieldChecks.isJavaField(((PropertyDescriptor)superDescriptor))) {
                return Result.INCOMPATIBLE;
            }
        }
        return Result.UNKNOWN;
    }
}
