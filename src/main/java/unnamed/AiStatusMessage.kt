package unnamed

/** Stage of an intelligent shot: byte 1 is the index of the AiState. */
class AiStatusMessage : BasePacket2() {
    var value: AiState = AiState.IDLE

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        // A failed reply keeps the previous values.
        if (isSuccess()) {
            value = AiState.entries.getOrElse(ByteUtils.readValue(data, offset + 1)) { AiState.IDLE }
        }
    }
}
