package unnamed

/** One packet of the USB-mode link (0xAA … 0xBB): its id, sequence number, timestamp and payload. */
class UsbPacket(private val id: Int, private val sequence: Int, val timestamp: Int, private val slice: ByteSlice) {
    fun getId(): Int = id
    fun getSequence(): Int = sequence
    fun getSlice(): ByteSlice = slice
}
