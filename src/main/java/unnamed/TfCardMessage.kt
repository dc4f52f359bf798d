package unnamed

/** TF card reply; only its status is read. */
class TfCardMessage : BasePacket2() {
}
