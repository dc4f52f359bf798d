package unnamed

/** Camera colour profile ([code] is the camera's byte): normal, HDR or flat log. */
enum class ColorMode(val code: Int) {
    NORMAL(0), HDR(1), PLOG(2);

    /** Called by CameraSettingLeftFragment. */
    @JvmName("codeValue")
    fun getCode(): Int = code

    companion object {
        @JvmStatic
        fun fromCode(code: Byte): ColorMode = values().firstOrNull { it.code == code.toInt() } ?: NORMAL
    }
}
