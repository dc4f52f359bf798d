/*
 * Command sender interface with a static helper that applies a default argument before calling
 * setValue.
 */
package unnamed;

public interface EventTracker {
    void setValue(CommandKey key, Object value);

    /** Sends the key with no payload, as CommandDispatcher.sendCommand does. */
    default void sendCommand(CommandKey key) {
        setValue(key, null);
    }

    /**
     * Calls setValue with value replaced by null when bit 2 of mask is set.
     */
    abstract class CommandDispatcher {
        public static void send(EventTracker tracker, CommandKey key, Object value, int mask, Object superMarker) {
            // A non-null superMarker always throws UnsupportedOperationException before setValue is
            // reached.
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: action");
            }
            tracker.setValue(key, (mask & 2) != 0 ? null : value);
        }

        public static void sendCommand(EventTracker tracker, CommandKey key) {
            send(tracker, key, null, 2, null);
        }
    }
}
