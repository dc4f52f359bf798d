package unnamed

/** Reply to a zoom command; only its status is read. */
class ZoomMessage : BasePacket2() {
}
