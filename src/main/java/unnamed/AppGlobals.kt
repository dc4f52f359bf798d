package unnamed

/** Process-wide link flags. */
object AppGlobals {
    @Volatile
    private var linkConnected = false

    /** Whether the Wi-Fi TCP link to the aircraft is up. */
    @JvmStatic
    fun isLinkConnected(): Boolean = linkConnected

    @JvmStatic
    fun setLinkConnected(connected: Boolean) {
        linkConnected = connected
    }
}
