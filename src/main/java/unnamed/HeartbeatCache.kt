package unnamed

/** The latest heartbeat answer of the 4G module, for screens opened after it arrived. */
object HeartbeatCache {
    @Volatile
    internal var last: HeartbeatResult? = null

    @JvmStatic
    fun getLatest(): HeartbeatResult? = last
}
