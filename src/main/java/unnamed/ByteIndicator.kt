package unnamed

/** Function of a custom remote-controller button press ([code] is the byte the RC stores); TBD is none. */
enum class ByteIndicator(val code: Byte, private val text: String) {
    TBD(0, "Not set"), GIMBAL_ANGLE(1, "Gimbal up/down"), CAMERA_MODE_SWITCH(2, "Photo/Video"),
    SPEED_SWITCH(3, "Speed mode"), CRUISE_CONTROL(4, "Cruise control"), MIDDLE_ZOOM(5, "Zoom 2x");

    /** The byte the encoders write. */
    val value: Byte get() = code

    fun label(): String = text

    fun stringRes(): String = text

    companion object {
        @JvmStatic
        fun fromByte(code: Byte): ByteIndicator = values().firstOrNull { it.code == code } ?: TBD
    }
}
