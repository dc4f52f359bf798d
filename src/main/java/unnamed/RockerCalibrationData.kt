package unnamed

/**
 * Stick calibration progress reported by the remote controller. Layout from offset: a state byte
 * (bit 0 started, bit 1 ready), a byte of "direction done" bits (left stick left, right, up, down,
 * then the same four for the right stick), then eight progress bytes (0..100) in the same order.
 */
class RockerCalibrationData : BasePacket() {
    var isStarted = false
    var isReady = false
    private var done = 0
    private val progress = IntArray(8)

    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        if (length < 2) return
        val state = data[offset].toInt()
        isStarted = state and 1 != 0
        isReady = state and 2 != 0
        done = data[offset + 1].toInt() and 0xFF
        for (i in 0 until minOf(8, length - 2)) progress[i] = (data[offset + 2 + i].toInt() and 0xFF).coerceIn(0, 100)
    }

    private fun isDone(i: Int) = done and (1 shl i) != 0

    fun isLeftRockerLeftCalibrated() = isDone(0)
    fun isLeftRockerRightCalibrated() = isDone(1)
    fun isLeftRockerUpCalibrated() = isDone(2)
    fun isLeftRockerDownCalibrated() = isDone(3)
    fun isRightRockerLeftCalibrated() = isDone(4)
    fun isRightRockerRightCalibrated() = isDone(5)
    fun isRightRockerUpCalibrated() = isDone(6)
    fun isRightRockerDownCalibrated() = isDone(7)

    fun leftRockerLeftProgress() = progress[0]
    fun leftRockerRightProgress() = progress[1]
    fun leftRockerUpProgress() = progress[2]
    fun leftRockerDownProgress() = progress[3]
    fun rightRockerLeftProgress() = progress[4]
    fun rightRockerRightProgress() = progress[5]
    fun rightRockerUpProgress() = progress[6]
    fun rightRockerDownProgress() = progress[7]
}
