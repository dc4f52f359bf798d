package unnamed;

/**
 * Receives one value, such as an event from a bus subscription.
 */
public interface Consumer<T> {
    void accept(T t) throws Throwable;
}
