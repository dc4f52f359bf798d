package unnamed

/** SD card state (byte 1), action (byte 2) and count (byte 3). */
class SdCardStatusMessage : BasePacket2() {
    var state: SdCardState = SdCardState.CARD_OK
    var value: Int = 0
    var count: Int = 0

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        // A failed reply keeps the previous values.
        if (isSuccess()) {
            state = SdCardState.fromValue(data[offset + 1])
            value = ByteUtils.readValue(data, offset + 2)
            count = ByteUtils.readValue(data, offset + 3)
        }
    }
}
