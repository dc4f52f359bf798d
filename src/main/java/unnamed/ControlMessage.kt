package unnamed

/** Camera control reply; only its status is read. */
class ControlMessage : BasePacket2() {
}
