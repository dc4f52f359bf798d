package unnamed

/**
 * Raw positions of the remote controller's sticks and dials (about 1000 to 2000, 1500 centred),
 * two bytes each as ByteUtils reads them, after the status byte; then the two flag bytes.
 */
class RemoterStickData : BasePacket() {
    var rollThrottleValue = 1500
    var yawPitchValue = 1500
    var gimbalRightStickValue = 1500
    var altitudeLeftStickValue = 1500
    var leftDirectionValue = 1500
    var rightDirectionValue = 1500
    var leftFlagValue = 0
    var rightFlagValue = 0

    override fun parseData(data: ByteArray, offset: Int, length: Int) {
        if (length < 15) return
        rollThrottleValue = ByteUtils.readUnsignedShort(data, offset + 1)
        yawPitchValue = ByteUtils.readUnsignedShort(data, offset + 3)
        gimbalRightStickValue = ByteUtils.readUnsignedShort(data, offset + 5)
        altitudeLeftStickValue = ByteUtils.readUnsignedShort(data, offset + 7)
        leftDirectionValue = ByteUtils.readUnsignedShort(data, offset + 9)
        rightDirectionValue = ByteUtils.readUnsignedShort(data, offset + 11)
        leftFlagValue = ByteUtils.toUnsignedInt(data[offset + 13])
        rightFlagValue = ByteUtils.toUnsignedInt(data[offset + 14])
    }
}
