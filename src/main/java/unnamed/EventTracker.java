/*
 * Event handler interface with a static helper that applies a default argument before calling
 * handle.
 */
package unnamed;

public interface EventTracker {
    void handle(Event event, Object arg);

    /**
     * Calls handle with arg replaced by null when bit 2 of mask is set.
     */
    abstract class Defaults {
        public static void handleWithDefaults(EventTracker tracker, Event event, Object arg, int mask, Object superMarker) {
            // A non-null superMarker always throws UnsupportedOperationException before handle is
            // reached.
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: action");
            }
            tracker.handle(event, (mask & 2) != 0 ? null : arg);
        }
    }
}
