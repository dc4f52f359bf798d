package unnamed

/** The image link's latest connection state (packet 5909 of StatusHolder); null before one arrived. */
object FpvStateHolder {
    @JvmStatic
    val state: FpvRevConnectState?
        get() = StatusHolder.getPacket(5909) as? FpvRevConnectState
}
