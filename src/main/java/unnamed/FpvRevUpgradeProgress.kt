package unnamed

/** Progress of the image-transmission unit's firmware upgrade: byte 0 is the percentage. */
class FpvRevUpgradeProgress : BasePacket() {
    var progress = 0
        private set

    override fun parseBody(data: ByteArray, offset: Int, length: Int) {
        if (length > 0) progress = data[offset].toInt() and 0xFF
    }
}
