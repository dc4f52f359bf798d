package unnamed

/**
 * States of the calibration screens: the STATE_ values are the compass calibration's, the
 * CALIBRATION_ values the gimbal calibration's, and the _CALIBRATION values the remote
 * controller calibration's (init layout, sticks being moved, result).
 */
enum class CalibrationState {
    STATE_NOT_START,
    STATE_HORIZONTAL_CAL,
    STATE_VERTICAL_CAL,
    STATE_SUCCESS,
    STATE_FAILED,
    STATE_TIMEOUT,
    CALIBRATION_INIT,
    CALIBRATION_START,
    CALIBRATION_SUCCESS,
    CALIBRATION_FAIL,
    INIT_CALIBRATION,
    START_CALIBRATION,
    COMPLETE_CALIBRATION,
}
