package unnamed

/** The camera's video recording mode value: the current code and the codes it supports. */
class VideoEv : BasePacket() {
    var currentValue: Int = 0
    var supportedList: List<Int> = emptyList()

    val value: Int get() = currentValue

    override fun parseData(data: ByteArray, offset: Int, dataLen: Int) {
        if (dataLen >= 1) currentValue = data[offset].toInt()
    }
}
