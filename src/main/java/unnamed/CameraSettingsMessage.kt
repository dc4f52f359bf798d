package unnamed

/** Camera settings: mode, value, setting switch, preview flag and level, one byte each. */
class CameraSettingsMessage : BasePacket2() {
    var mode: Int = 0
    var value: Int = 0
    var isSettingOn: Boolean = false
    var isPreview: Boolean = false
    var levelValue: Int = 0

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        // A failed reply keeps the previous values.
        if (isSuccess()) {
            mode = ByteUtils.readValue(data, offset + 1)
            value = ByteUtils.readValue(data, offset + 2)
            isSettingOn = data[offset + 3].toInt() == 1
            isPreview = data[offset + 4].toInt() == 1
            levelValue = ByteUtils.readValue(data, offset + 5)
        }
    }
}
