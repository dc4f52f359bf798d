package unnamed

/** Reply of the remote controller to a setting; only its status is read. */
class RemoteSetAck : BasePacket2() {
}
