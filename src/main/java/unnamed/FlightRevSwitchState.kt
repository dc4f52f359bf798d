package unnamed

/** The drone's answer to a switch command: the sub-command id, the switch's value and whether it was applied. */
class FlightRevSwitchState : StatusPacket() {
    val subId: Byte? get() = code
    val switchValue: Boolean get() = value != 0
}
