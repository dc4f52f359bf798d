package unnamed

/** Setting a custom button plus wheel turn changes ([code] is the byte the RC stores); TBD is none. */
enum class ByteIndicatorAlt(val code: Byte, private val text: String) {
    TBD(0, "Not set"), SS(1, "Shutter"), ISO(2, "ISO"), WB(3, "White balance"), EM(4, "EV");

    /** The byte the encoders write. */
    val value: Byte get() = code

    fun label(): String = text

    fun stringRes(): String = text

    companion object {
        @JvmStatic
        fun fromByte(code: Byte): ByteIndicatorAlt = values().firstOrNull { it.code == code } ?: TBD
    }
}
