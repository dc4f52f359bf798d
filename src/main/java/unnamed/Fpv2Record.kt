package unnamed

/** A binary log record from the FPV module (USB message 0x33), written to the log file as it came. */
class Fpv2Record : BasePacket() {
    var record: ByteArray = ByteArray(0)

    /** Null until a record has come. */
    val rawData: ByteArray? get() = record.takeIf { it.isNotEmpty() }

    /** The record as hex text, the form in which the FPV2 log file keeps it. */
    val encodedData: String get() = ByteUtils.toHexString(record)

    override fun parseData(data: ByteArray, offset: Int, dataLen: Int) {
        record = data.copyOfRange(offset, offset + dataLen)
    }
}
