package unnamed

// Replies of the firmware upgrade that BigPackageViewModel republishes (camera codes 0x63, 0x6C,
// 0xC5, 0xC6, 0xD5, 0xD6, 0xDB; image-link events). Each payload starts with its status byte
// (0 = success); the fields follow it.

/** A camera acknowledgement of an upgrade step; an upload acknowledgement also carries the file offset the camera expects next. */
class UpgradeStatus : CameraMessage() {
    var fileSize: Long = 0
    val packetIndex: Long get() = fileSize

    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        super.parsePayload(data, offset, length)
        if (length >= 5) fileSize = ByteUtils.readInt(data, offset + 1).toLong() and 0xFFFFFFFFL
    }
}

/** Upgrade progress pushed by the image link: stage (UpgradeStage code), stage progress and total progress. */
open class RcUpgradeData : BasePacket() {
    val isOk: Boolean get() = isValid()
    var code = 0
    var subCode = 0
    var state = 0

    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        if (length < 4) return
        code = data[offset + 1].toInt() and 0xFF
        subCode = data[offset + 2].toInt() and 0xFF
        state = data[offset + 3].toInt() and 0xFF
    }
}

/** The camera's upgrade progress: the same fields, the stage read as pushId, then the firmware version as text. */
class StatusInfo : RcUpgradeData() {
    val pushId: Int get() = code
    var version: String? = null

    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        super.parsePayload(data, offset, length)
        version = if (length > 4) String(data, offset + 4, length - 4, Charsets.UTF_8).trim('\u0000') else null
    }
}

/** Upgrade result: stage, error code (0 = none) and whether the upgrade has ended. */
open class DeviceData : BasePacket() {
    val isOk: Boolean get() = isValid()
    var code = 0
    var subCode = 0
    var success = false

    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        if (length < 4) return
        code = data[offset + 1].toInt() and 0xFF
        subCode = data[offset + 2].toInt() and 0xFF
        success = data[offset + 3].toInt() != 0
    }
}

/** The camera's upgrade result, laid out as the image link's. */
class BatteryInfo : DeviceData()

/** The image link's upload acknowledgement: on success subId is the offset it expects next, on failure resultCode says why. */
class FpvUpgradeData : BasePacket() {
    val isSuccess: Boolean get() = isValid()
    val resultCode: Int? get() = if (isValid()) null else status
    var subId: Long = 0

    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        if (length >= 5) subId = ByteUtils.readInt(data, offset + 1).toLong() and 0xFFFFFFFFL
    }
}
