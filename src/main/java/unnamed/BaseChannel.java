package unnamed;

/** A channel that messages are sent on (DuplexChannel, BaseUnsupportedOperation); written from them. */
public interface BaseChannel {
    boolean send(Object message);
}
