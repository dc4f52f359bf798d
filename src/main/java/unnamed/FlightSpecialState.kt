package unnamed

/** The condition the status bar names beside the flight state (mode, GPS, battery, altitude). */
enum class FlightSpecialState {
    UNKNOWN, OK, MODE_ATTITUDE, GPS_WEAK, MODE_OPTICAL_FLOW,
    BATTERY_RUNNING_OUT, BATTERY_VERY_LOW, BATTERY_LESS_5, BATTERY_LOW, HIGH_ALTITUDE
}
