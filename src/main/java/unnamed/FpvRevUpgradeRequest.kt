package unnamed

/** The image-transmission unit's answer to an upgrade request: byte 0 is 0 when it accepts. */
class FpvRevUpgradeRequest : BasePacket() {
    var accepted = false
        private set

    override fun parseBody(data: ByteArray, offset: Int, length: Int) {
        accepted = length > 0 && data[offset].toInt() == 0
    }
}
