package unnamed

/** The activate command sent to the drone: the action's two bytes and the 8-byte little-endian timestamp. */
class ActivateEvent {
    var action: FlightAction = FlightAction.ENTER_ACTIVATE
    var timestamp: Long = 0

    fun toBytes(): ByteArray =
        byteArrayOf(action.action.toByte(), action.option.toByte()) + ByteUtils.longToBytes(timestamp)
}
