package unnamed

/** A switch of the image-transmission unit: byte 0 is on (non-zero) or off. */
class FpvRevSwitchState : BasePacket() {
    private var enabled = false

    fun isEnabled(): Boolean = enabled

    override fun parseBody(data: ByteArray, offset: Int, length: Int) {
        enabled = length > 0 && data[offset].toInt() != 0
    }

    override fun toString(): String = "FpvRevSwitchState(enabled=$enabled)"
}
