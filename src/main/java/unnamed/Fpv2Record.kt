package unnamed

/** A binary log record from the FPV module (USB message 0x33), written to the log file as it came. */
class Fpv2Record : BasePacket() {
    var record: ByteArray = ByteArray(0)

    override fun parseData(data: ByteArray, offset: Int, dataLen: Int) {
        record = data.copyOfRange(offset, offset + dataLen)
    }
}
