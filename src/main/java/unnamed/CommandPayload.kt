package unnamed

/** The payload of the care service and fly-away commands: the action the drone is told of, if any. */
class CommandPayload {
    var action: FlightAction2? = null
}
