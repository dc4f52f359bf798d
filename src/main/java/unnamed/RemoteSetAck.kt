package unnamed

/** Reply of the remote controller to a setting; only its status is read. */
class RemoteSetAck : BasePacket2() {
    // Called by RidJapanFragment (helper settings4): the operation answered. The reply does not carry
    // it (RemoteSet sends no type byte); the Japan page only writes, so WRITE until someone sets it.
    var operation: RidOperation = RidOperation.WRITE
    @JvmName("operationValue")
    fun getOperation() = operation
}
