package unnamed

/** The settings screen's name for the compass calibration commands. */
typealias CompassCalType = com.torrelin.protocol.data.send.entity.FlightCompassCalCmd
