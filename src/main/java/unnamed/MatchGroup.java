/*
 * Immutable pair of matched text and its IntRange with value equality: equals and hashCode both
 * use the two fields, the hash being value.hashCode() * 31 + range.hashCode().
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public final class MatchGroup {
    public final String value;
    public final IntRange range;

    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once; otherwise both fields must match, compared with the
        // null-tolerant areEqual.
        if (this != other) {
            if (!(other instanceof MatchGroup)) {
                return false;
            }
            MatchGroup matchGroup = (MatchGroup) other;
            if (!Intrinsics.areEqual(this.value, matchGroup.value) || !Intrinsics.areEqual(this.range, matchGroup.range)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.value.hashCode() * 31 + this.range.hashCode();
    }

    public MatchGroup(String value, IntRange range) {
        this.value = value;
        this.range = range;
    }

    @Override
    public String toString() {
        return "MatchGroup(value=" + this.value + ", range=" + this.range + ")";
    }
}
