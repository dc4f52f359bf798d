package unnamed

/** The page the compass calibration shows: not started, the two turns, or a result. */
enum class CalibrationStep {
    STEP_NOT_START,
    STEP_HORIZONTAL_CAL,
    STEP_VERTICAL_CAL,
    STEP_SUCCESS,
    STEP_FAILED,
    STEP_TIMEOUT,
}
