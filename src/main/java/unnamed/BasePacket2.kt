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
}
