package unnamed

/** A camera reply: a packet whose reply also carries the id of the request it answers. */
open class BasePacket2 : BasePacket() {
    /** Id of the request this reply answers, set by the link from the reply's header. */
    var requestId: Short = 0

    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean get() = isValid()

    fun isSuccess(): Boolean = isValid()

    /** A reply of several parts is complete once its status says success. */
    val isComplete: Boolean get() = isValid()

    /** The status byte, as a reply's toString shows it after its fields. */
    fun statusText(): String = " status=$status"

    /** How this reply reads in the log. */
    open fun describe(): String = toString()

    /** The [count] one-byte codes of a list block at [offset]: current code, count, then the codes. */
    protected fun readCodes(data: ByteArray, offset: Int, count: Byte): List<Int> =
        (0 until count).map { data[offset + 2 + it].toInt() }

    /** A three-byte little-endian size, as the camera reports free space. */
    protected fun readRemainSize(bytes: ByteArray): Int = ByteUtils.readInt(byteArrayOf(bytes[0], bytes[1], bytes[2], 0), 0)

    open fun getStatusText(): String = statusText()

    /** The reply's status: its result code and its error. */
    fun getResult(): Int = status

    fun getError(): Int = status

    /** The camera's mode reply holds fields only when it succeeded. */
    fun isCameraProMode(): Boolean = isValid()

    /** The [count] one-byte codes from [offset]. */
    protected fun readIntArray(data: ByteArray, offset: Int, count: Byte): IntArray =
        IntArray(count.toInt().coerceAtLeast(0)) { data[offset + it].toInt() }
}
