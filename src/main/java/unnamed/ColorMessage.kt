package unnamed

/** Colour reply: byte 1 the colour value, byte 2 the second (sharpness) value. */
class ColorMessage : BasePacket2() {
    var value: Int = 0
    var secondValue: Int = 0

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        // A failed reply keeps the previous values.
        if (isSuccess()) {
            value = ByteUtils.readValue(data, offset + 1)
            secondValue = ByteUtils.readValue(data, offset + 2)
        }
    }
}
