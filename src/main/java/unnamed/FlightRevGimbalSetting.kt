/*
 * Decodes a fixed-layout gimbal settings packet into mutable fields, and lets callers make copies
 * through clone. read walks the buffer from off in this order: one byte for pitch control, two
 * bytes for pitch speed, one stable-mode byte, two single bytes, two two-byte tuning values and a
 * final reset byte, eleven bytes in all.
 */
package unnamed

class FlightRevGimbalSetting : BasePacket(), Cloneable {
    var pitchControl: Int = 0
    var pitchSpeed: Int = 0
    var isStableMode: Boolean = false
    var fpvSmooth: Int = 0
    var gimbalCalibration: Int = 0
    var tuningRoll: Short = 0
    var tuningYaw: Short = 0
    var gimbalReset: Int = 0

    override fun read(data: ByteArray, off: Int, limit: Int) {
        var pos = off
        // Kotlin bytes are signed, so a raw 0xFF is read here as -1.
        pitchControl = data[pos++].toInt()
        pitchSpeed = ByteUtils.readShort(data, pos)
        pos += 2
        // a zero byte marks stable mode
        isStableMode = 0x00.toByte() == data[pos++]
        fpvSmooth = data[pos++].toInt()
        gimbalCalibration = data[pos++].toInt()
        // readShort returns an Int, and toShort keeps only its low 16 bits.
        tuningRoll = ByteUtils.readShort(data, pos).toShort()
        pos += 2
        tuningYaw = ByteUtils.readShort(data, pos).toShort()
        pos += 2
        // pos is not advanced here, because nothing is read after this byte.
        gimbalReset = data[pos].toInt()
    }

    /**
     * Makes clone public and narrows its return type, so callers get a FlightRevGimbalSetting
     * without casting.
     */
    public override fun clone(): FlightRevGimbalSetting = super.clone() as FlightRevGimbalSetting

    override fun toString(): String =
        "FlightRevGimbalSetting(pitchControl=$pitchControl, pitchSpeed=$pitchSpeed, isStableMode=$isStableMode, fpvSmooth=$fpvSmooth, gimbalCalibration=$gimbalCalibration, tuningRoll=$tuningRoll, tuningYaw=$tuningYaw, gimbalReset=$gimbalReset)"

    companion object
}
