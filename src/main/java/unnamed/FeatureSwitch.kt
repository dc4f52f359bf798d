package unnamed

/**
 * Throttle by key: an action is let through when the same key was not let through within the
 * given interval (ms). Used against double taps and repeated requests.
 */
object FeatureSwitch {
    private val lastTimes = HashMap<String, Long>()

    @JvmStatic
    @Synchronized
    fun isEnabled(key: String, intervalMs: Long): Boolean {
        val now = android.os.SystemClock.elapsedRealtime()
        val last = lastTimes[key]
        if (last != null && now - last < intervalMs) return false
        lastTimes[key] = now
        return true
    }

    @JvmStatic
    fun isAllowed(key: String, intervalMs: Long): Boolean = isEnabled(key, intervalMs)
}
