package unnamed

/** Reply to a remote button setting; only its status is read. */
class ButtonMessage : BasePacket2() {
}
