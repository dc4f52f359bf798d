package unnamed

/** Region of the camera: byte 1 is a RegionCode value. */
class RegionMessage : BasePacket2() {
    var value: Int = 0

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        // A failed reply keeps the previous values.
        if (isSuccess()) {
            value = ByteUtils.readValue(data, offset + 1)
        }
    }
}
