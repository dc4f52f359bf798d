package unnamed;

/**
 * A subscription or task that can be cancelled once.
 */
public interface Disposable {
    void dispose();

    boolean isDisposed();
}
