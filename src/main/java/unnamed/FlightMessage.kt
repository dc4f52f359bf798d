package unnamed

/** The drone's note that its flight parameters (bit 0) or its flight mode (bit 1) changed. */
class FlightMessage : BasePacket() {
    var flags: Int = 0

    override fun parseData(data: ByteArray, offset: Int, dataLen: Int) {
        if (dataLen >= 1) flags = data[offset].toInt() and 0xFF
    }

    fun hasParamChange(): Boolean = flags and 1 != 0

    fun hasModeChange(): Boolean = flags and 2 != 0
}
