package unnamed

/** Result of a camera command: success or the camera error code. */
class CommandResult : BasePacket2() {

    val errorCode: CameraErrorCode get() = CameraErrorCode.fromCode(status)
}
