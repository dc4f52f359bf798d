/*
 * Maps the camera's SD card state byte to a state. The fromCode, fromValue and of lookups behave
 * alike and differ only in name.
 */
package unnamed

/** SD card state byte of the camera status. */
enum class SdCardState(val code: Int) {
    CARD_OK(0),
    NO_CARD(1),
    CARD_DETECTING(2),
    CARD_NOT_RECOGNITION(3),
    CARD_NOT_FORMAT(4),
    FILE_SYSTEM_NOT_SUPPORT(5),
    LOW_SPEED_CARD(6),
    ONLY_READ_CARD(7),
    CARD_SYSTEM_ERROR(8),
    CARD_SPEED_NOT_STABLE(9),
    CARD_SPACE_NOT_ENOUGH(10),
    STOP_RECORDING(11);

    fun code(): Int = code


    companion object {
        /**
         * A code with no entry, such as 12 or above, falls back to CARD_OK, so an unknown state
         * reads as a working card.
         */
        @JvmStatic fun fromCode(code: Int): SdCardState = entries.firstOrNull { it.code == code } ?: CARD_OK
        /**
         * Masking with 0xFF reads a negative byte as 128 to 255, which gives CARD_OK.
         */
        @JvmStatic fun fromCode(code: Byte): SdCardState = fromCode(code.toInt() and 0xFF)
        @JvmStatic fun fromValue(code: Int): SdCardState = entries.firstOrNull { it.code == code } ?: CARD_OK
        @JvmStatic fun fromValue(code: Byte): SdCardState = fromValue(code.toInt() and 0xFF)
        @JvmStatic fun of(code: Int): SdCardState = entries.firstOrNull { it.code == code } ?: CARD_OK
        @JvmStatic fun of(code: Byte): SdCardState = of(code.toInt() and 0xFF)
    }
}
