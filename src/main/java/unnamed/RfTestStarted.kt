package unnamed

/** Answer to an RF test command: byte 0 is 1 while the test runs. */
class RfTestStarted : BasePacket2() {
    private var started = false

    override fun parseData(data: ByteArray, offset: Int, dataLen: Int) {
        if (dataLen >= 1) started = data[offset].toInt() == 1
    }

    fun isStarted(): Boolean = started
}
