/*
 * A head node that refuses removal: O always returns false, P always throws IllegalStateException
 * through failRemove, and isHead is true when J returns this node.
 */
package unnamed;

public class SentinelNode extends li3 {
    @Override
    public boolean O() {
        return false;
    }

    @Override
    public boolean P() {
        return ((Boolean) (Object) this.failRemove()).booleanValue();
    }

    public final boolean isHead() {
        return J() == this;
    }

    public final Void failRemove() {
        throw new IllegalStateException("head cannot be removed".toString());
    }
}
