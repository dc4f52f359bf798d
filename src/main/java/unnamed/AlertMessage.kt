package unnamed

/** Camera alert reply; only its status is read. */
class AlertMessage : BasePacket2() {
}
