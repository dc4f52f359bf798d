package unnamed

/** Stage of a panorama shot that the camera reports. */
enum class PanoramaState { TAKE_PROGRESS, CONFLATE_FAIL, TOO_STRIKE_EXIT }
