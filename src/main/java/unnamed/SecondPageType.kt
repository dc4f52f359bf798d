package unnamed

/** Pages the in-flight settings open on top of the flight screen. */
enum class SecondPageType {
    COMPASS_CALIBRATION, GIMBAL_CALIBRATION, GIMBAL_FINE_TUNING, REMOTER_CALIBRATION, DEFINE_BUTTON,
    ROCKER, CONTROL_INTRODUC, RID_JAPAN, RID_OCCIDENT, CAM_PARSE_DEBUG
}
