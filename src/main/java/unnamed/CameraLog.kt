package unnamed

/** A log frame from the camera (its Linux system or the gimbal); the payload is the log text. */
class CameraLog : BasePacket()
