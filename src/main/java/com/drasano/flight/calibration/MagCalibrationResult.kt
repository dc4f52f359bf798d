package com.drasano.flight.calibration

/**
 * One answer of the compass calibration library: the phase it is in (horizontal or vertical
 * turn) or how it ended, and on success the values sent to the drone ([allFloatResult]).
 */
data class MagCalibrationResult(
    val isHorizontalCalibration: Boolean = false,
    val isVerticalCalibration: Boolean = false,
    val isCalibrationSuccess: Boolean = false,
    val isCalibrationFailed: Boolean = false,
    val isCalibrationTimeout: Boolean = false,
    val allFloatResult: FloatArray? = null,
) {
    override fun equals(other: Any?): Boolean = this === other

    override fun hashCode(): Int = System.identityHashCode(this)

    override fun toString(): String =
        "MagCalibrationResult(horizontal=$isHorizontalCalibration, vertical=$isVerticalCalibration, " +
            "success=$isCalibrationSuccess, failed=$isCalibrationFailed, timeout=$isCalibrationTimeout, " +
            "result=${allFloatResult?.contentToString()})"
}
