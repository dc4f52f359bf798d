package unnamed

/** A notice from the camera's 4G module; its first payload byte is the result (0 = success). */
open class NotifyData : BasePacket() {
    fun isSuccess(): Boolean = isValid()
}
