/*
 * Shared stateless supplier whose get always returns Boolean.TRUE.
 */
package unnamed;

public final class TrueSupplier implements ValueSupplier {
    public static final TrueSupplier INSTANCE = new TrueSupplier();

    @Override
    public Boolean get() {
        return Boolean.TRUE;
    }
}
