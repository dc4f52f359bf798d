/*
 * Abstract base that stores one int, fixed when the object is built.
 */
package unnamed;

public abstract class ValueHolder2 {
    public final int value;

    public ValueHolder2(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
