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

    /** Entry point for links: keeps the status byte, then parses. */
    @Throws(Exception::class)
    fun receive(data: ByteArray, offset: Int, length: Int) {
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
}
