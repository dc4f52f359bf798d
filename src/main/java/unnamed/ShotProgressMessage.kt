package unnamed

/** Progress of a shot of several frames: byte 1 after the result byte is the TakeStatus index. */
class ShotProgressMessage {
    var status: TakeStatus = TakeStatus.IDLE

    fun parse(data: ByteArray, offset: Int, length: Int) {
        if (length > 1) status = TakeStatus.entries.getOrElse(ByteUtils.readValue(data, offset + 1)) { TakeStatus.IDLE }
    }
}
