package unnamed

/** The steps of reporting a lost drone: the notice, the report form, then its success or failure. */
enum class FlightLostState { FLIGHT_LOST, FLIGHT_LOST_NEXT, FLIGHT_LOST_SUCCESS, FLIGHT_LOST_FAIL }

typealias FlightLostStep = FlightLostState
