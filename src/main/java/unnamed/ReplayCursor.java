/*
 * Cursor that exposes a Handle, which both provides a ReplayCursor and is Invokable.
 */
package unnamed;

public interface ReplayCursor extends Cursor {
    public interface Provider {
        ReplayCursor provide();
    }

    public interface Handle extends Provider, Invokable {
    }

    Handle getHandle();
}
