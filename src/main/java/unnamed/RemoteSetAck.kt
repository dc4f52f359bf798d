package unnamed

/** Reply of the camera to a remote ID set: its status, then the operation it carried out. */
class RemoteSetAck : BasePacket2() {
    // Called by RidJapanFragment and RidOccidentFragment: the operation answered (the set's first
    // byte, which the camera echoes after the status); WRITE when the reply carries none.
    var operation: RidOperation = RidOperation.WRITE
    @JvmName("operationValue")
    fun getOperation() = operation

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        if (length > 1) RidOperation.values().getOrNull(data[offset + 1].toInt())?.let { operation = it }
    }
}
