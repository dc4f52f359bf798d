package unnamed

/**
 * Gimbal report: fault code (16 bits), RC control status, distance to the subject in metres
 * (16 bits) and the camera's photo count (16 bits). [rcMode] is the same fault seen by the log.
 */
class GimbalState : BasePacket() {
    var errorType: GimbalErrorType = GimbalErrorType.NORMAL
    var rcStatus: Int = 0
    var distance: Int = 0
    var cameraCount: Int = 0

    val rcMode: GimbalErrorType get() = errorType

    override fun parseData(data: ByteArray, offset: Int, dataLen: Int) {
        if (dataLen < 7) return
        errorType = GimbalErrorType.fromValue(ByteUtils.readUnsignedShort(data, offset).toInt())
        rcStatus = data[offset + 2].toInt() and 0xFF
        distance = ByteUtils.readUnsignedShort(data, offset + 3).toInt()
        cameraCount = ByteUtils.readUnsignedShort(data, offset + 5).toInt()
    }
}
