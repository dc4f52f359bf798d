package unnamed

/**
 * The drone's answer to a flight control command such as ENTER_ACTIVATE (message 522 under the
 * command's sub id 4): after the sub id, the result code (0 = done), the action and option bytes it
 * answers, then the 8-byte little-endian timestamp it was sent.
 */
class FlightRevStateEvent : DataEvent() {
    var code: Int = -1
    var action: FlightAction? = null
    var timestamp: Long = 0

    override fun parseData(data: ByteArray, offset: Int, length: Int) {
        if (length < 4) return
        code = data[offset + 1].toInt()
        action = FlightAction.fromBytes(data[offset + 2], data[offset + 3])
        if (length >= 12) timestamp = ByteUtils.readLong(data, offset + 4)
    }

    // Called by FlightDataHandler (as FlightRevCommandResult): code 0 is done.
    fun isSuccess() = code == 0
}
