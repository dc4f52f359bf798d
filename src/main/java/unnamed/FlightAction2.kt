package unnamed

/** Actions on the drone's activation and fly-away report. */
enum class FlightAction2 { FLY_LOST, ENTER_ACTIVATE }
