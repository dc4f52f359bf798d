package unnamed

/** The drone's errors and warnings under the name that the camera and kernel screens use. */
typealias ErrorCode = DroneError
