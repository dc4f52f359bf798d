package unnamed

/** Time spans for clearing old records. */
object TimeUtil {
    /** The time [days] days before now, in milliseconds. */
    @JvmStatic
    fun daysAgoMillis(days: Int): Long = System.currentTimeMillis() - days * 86_400_000L
}
