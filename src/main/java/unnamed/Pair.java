/*
 * Immutable holder of two possibly null values, with value-based equality, hashing and a debug
 * string.
 */
package unnamed;

public class Pair {
        public final Object first;
        public final Object second;

        public Pair(Object first, Object second) {
            this.first = first;
            this.second = second;
        }

        /**
         * Creates a pair of the given objects.
         * @param a the first object in the pair
         * @param b the second object in the pair
         * @return a pair of a and b
         */
        public static Pair of(Object a, Object b) {
            return new Pair(a, b);
        }

        /**
         * Checks for equality
         */
        @Override
        public boolean equals(Object object) {
            // Because only instanceof is tested, subclass instances can also compare equal.
            if (!(object instanceof Pair)) {
                return false;
            }

            Pair that = (Pair) object;
            return kotlin.jvm.internal.Intrinsics.areEqual(that.first, this.first) && kotlin.jvm.internal.Intrinsics.areEqual(that.second, this.second);

        }

        @Override
        public int hashCode() {
            // XORs the two hashes, counting null as 0, so (a, b) and (b, a) hash alike and a pair
            // of two equal values hashes to 0.
            return ((first == null) ? 0 : first.hashCode()) ^ ((second == null) ? 0 : second.hashCode());
        }

        @Override
        public String toString() {
            return "Pair{" + first + " " + second + "}";
        }
    }
