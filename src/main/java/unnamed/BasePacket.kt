package unnamed

/**
 * A message received from the aircraft, camera, remote controller or image link, filled from its
 * payload. A link hands each payload to receive(); a packet class overrides one of the parse hooks
 * (the hooks pass the payload on from parse down to parsePayload, so overriding any one of them is
 * enough). A reply's first payload byte is its status: 0 means the device did what was asked.
 */
open class BasePacket {
    /** Status byte of the last payload received (0 = success). */
    var status: Int = 0

    fun isValid(): Boolean = status == 0

    /** When receive() last filled this packet (0 = never). */
    var receivedAt: Long = 0L

    /** True while the packet was received within the last ALIVE_MS; callers re-request stale data. */
    fun isAlive(): Boolean = receivedAt != 0L && System.currentTimeMillis() - receivedAt < ALIVE_MS

    /** receive() for callers that do not declare its exception. */
    fun load(data: ByteArray, offset: Int, length: Int) = receive(data, offset, length)

    /** Entry point for links: keeps the status byte, then parses. */
    @Throws(Exception::class)
    fun receive(data: ByteArray, offset: Int, length: Int) {
        receivedAt = System.currentTimeMillis()
        status = if (length > 0 && offset < data.size) data[offset].toInt() else 0
        parse(data, offset, length)
    }

    @Throws(Exception::class)
    open fun parse(data: ByteArray, offset: Int, length: Int) = parseData(data, offset, length)

    @Throws(Exception::class)
    open fun parseData(data: ByteArray, offset: Int, length: Int) = parseBody(data, offset, length)

    @Throws(Exception::class)
    open fun parseBody(data: ByteArray, offset: Int, length: Int) = read(data, offset, length)

    @Throws(Exception::class)
    open fun read(data: ByteArray, offset: Int, length: Int) = decode(data, offset, length)

    @Throws(Exception::class)
    open fun decode(data: ByteArray, offset: Int, length: Int) = decodeFrom(data, offset, length)

    @Throws(Exception::class)
    open fun decodeFrom(data: ByteArray, offset: Int, length: Int) = parsePayload(data, offset, length)

    @Throws(Exception::class)
    open fun parsePayload(data: ByteArray, offset: Int, length: Int) {}

    companion object {
        const val ALIVE_MS = 3000L
    }
}
