package unnamed

/** Main camera mode as the camera reports it in one byte (mode byte of the mode/sub-mode pair). */
enum class CameraMode(val code: Byte) {
    TAKE_PHOTO(0), RECORD(1), DELAY_SHOT(2), PANORAMIC_PHOTO(3);

    companion object {
        /** An unknown byte reads as TAKE_PHOTO. */
        @JvmStatic
        fun fromCode(code: Byte): CameraMode = values().firstOrNull { it.code == code } ?: TAKE_PHOTO

        @JvmStatic
        fun fromValue(code: Byte): CameraMode = fromCode(code)

        @JvmStatic
        fun fromByte(code: Byte): CameraMode = fromCode(code)

        /** A lapse notify names the mode by its byte; the action only says which family it came from. */
        @JvmStatic
        fun of(action: CameraAction, code: Byte): CameraMode = fromCode(code)
    }
}
