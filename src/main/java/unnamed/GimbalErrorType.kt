package unnamed

/** Gimbal fault the drone reports as a 16-bit code; NORMAL is none. */
enum class GimbalErrorType(val code: Int) {
    NORMAL(0), STUCK(1), OVERLOAD(2), IMU_ERROR(3), HALL_ERROR(4), NEED_CALIBRATION(5), IMU_DATA_ERROR(6),
    ATTITUDE_ERROR(7), OVER_TILT(8);

    companion object {
        @JvmStatic
        fun fromValue(code: Int): GimbalErrorType = values().firstOrNull { it.code == code } ?: NORMAL
    }
}
