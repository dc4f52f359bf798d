package unnamed

/** Frequency mode of the image-transmission unit: byte 0 tells whether the country band is applied. */
class FpvRevFreqMode : BasePacket() {
    private var applied = false

    fun isApplied(): Boolean = applied

    override fun parseBody(data: ByteArray, offset: Int, length: Int) {
        applied = length > 0 && data[offset].toInt() != 0
    }

    override fun toString(): String = "FpvRevFreqMode(applied=$applied)"
}
