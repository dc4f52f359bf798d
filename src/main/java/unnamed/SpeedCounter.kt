package unnamed

/**
 * Throttles a repeated action: runLimited runs it at most once per interval and counts every call,
 * so the count tells how many calls the interval held.
 */
class SpeedCounter(private val intervalMs: Long) {
    private var lastRun = 0L
    private var count = 0

    fun getCount(): Int = count

    @Synchronized
    fun runLimited(action: () -> Any?) {
        count++
        val now = System.currentTimeMillis()
        if (now - lastRun >= intervalMs) {
            lastRun = now
            action()
            count = 0
        }
    }
}
