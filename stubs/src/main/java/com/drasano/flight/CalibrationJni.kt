package com.drasano.flight

import com.drasano.flight.calibration.MagCalibrationResult
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Stand-in for the native compass calibration library. It follows the two turns from the gyro
 * (a full turn about the vertical axis, then a full turn about a horizontal one), gathers the
 * magnetometer's range meanwhile and ends with the hard-iron offsets and soft-iron scales
 * (offset x, y, z, scale x, y, z). A magnetometer that barely changes over the turns fails;
 * turns not done within [TIMEOUT_S] seconds time out.
 */
object CalibrationJni {
    private const val FULL_TURN = 360f
    private const val TIMEOUT_S = 120f
    private const val MIN_FIELD_RANGE = 1e-3f

    private var yawTurned = 0f
    private var tiltTurned = 0f
    private var elapsed = 0f
    private val min = FloatArray(3)
    private val max = FloatArray(3)
    private var samples = 0

    @JvmStatic
    fun startCalibration(lat: Double, lng: Double) {
        yawTurned = 0f
        tiltTurned = 0f
        elapsed = 0f
        samples = 0
    }

    /** Takes one sample: magnetometer, gyro in °/s, and the seconds since the last sample. */
    @JvmStatic
    fun magCalibration(
        mx: Float, my: Float, mz: Float,
        gx: Float, gy: Float, gz: Float,
        interval: Float, isReset: Boolean, declination: Float
    ): MagCalibrationResult {
        if (isReset) startCalibration(0.0, 0.0)
        elapsed += interval
        val field = floatArrayOf(mx, my, mz)
        for (i in 0..2) {
            if (samples == 0 || field[i] < min[i]) min[i] = field[i]
            if (samples == 0 || field[i] > max[i]) max[i] = field[i]
        }
        samples++
        if (yawTurned < FULL_TURN) {
            yawTurned += abs(gz) * interval
        } else {
            tiltTurned += sqrt(gx * gx + gy * gy) * interval
        }
        val done = yawTurned >= FULL_TURN && tiltTurned >= FULL_TURN
        return when {
            !done && elapsed > TIMEOUT_S -> MagCalibrationResult(isCalibrationTimeout = true)
            yawTurned < FULL_TURN -> MagCalibrationResult(isHorizontalCalibration = true)
            !done -> MagCalibrationResult(isVerticalCalibration = true)
            (0..2).any { max[it] - min[it] < MIN_FIELD_RANGE } -> MagCalibrationResult(isCalibrationFailed = true)
            else -> {
                val radius = FloatArray(3) { (max[it] - min[it]) / 2 }
                val mean = radius.average().toFloat()
                MagCalibrationResult(
                    isCalibrationSuccess = true,
                    allFloatResult = FloatArray(6) { if (it < 3) (max[it] + min[it]) / 2 else mean / radius[it - 3] }
                )
            }
        }
    }
}
