package unnamed

/** A flight-controller log record; [getData] is the record as it is written to the flight log file. */
class FlightLog : BasePacket() {
    private var record: ByteArray = ByteArray(0)

    override fun parseData(data: ByteArray, offset: Int, dataLen: Int) {
        record = data.copyOfRange(offset, offset + dataLen)
    }

    fun getData(): ByteArray = record

    /** The record, or null when the frame carried none. */
    val payload: ByteArray? get() = record.takeIf { it.isNotEmpty() }
}
