/*
 * Immutable pair of ints with value equality, printed as first(second).
 */
package unnamed;

public class IntPair {
    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public final int getFirst() {
        return this.first;
    }

    public final int getSecond() {
        return this.second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof IntPair)) {
            return false;
        }
        return this.first == ((IntPair) obj).first
                && this.second == ((IntPair) obj).second;
    }

    @Override
    public final int hashCode() {
        // XOR of both values: (3,5) and (5,3) both hash to 6, and any pair of equal values hashes
        // to 0.
        return this.first ^ this.second;
    }

    @Override
    public final String toString() {
        // For first 4 and second 9 this yields "4(9)".
        return this.first + "(" + this.second + ")";
    }
}
