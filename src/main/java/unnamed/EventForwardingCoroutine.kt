/*
 * Passes a snapshot of a DroneState event to each listener. Any other event, or null, is ignored.
 */
package unnamed

class EventForwardingCoroutine(
    private val event: Any?,
    private val manager: A4gDataManager
) {
    fun run() {
        if (event is DroneState) {
            for (listener in manager.listeners) {
                listener.onDroneStateChanged(event.snapshot())
            }
        }
    }
}
