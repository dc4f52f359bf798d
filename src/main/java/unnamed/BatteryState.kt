package unnamed

/** Battery level band of the drone: NORMAL from 15 %, then LOW, VERY_LOW (< 10 %), LESS_5 and RUNNING_OUT (0 %). */
enum class BatteryState { NORMAL, LOW, VERY_LOW, LESS_5, RUNNING_OUT }
