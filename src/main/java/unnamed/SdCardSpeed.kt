package unnamed

/** Speed class of the camera's SD card; LOW_SPEED is below class 10. */
enum class SdCardSpeed {
    UNKNOWN, LOW_SPEED, C10, U1, U3;

    /** The class as the card settings show it after the title (called by CameraSettingLeftFragment). */
    fun getDisplayName(): String = name

    /** The same text, as the camera settings page shows it in parentheses (SettingCameraFragment). */
    fun describe(): String = getDisplayName()
}
