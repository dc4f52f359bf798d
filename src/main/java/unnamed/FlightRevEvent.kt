package unnamed

/**
 * An event the flight controller reports: its type and state (FlightDataHandler reads type 0,
 * state 1). The tree holds no layout for it: the fields stay as set until a parse fills them.
 */
class FlightRevEvent : BasePacket() {
    var eventType = 0
    var eventState = 0
    fun getType() = eventType
    fun getState() = eventState
}
