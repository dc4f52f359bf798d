package unnamed

/** Byte helpers of the packet parsers: a byte read as unsigned. */
object BitUtils {
    @JvmStatic fun toUByte(b: Byte): Int = b.toInt() and 0xFF

    @JvmStatic fun toUnsigned(b: Byte): Int = b.toInt() and 0xFF

    @JvmStatic fun toUnsignedInt(b: Byte): Int = b.toInt() and 0xFF

    @JvmStatic fun unsigned(b: Byte): Int = b.toInt() and 0xFF

    /** A byte as the unsigned field a command entity carries. */
    @JvmStatic fun encodeByte(b: Byte): UByte = b.toUByte()
}
