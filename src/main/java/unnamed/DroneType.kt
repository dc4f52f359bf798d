package unnamed

/** Drone model names that the flight school pages take in their drone parameter: the aircraft models. */
typealias DroneType = DroneModel
