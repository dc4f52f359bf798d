package unnamed

/*
 * The camera's replies and notices about its 4G module (DeviceManager creates them by sub id;
 * A4gDataManager handles them). Byte 0 of each payload is the status; the fields follow it.
 */

private fun text(data: ByteArray, offset: Int, length: Int): String =
    if (length > 1 && offset + length <= data.size) ByteUtils.readString(data, offset + 1, length - 1) else ""

/** Reply to "select link" (-28) and "update 4G token" (-31): the status alone. */
class TokenUpdate : BasePacket2()

/** Notice that the device token expired (-29), with its reason code. */
class TokenExpire : BasePacket2() {
    private var code = 0
    fun code(): Int = code
    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        code = if (length > 1) data[offset + 1].toInt() and 0xFF else 0
    }
}

/** The SIM number that the camera reports (-25). */
class CameraStatusEvent : BasePacket2() {
    var value: String? = null
    var licensed = false
    fun isLicensed(): Boolean = licensed
    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        value = text(data, offset, length)
    }
}

/** The drone's serial number as the camera reports it (-24). */
class DeviceInfoEvent : BasePacket2() {
    var sn: String = ""
    /** The licence error that the 4G debug page shows; nothing in the tree parses it yet. */
    var errorMessage: String? = null
    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        sn = text(data, offset, length)
    }
}

/** Bytes that the camera asks the app to pass on over the 4G link (-1). */
class CommandEvent : BasePacket2() {
    private var payload = ByteArray(0)
    fun payload(): ByteArray = payload
    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        payload = if (length > 1) data.copyOfRange(offset + 1, offset + length) else ByteArray(0)
    }
}

/** The 4G video link's on/off state (32 get, 33 set); AgoraViewModel names it Cam4GStatus. */
class LinkEvent : BasePacket2() {
    var value: Boolean? = null
    fun isEnabled(): Boolean = value == true
    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        value = if (length > 1) data[offset + 1].toInt() == 1 else null
    }
}

/** The 4G SIM card type (34 get, 35 set); AgoraViewModel names it CamSubscriptInfo. */
class ForwardEvent : BasePacket2() {
    private var type = SimCardType.UNKNOWN
    fun value(): SimCardType = type
    fun getSimCardType(): SimCardType = type
    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        type = if (length > 1) SimCardType.fromCode(data[offset + 1]) else SimCardType.UNKNOWN
    }
}

typealias Cam4GStatus = LinkEvent

typealias CamSubscriptInfo = ForwardEvent

/** The 4G module's basic info (36): the SIM number (ICCID) in it. */
class SimInfoEvent : BasePacket2() {
    private var simNumber: String? = null
    fun simNumber(): String? = simNumber
    /** A4GInfoFragment's name for the same number (the device id its licence is issued for). */
    val sn: String? get() = simNumber
    private var mac: String? = null
    fun getMac(): String? = mac
    /** The module's software version (the 4G debug page); nothing in the tree parses it yet. */
    var version: String? = null
    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        simNumber = text(data, offset, length)
    }
    override fun toString(): String = "SimInfoEvent(simNumber=$simNumber)"
}

/** The SIM card's info (37): its state, then the camera's serial number it is bound to. */
class CameraInfoEvent : BasePacket2() {
    private var simStatus = SimStatus.UNKNOWN
    private var cameraSn: String? = null
    private var params: String? = null
    fun getParams(): String? = params
    fun status(): SimStatus = simStatus
    fun cameraSn(): String? = cameraSn
    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        if (length < 2) return
        simStatus = SimStatus.values().getOrElse(data[offset + 1].toInt()) { SimStatus.UNKNOWN }
        cameraSn = text(data, offset + 1, length - 1)
    }
}

/** The remote's temporarily stored 4G info (5941): the drone serial number kept for the token. */
class TempInfo : BasePacket2() {
    private var token: String? = null
    fun tokenValue(): String? = token
    // Read by the 4G debug page: the stored info as text, and the remote state and drone serial
    // number that come with it (nothing in the tree parses these two yet).
    val storageInfo: String get() = toString()
    var isRemoteOnline = false
    var remoteSn: String? = null
    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        token = text(data, offset, length)
    }
    override fun toString(): String = "TempInfo(status=$status, token=$token)"
}

/** Timeouts counted and time of the last answer of the 4G link's heartbeat. */
class HeartbeatState {
    var timeouts = 0
    var lastTime = 0L
    fun setTimeout(value: Int) { timeouts = value }
    fun setTimestamp(value: Long) { lastTime = value }
}

// AgoraViewModel's names for the same replies (by sub id). What it reads beyond them has no
// source in the tree yet: those fields stay unset until a parser fills them.
/** -25 as AgoraViewModel reads it: the 4G licence state. */
typealias LicenseInfo = CameraStatusEvent
/** -24 as AgoraViewModel reads it: the 4G module's USB state. */
typealias UsbState = DeviceInfoEvent
/** 36 as AgoraViewModel reads it: the 4G module's info. */
typealias CamInfo = SimInfoEvent
/** 37 as AgoraViewModel reads it: the SRT bit-rate parameters. */
typealias SrtBitrateInit = CameraInfoEvent
