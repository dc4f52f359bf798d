package unnamed

/** The battery's low-power stage the drone reports (the replay status bar and the error list read it). */
enum class BatteryMode { MODE_ONE_LOW_POWER, MODE_TWO_LOW_POWER }
