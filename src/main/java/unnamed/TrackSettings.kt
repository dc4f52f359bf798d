package unnamed

/** Whether flight track points are limited to one a second. */
object TrackSettings {
    var throttled = true

    @JvmStatic
    fun isThrottled(): Boolean = throttled
}
