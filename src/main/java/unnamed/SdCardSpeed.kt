package unnamed

/** Speed class of the camera's SD card; LOW_SPEED is below class 10. */
enum class SdCardSpeed { UNKNOWN, LOW_SPEED, C10, U1, U3 }
