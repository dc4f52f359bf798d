package unnamed

/** Camera status reply; only its status is read. */
class CameraStatusMessage : BasePacket2() {
}
