package unnamed;

/** An item that ItemRegistry keeps under its key; written from its caller. */
public interface RegistryItem {
    Object getKey();
}
