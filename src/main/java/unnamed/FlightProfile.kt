package unnamed

/** The drone's profile as the RC pages name it: its answer to the all-parameters query. */
typealias FlightProfile = FlightRevAllParams
