package unnamed;

/** Supplies a value (TrueSupplier); written from its implementer. */
public interface ValueSupplier {
    Object get();
}
