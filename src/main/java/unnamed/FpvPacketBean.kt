package unnamed

/** An image-transmission packet that SystemCommController forwards to the controller system. */
interface FpvPacketBean {
    /** The bytes to forward, or null for nothing. */
    fun toBytes(): ByteArray?
}
