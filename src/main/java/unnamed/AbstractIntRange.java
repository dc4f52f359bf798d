/*
 * Holds an inclusive integer range from start to end. It compares, equates and orders itself
 * against any Dependency by start first, then by end.
 */
package unnamed;

public abstract class AbstractIntRange implements Dependency {
    public int start;
    public int end;

    public AbstractIntRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Orders by start, then by end, and returns -1 for any argument that is not a Dependency.
     * Example: 3:7 against 3:9 gives a start difference of 0, then 7 - 9 = -2.
     */
    @Override
    public int compareTo(Object otherItem) {
        int difference;
        if (!(otherItem instanceof Dependency)) {
            return -1;
        }

        Dependency other = (Dependency) otherItem;

        difference = this.start - other.getStart();
        if (difference != 0)
            return difference;

        return this.end - other.getEnd();
    }

    @Override
    public boolean equals(Object otherObject) {
        if (!(otherObject instanceof Dependency)) {
            return false;
        }

        Dependency other = (Dependency) otherObject;

        return this.start == other.getStart() && this.end == other.getEnd();
    }

    @Override
    public int hashCode() {
        // Adds each bound modulo 100, so 3:7 and 103:107 both hash to 10.
        return start % 100 + end % 100;
    }

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public int getEnd() {
        return end;
    }

    @Override
    public int size() {
        // Both ends count as inclusive: the range 4:6 has size 3.
        return end - start + 1;
    }

    @Override
    public String toString() {
        return String.valueOf(start) + ":" + String.valueOf(end);
    }
}
