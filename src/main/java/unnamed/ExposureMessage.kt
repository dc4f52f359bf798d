package unnamed

/** Exposure compensation: byte 1, signed. */
class ExposureMessage : BasePacket2() {
    var exposureValue: Int = 0

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        // A failed reply keeps the previous values.
        if (isSuccess()) {
            exposureValue = data[offset + 1].toInt()
        }
    }
}
