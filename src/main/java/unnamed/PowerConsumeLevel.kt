package unnamed

/** How fast the drone's battery is being drained. */
enum class PowerConsumeLevel { NORMAL, MIDDLE, HIGH }
