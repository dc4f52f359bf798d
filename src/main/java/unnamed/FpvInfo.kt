package unnamed

/** The FPV module's firmware version, as ASCII text. */
class FpvInfo : BasePacket() {
    var version: String? = null

    override fun parseData(data: ByteArray, offset: Int, dataLen: Int) {
        version = String(data, offset, dataLen, Charsets.US_ASCII).trimEnd('\u0000')
    }
    // Called by SettingAboutFragment (helper settings4): the remote OTA serial and its shown version;
    // this packet does not carry them and nothing in the tree fills them yet.
    var sn: String? = null
    var displayVersion: String? = null
}
