/*
 * A mutable holder for two values, set through setValues or the public fields, with null-safe
 * field-by-field equality.
 */
package unnamed;

import androidx.core.util.Pair;

public class Pair2 {
    public Object first;
    public Object second;

    public static boolean equalsNullSafe(Object obj1, Object obj2) {
        return obj1 == obj2 || obj1 != null && obj1.equals(obj2);
    }

    public void setValues(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair2)) {
            return false;
        } else {
            Pair2 p = (Pair2) o;
            return equalsNullSafe(p.first, this.first) && equalsNullSafe(p.second, this.second);
        }
    }

    @Override
    public int hashCode() {
        // XOR makes (a, b) and (b, a) hash alike, and two values with equal hash codes give 0.
        // Changing a pair that is used as a hash key changes its hash.
        int h1 = this.first == null ? 0 : this.first.hashCode();
        int h2 = this.second == null ? 0 : this.second.hashCode();
        return h1 ^ h2;
    }

    @Override
    public String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }
}
