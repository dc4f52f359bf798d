package unnamed

/**
 * Drone model names that the flight school pages take in their drone parameter.
 */
enum class DroneType {
    ATOM2
}
