package unnamed

/** Camera reply to an intelligent-shot command; only its status is read. */
class AiMessage : BasePacket2() {
}
