/*
 * Fixes send as final and always throws UnsupportedOperationException, so no subclass can send.
 */
package unnamed;

/**
 * 不支持 send，调用时抛出异常。
 */
public abstract class BaseUnsupportedOperation implements DuplexChannel {
    @Override
    public final boolean send(Object message) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
