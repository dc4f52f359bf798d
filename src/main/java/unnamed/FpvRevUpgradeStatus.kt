package unnamed

/** The state of the image-transmission unit's firmware upgrade: byte 0 is the state code. */
class FpvRevUpgradeStatus : BasePacket() {
    var state = 0
        private set

    override fun parseBody(data: ByteArray, offset: Int, length: Int) {
        if (length > 0) state = data[offset].toInt() and 0xFF
    }
}
