package unnamed

/** Whether the camera works normally or is held back by its temperature. */
enum class CameraWorkState {
    NORMAL,
    HIGH_TEMPERATURE
}
