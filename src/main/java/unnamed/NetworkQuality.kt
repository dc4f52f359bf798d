package unnamed

/** 4G signal level byte; NOTH means no signal. */
enum class NetworkQuality(val code: Int) {
    NOTH(0),
    BAD(1),
    POOR(2),
    GOOD(3),
    EXCELLENT(4);

    fun code(): Int = code

    fun level(): Int = code

    fun getLevel(): Int = code

    /** The level in bars, as the 4G debug page shows it. */
    val strength: Int get() = code

    companion object {
        /** No signal or a bad one; an unknown level is not reported as weak. */
        @JvmStatic fun isWeak(quality: NetworkQuality?): Boolean = quality == NOTH || quality == BAD
        @JvmStatic fun isWeakSignal(quality: NetworkQuality?): Boolean = isWeak(quality)
        @JvmStatic fun fromCode(code: Int): NetworkQuality = entries.firstOrNull { it.code == code } ?: NOTH
        @JvmStatic fun fromCode(code: Byte): NetworkQuality = fromCode(code.toInt() and 0xFF)
        @JvmStatic fun fromValue(code: Int): NetworkQuality = entries.firstOrNull { it.code == code } ?: NOTH
        @JvmStatic fun fromValue(code: Byte): NetworkQuality = fromValue(code.toInt() and 0xFF)
    }
}
