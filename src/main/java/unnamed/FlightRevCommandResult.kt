package unnamed

/** FlightDataHandler's name for the drone's answer to a flight control command. */
typealias FlightRevCommandResult = FlightRevStateEvent
