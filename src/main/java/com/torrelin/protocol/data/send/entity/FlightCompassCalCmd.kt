package com.torrelin.protocol.data.send.entity

/**
 * Compass calibration steps and results, sent and received as the ordinal byte: enter, the
 * horizontal and the vertical turn, quit, then the results.
 */
enum class FlightCompassCalCmd {
    ENTER_CAL,
    HORIZONTAL_CAL,
    VERTICAL_CAL,
    QUIT_CAL,
    CAL_SUCCESS,
    CAL_FAILED,
    CAL_TIMEOUT,
}
