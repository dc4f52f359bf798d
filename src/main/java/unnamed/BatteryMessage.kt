package unnamed

/** A camera reply whose byte 1 is its value: the remote-ID state (code -48, RemoteStatusEvent). */
open class BatteryMessage : BasePacket2() {
    var value: Int = 0

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        // A failed reply keeps the previous values.
        if (isSuccess()) {
            value = ByteUtils.readValue(data, offset + 1)
        }
    }
}
