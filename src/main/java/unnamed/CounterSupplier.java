/*
 * Singleton ValueProvider: the nested Holder creates the single instance when first accessed, and
 * get() boxes the int from IntValues.current().
 */
package unnamed;

public final class CounterSupplier implements ValueProvider {

    public abstract static class Holder {

        public static final CounterSupplier INSTANCE = new CounterSupplier();

        public static CounterSupplier instance() {
            return INSTANCE;
        }
    }

    public static CounterSupplier getInstance() {
        return Holder.instance();
    }

    public static int getCurrentValue() {
        return IntValues.current();
    }

    @Override
    public Integer get() {
        return getCurrentValue();
    }
}
