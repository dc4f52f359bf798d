/*
 * Maps the stick mode byte to a mode. The fromCode and fromByte lookups behave alike, and a code
 * with no entry falls back to AMERICAN_HANDS.
 */
package unnamed

/** Stick mode byte of the remote controller. */
enum class RockerMode(val code: Int) {
    AMERICAN_HANDS(0),
    JAPAN_HANDS(1),
    CUSTOM_HANDS(2);

    fun code(): Int = code


    companion object {
        @JvmStatic fun fromCode(code: Int): RockerMode = entries.firstOrNull { it.code == code } ?: AMERICAN_HANDS
        /**
         * Masking with 0xFF reads byte -1 as 255, which matches no entry.
         */
        @JvmStatic fun fromCode(code: Byte): RockerMode = fromCode(code.toInt() and 0xFF)
        @JvmStatic fun fromByte(code: Int): RockerMode = entries.firstOrNull { it.code == code } ?: AMERICAN_HANDS
        @JvmStatic fun fromByte(code: Byte): RockerMode = fromByte(code.toInt() and 0xFF)
    }
}
