package unnamed

/** Camera image parameters set through the default-settings command: sharpness and saturation. */
enum class CameraParamType(val value: Int) {
    DEFINITION(0),
    SATURATION(1);

    companion object {
        /** The type named by the byte the camera reports; null for an unknown byte. */
        fun fromValue(value: Byte): CameraParamType? = values().firstOrNull { it.value == value.toInt() }
    }
}
