/*
 * Tests two non-null CanonicalType values for equivalence by delegating to StructuralComparator
 * under CanonicalRules.defaultRules; a null argument fails the Kotlin parameter checks.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ItemEqualityChecker {
    public static final ItemEqualityChecker instance = new ItemEqualityChecker();

    public final boolean areSame(CanonicalType a, CanonicalType b) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        return StructuralComparator.INSTANCE.areEquivalent(CanonicalRules.defaultRules, a, b);
    }
}
