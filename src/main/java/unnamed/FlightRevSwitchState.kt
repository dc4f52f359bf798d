package unnamed

/** The drone's answer to a switch command: the sub-command id, the switch's value and whether it was applied. */
class FlightRevSwitchState : StatusPacket() {
    val subId: Byte? get() = code
    val switchValue: Boolean get() = value != 0
    val type: Byte? get() = code
    val isOn: Boolean get() = switchValue

    // Called by StateUpdateLambda (as FlightParamUpdate and SwitchEvent).
    val command: Byte? get() = code
    val isEnabled: Boolean get() = switchValue
}

/** The name the home screen's listener gives the switch reply. */
typealias SwitchEvent = FlightRevSwitchState

/** The name StateUpdateLambda gives the answer to a flight-parameter switch (stop midflight, landing protection, one hand …). */
typealias FlightParamUpdate = FlightRevSwitchState
