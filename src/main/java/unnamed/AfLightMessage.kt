package unnamed

/** Camera reply to the focus-assist light setting; only its status is read. */
class AfLightMessage : BasePacket2() {
}
