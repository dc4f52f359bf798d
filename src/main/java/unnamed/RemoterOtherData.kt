package unnamed

/**
 * Remote controller data the flight screen only hands on while no drone is connected: the stick
 * calibration snapshot (the calibration screen's RemoterCalibration, the rocker view's
 * RockerCalibrationData). Payload after the status byte: state bits (started, ready, finished,
 * passed, failed), track wheel bits (left, right, second left, second right), calibrated
 * direction bits and the progress 0-100 of each direction, both in the order left stick left,
 * right, up, down, then right stick left, right, up, down.
 */
class RemoterOtherData : BasePacket(), Cloneable {
    private var state = 0
    private var wheels = 0
    private var calibrated = 0
    private var progress = IntArray(8)

    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        if (length < 12) return
        state = data[offset + 1].toInt() and 0xFF
        wheels = data[offset + 2].toInt() and 0xFF
        calibrated = data[offset + 3].toInt() and 0xFF
        for (i in 0 until 8) progress[i] = (data[offset + 4 + i].toInt() and 0xFF).coerceAtMost(100)
    }

    val isStarted get() = state and 0x01 != 0
    val isReady get() = state and 0x02 != 0
    val isFinished get() = state and 0x04 != 0
    val isPassed get() = state and 0x08 != 0
    val isFailed get() = state and 0x10 != 0

    val isLeftTrackEnabled get() = wheels and 0x01 != 0
    val isRightTrackEnabled get() = wheels and 0x02 != 0
    val isSecondLeftEnabled get() = wheels and 0x04 != 0
    val isSecondRightEnabled get() = wheels and 0x08 != 0

    private fun done(bit: Int) = calibrated and (1 shl bit) != 0

    fun isLeftRockerLeftCalibrated() = done(0)
    fun isLeftRockerRightCalibrated() = done(1)
    fun isLeftRockerUpCalibrated() = done(2)
    fun isLeftRockerDownCalibrated() = done(3)
    fun isRightRockerLeftCalibrated() = done(4)
    fun isRightRockerRightCalibrated() = done(5)
    fun isRightRockerUpCalibrated() = done(6)
    fun isRightRockerDownCalibrated() = done(7)

    fun leftRockerLeftProgress() = progress[0]
    fun leftRockerRightProgress() = progress[1]
    fun leftRockerUpProgress() = progress[2]
    fun leftRockerDownProgress() = progress[3]
    fun rightRockerLeftProgress() = progress[4]
    fun rightRockerRightProgress() = progress[5]
    fun rightRockerUpProgress() = progress[6]
    fun rightRockerDownProgress() = progress[7]

    public override fun clone(): RemoterOtherData =
        (super.clone() as RemoterOtherData).also { it.progress = progress.copyOf() }
}
