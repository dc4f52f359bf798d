package unnamed

/** Camera reply that only acknowledges a request; its status byte tells the result. */
class AckMessage : BasePacket2() {
}
