/*
 * Runs the calibration settings screen, where each tap on a calibration row runs a check chain
 * that returns either a string resource id explaining why the action is blocked, or -1 meaning it
 * may go ahead. onClick then sets a boolean event LiveData on the shared KernelViewModel, or posts
 * a CommonToast carrying the returned id. The checks read state from four activity-scoped view
 * models. Three of the four chains start with flightViewModel.getPreCheckError() and reach
 * screen-specific checks only when it yields -1. Camera state observers toggle whether the gimbal
 * adjustment row is interactive, and one timestamp throttles pairing taps.
 */
package com.torrelin.atom.fragments.settings

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.model.CommonToast
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R
import com.torrelin.atom.activitys.PairDroneNoteActivity
import com.torrelin.resource.R as ResR
import unnamed.CameraViewModel
import unnamed.FeatureFlags
import unnamed.FlightMode
import unnamed.FlightViewModel
import unnamed.GimbalErrorType
import unnamed.GimbalViewModel
import unnamed.KernelViewModel
import unnamed.SettingCalibrationFragmentBinding
import unnamed.ToastHelper
import unnamed.ViewUtils

class SettingCalibrationFragment : BaseFragment<SettingCalibrationFragmentBinding>(), OnClickListener {

    /**
     * Written by both the remote calibration and the pairing branches of onClick. Starting at 0
     * means the first pairing tap always passes the one-second gap test.
     */
    private var lastPairClickTime: Long = 0

