/*
 * Holds one value fixed at construction; it reports a size of 1, gives the value's runtime class
 * from b(), and a() does nothing.
 */
package unnamed;

public abstract class ValueHolder implements ob5 {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = cs4.d(value);
    }

    @Override
    public final Object get() {
        return value;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void a() {
        // Do nothing.
    }

    @Override
    public Class b() {
        return value.getClass();
    }
}
