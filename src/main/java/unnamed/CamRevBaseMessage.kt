package unnamed

/**
 * A reply to one of the camera's gallery commands (file list, search, info, delete, download…).
 * The link sets the request id from the header; the payload starts with the status byte and goes
 * to parse1, whose default hands it to onData.
 */
open class CamRevBaseMessage : BasePacket2() {
    /** Id of the request this reply answers. */
    val requestID: Short get() = requestId

    /** Status byte of the reply (0 = success). */
    val errorCode: Int get() = status

    fun requestId(): Short = requestId

    fun errorMessage(): String = "status=$status"

    override fun parsePayload(data: ByteArray, offset: Int, length: Int) = parse1(data, offset, length)

    open fun parse1(data: ByteArray, offset: Int, length: Int) = onData(data, offset, length)

    open fun onData(data: ByteArray, offset: Int, size: Int) {}

    /** The bytes from offset (at most length of them, within data) as hex text, for logs. */
    fun dump(data: ByteArray, offset: Int, length: Int): String {
        val from = offset.coerceIn(0, data.size)
        return ByteUtils.toHexString(data.copyOfRange(from, (from + length).coerceIn(from, data.size)))
    }
}