    /**
     * Activity-scoped, so these instances are shared with the hosting activity and any sibling
     * fragment asking for the same types.
     */
    private val calibrationViewModelHolder by activityViewModels<KernelViewModel>()
    private val flightViewModelHolder by activityViewModels<FlightViewModel>()
    private val gimbalViewModelHolder by activityViewModels<GimbalViewModel>()
    private val aircraftStateViewModelHolder by activityViewModels<CameraViewModel>()
    private val calibrationViewModel: KernelViewModel
        get() = calibrationViewModelHolder

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): SettingCalibrationFragmentBinding =
        SettingCalibrationFragmentBinding.inflate(inflater, container, false)

    override fun initData() {

    }

    override fun initListener() {
        // The title's right action only resets guideDismissed to false on the shared view model.
        mBind.viewTitle.setOnRightClick {
            calibrationViewModel.guideDismissed.value = false
        }

        mBind.tvCalibration.setOnClickListener(this)
        mBind.tvGimbalCalibration.setOnClickListener(this)
        mBind.tvGimbalAdjustment.setOnClickListener(this)
        mBind.tvRemoterCalibration.setOnClickListener(this)
        mBind.tvPairDrone.setOnClickListener(this)
    }

    override fun initObserver() {
        // Either camera LiveData changing re-evaluates whether the gimbal adjustment row is
        // usable, so the row follows capture state without polling.
        aircraftStateViewModel.recordLive.observe(this) {
            updateGimbalAdjustmentVisibility()
        }

        aircraftStateViewModel.liveLive.observe(this) {
            updateGimbalAdjustmentVisibility()
        }
    }

    private val flightViewModel: FlightViewModel
        get() = flightViewModelHolder

    private val gimbalViewModel: GimbalViewModel
        get() = gimbalViewModelHolder

    private val aircraftStateViewModel: CameraViewModel
        get() = aircraftStateViewModelHolder

    /**
     * Connection comes first, so a disconnected controller always reports the connect message. In
     * flight with an idle camera the result is -1.
     */
    private fun getRemoteControlErrorRes(): Int {
        if (!calibrationViewModel.hasConnection()) {
            return ResR.string.Toast_Please_connect_the_remote_control
        }

        if (flightViewModel.isInFlight() && aircraftStateViewModel.isCameraBusy()) {
            return ResR.string.Toast_In_flight_this_operationis_not_supported
        }
        return -1
    }

    /**
     * Checks run in a fixed order and the first failure wins. Drone link comes first, then
     * in-flight, then checks on an unlocked fly state, then the aircraft location.
     */
    private fun getCompassCalibrationErrorRes(): Int {
        if (!calibrationViewModel.isConnect) {
            return ResR.string.Toast_Please_connect_the_drone
        }

        if (flightViewModel.isInFlight()) {
            return ResR.string.Toast_In_flight_this_operationis_not_supported
        }

        val flyState = flightViewModel.flyState.value
        if (flyState != null && flyState.isUnlocked()) {
            // With the feature flag off, an unlocked aircraft needs both calibDistanceOver50() and
            // GPS mode. For example, unlocked in any non-GPS mode gives the GPS-position tip
            // before battery temperature is checked.
            if (!FeatureFlags.isFeatureEnabled() && (!flyState.calibDistanceOver50() || flyState.flightMode != FlightMode.MODE_GPS)) {
                return ResR.string.Settings_Compass_Calibration_Fail_need_GPS_position_tips
            }

            if (flyState.batteryHighTemp()) {
                return ResR.string.Geomagnetic_Error
            }

            if (flyState.isPreflightBlocked || flyState.cell1Fault()) {
                return ResR.string.Toast_In_flight_this_operationis_not_supported
            }
        }

        val aircraftInfo = flightViewModel.aircraftInfoData.value
        // With the flag off, a missing info object, an invalid location, or a latitude or
        // longitude of exactly 0.0 each block calibration. This runs whether or not the fly state
        // was unlocked.
        if (!FeatureFlags.isFeatureEnabled() && (aircraftInfo == null || !aircraftInfo.hasValidLocation() || aircraftInfo.getLat() == 0.0 || aircraftInfo.getLng() == 0.0)) {

            return ResR.string.Settings_Compass_Calibration_Fail_need_GPS_position_tips
        }

        return -1
    }

    /**
     * Unlike the remote control check, this uses isConnect. Being in flight blocks only while the
     * camera is busy.
     */
    private fun getDroneCheckErrorRes(): Int {
        if (!calibrationViewModel.isConnect) {
            return ResR.string.Toast_Please_connect_the_drone
        }

        if (flightViewModel.isInFlight()) {
            if (aircraftStateViewModel.isCameraBusy()) {
                return ResR.string.Toast_In_flight_this_operationis_not_supported
            }
        }
        return -1
    }

    private fun getRemoteCalibrationCheckResult(): Int {
        LogUtil.error("遥控器校准")
        var result = flightViewModel.getPreCheckError()

        // In flight, the in-flight message replaces whatever getRemoteControlErrorRes returned,
        // even the connect-the-controller message.
        if (result == -1) {
            result = getRemoteControlErrorRes()
            if (flightViewModel.isInFlight()) {
                result = ResR.string.Toast_In_flight_this_operationis_not_supported
            }
        }

        return result
    }

    private fun getCompassCheckResult(): Int {
        LogUtil.error("指南针校准")
        var result = flightViewModel.getPreCheckError()

        if (result == -1) {
            result = getCompassCalibrationErrorRes()
        }
        return result
    }

    private fun updateGimbalAdjustmentVisibility() {
        // Enabled only when the camera is neither shooting, recording nor in standby. Any one of
        // those disables the row through ViewUtils.
        if (!aircraftStateViewModel.isShooting() &&
            !aircraftStateViewModel.isRecording() &&
            !aircraftStateViewModel.isStandby()
        ) {
            ViewUtils.setInteractiveAndAlpha(mBind.tvGimbalAdjustment, true)
        } else {
            ViewUtils.setInteractiveAndAlpha(mBind.tvGimbalAdjustment, false)
        }
    }

    private fun getGimbalCalibrationCheckResult(): Int {
        LogUtil.error("云台校准")
        var result = flightViewModel.getPreCheckError()

        // Each stage runs only if the previous one gave -1: pre-check, then drone check, then
        // gimbal error type, then a final in-flight test.
        if (result == -1) {
            result = getDroneCheckErrorRes()
            if (result == -1) {
                val gimbalState = gimbalViewModel.getGimbalState().value
                // An invalid or null gimbal state skips the error-type checks and leaves only the
                // in-flight test.
                if (gimbalState != null && gimbalState.isValid()) {
                    when (gimbalState.errorType) {
                        // These early returns bypass the later in-flight check, so a gimbal fault
                        // message outranks the in-flight message.
                        GimbalErrorType.IMU_ERROR,
                        GimbalErrorType.HALL_ERROR,
                            -> return ResR.string.Gimbal_Mulfunction

                        // On the ground, NEED_CALIBRATION does not block, since calibrating is the
                        // action being requested.
                        GimbalErrorType.NEED_CALIBRATION -> if (flightViewModel.isInFlight()) {
                            return ResR.string.Toast_In_flight_this_operationis_not_supported
                        }

                        GimbalErrorType.STUCK -> return ResR.string.Waring_TIPS_The_gimbal_is_stuck_2
                        GimbalErrorType.OVERLOAD -> return ResR.string.Waring_TIPS_The_gimbal_motor_is_overloaded_2

                        else -> {}
                    }
                }

                if (flightViewModel.isInFlight()) {
                    result = ResR.string.Toast_In_flight_this_operationis_not_supported
                }
            }
        }

        return result
    }

    /**
     * Skips getPreCheckError and has no in-flight test. Only the drone link and gimbal errors can
     * block it.
     */
    private fun getGimbalAdjustmentCheckResult(): Int {
        LogUtil.error("云台微调校准")

        if (!calibrationViewModel.isConnect) {
            return ResR.string.Toast_Please_connect_the_drone
        }

        val gimbalState = gimbalViewModel.getGimbalState().value
        if (gimbalState != null && gimbalState.isValid()) {
            when (gimbalState.errorType) {
                GimbalErrorType.IMU_ERROR,
                GimbalErrorType.HALL_ERROR,
                    -> return ResR.string.Gimbal_Mulfunction

                // Here NEED_CALIBRATION blocks and tells the user to calibrate first. OVER_TILT is
                // checked only in this chain.
                GimbalErrorType.NEED_CALIBRATION -> return ResR.string.Friendly_tips_The_gimbal_needs_to_be_calibrated

                GimbalErrorType.STUCK -> return ResR.string.Waring_TIPS_The_gimbal_is_stuck_2
                GimbalErrorType.OVERLOAD -> return ResR.string.Waring_TIPS_The_gimbal_motor_is_overloaded_2

                GimbalErrorType.OVER_TILT -> return ResR.string.Toast_The_attitude_of_the_drone_is_too_large_to_be_set
                else -> {}
            }
        }

        return -1
    }


    override fun onClick(v: View) {
        val id = v.id

        if (id == R.id.tv_calibration) {
            val result = getCompassCheckResult()

            // -1 is the sole success value. Any other value is treated as a string resource id for
            // the toast.
            if (result == -1) {
                calibrationViewModel.alertEvent.value = true
            } else {
                calibrationViewModel.commonToast.value = CommonToast(result)
            }
        } else if (id == R.id.tv_gimbal_calibration) {
            val result = getGimbalCalibrationCheckResult()

            if (result == -1) {
                calibrationViewModel.flightEvent.value = true
            } else {
                calibrationViewModel.commonToast.value = CommonToast(result)
            }
        } else if (id == R.id.tv_gimbal_adjustment) {
            val result = getGimbalAdjustmentCheckResult()
            if (result == -1) {
                calibrationViewModel.takeoffEvent.value = true
            } else {
                calibrationViewModel.commonToast.value = CommonToast(result)
            }
        } else if (id == R.id.tv_remoter_calibration) {
            // Stamped before the check runs, so even a blocked remote calibration tap delays
            // pairing for a second.
            lastPairClickTime = System.currentTimeMillis()
            val result = getRemoteCalibrationCheckResult()

            if (result == -1) {
                calibrationViewModel.landEvent.value = true
            } else {
                calibrationViewModel.commonToast.value = CommonToast(result)
            }
        } else if (id == R.id.tv_pair_drone) {
            val currentTime = System.currentTimeMillis()

            // Ignore pairing taps within a second of a remote calibration tap or an earlier pairing tap
            if (currentTime - lastPairClickTime >= 1000) {
                // Updated before the connection test, so taps that only show the connected toast
                // also restart the one-second window.
                lastPairClickTime = currentTime
                if (calibrationViewModel.isConnect) {
                    calibrationViewModel.commonToast.value = CommonToast(ResR.string.Me_My_Equipment_Connected)
                    return
                }
                val pairIntent = Intent(requireActivity(), PairDroneNoteActivity::class.java)
                // Launches the pairing activity with an int flag. No intent is started when the
                // drone is already connected.
                pairIntent.putExtra("ENTER_PAIR_FLAG", 1)
                registerActivityForSimpleResult(pairIntent) { result ->
                    val data = result.getData()
                    // A success toast shows only when the result carries PAIR_SUCCESS true.
                    // Cancellation or a missing extra shows nothing.
                    if (data != null && data.getBooleanExtra("PAIR_SUCCESS", false)) {
                        ToastHelper.showToast(requireActivity(), getString(ResR.string.Toast_Frequency_pairing_succeeded), ResR.mipmap.toast_progress_end)
                    }
                }
            }
        }
    }


}
