package unnamed

/** Reply of the remote controller to a setting; only its status is read. */
class RemoteSetAck : BasePacket2() {
    // Called by RidJapanFragment (helper settings4): the operation answered; the reply does not carry
    // it and nothing in the tree fills it yet.
    var operation: RidOperation? = null
    fun getOperation() = operation
}
