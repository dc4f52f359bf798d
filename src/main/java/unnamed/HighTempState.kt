package unnamed

/** Temperature state of the camera; anything but NORMAL makes the status bar's icon blink. */
enum class HighTempState { NORMAL, HIGH }
