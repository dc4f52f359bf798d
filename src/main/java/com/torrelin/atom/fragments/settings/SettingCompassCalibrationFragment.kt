/*
 * Runs a compass calibration screen. Tapping start sends an enter command to the aircraft.
 * Incoming compass and gyro samples are then fed to a native calibration routine, and each phase
 * it reports is sent back to the aircraft. The view model's state value drives the commands sent
 * out, while stepState drives which of three lazily inflated view stubs (main, step, result) is
 * visible. Every command goes through sendCompassCal, which keeps resending until the view model's
 * timer matches a reply or the send count runs out, then reports the outcome on the main thread. A
 * delayed task quits a calibration that runs too long, and the result screen counts down before
 * closing through the kernel alert event.
 */
package com.torrelin.atom.fragments.settings

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.send.entity.CompassCal
import com.torrelin.resource.R
import com.drasano.flight.CalibrationJni
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.FeatureFlags
import unnamed.CalibrationMainBinding
import unnamed.CalibrationResultBinding
import unnamed.CalibrationResultDialog
import unnamed.CalibrationState
import unnamed.CalibrationStep
import unnamed.CalibrationStepBinding
import unnamed.CalibrationViewModel
import unnamed.CommandCatalog
import com.torrelin.protocol.data.send.entity.FlightCompassCalCmd
import unnamed.CompassCalibrationBinding
import unnamed.DebouncedClickListener
import unnamed.DroneModelResources
import unnamed.FlightRevCompassCal
import unnamed.FlightViewModel
import unnamed.KernelViewModel
import unnamed.KeyCommandSender
import unnamed.UnitFormatter

/**
 * The fragment-scoped calibrationVm holds progress for this screen only. flightVm and kernelVm are
 * activity-scoped and shared beyond it, which is why onDestroy clears their event values.
 */
class SettingCompassCalibrationFragment : BaseFragment<CompassCalibrationBinding>() {
    companion object {
        /**
         * 130 seconds after horizontal calibration starts, stopCalibrationTask fires; any result
         * step cancels it first.
         */
        private const val CAL_TIMEOUT_MS = 130_000L
        /**
         * Caps resends per command: on the 50th send the timer is stopped and the timeout result
         * is shown.
         */
        private const val MAX_POLL_COUNT = 50L
    }

    val calibrationVm: CalibrationViewModel by viewModels()
    private val flightVm: FlightViewModel by activityViewModels()
    private val kernelVm: KernelViewModel by activityViewModels()

    /**
     * Each stub binding stays null until its stub is inflated, so every view access goes through a
     * safe call.
     */
    private var mainBinding: CalibrationMainBinding? = null
    private var stepBinding: CalibrationStepBinding? = null
    private var resultBinding: CalibrationResultBinding? = null

    /**
     * Bound to the main looper, so handleMessage can update views and LiveData directly.
     */
    private val countdownHandler: CountdownHandler =
        CountdownHandler(Looper.getMainLooper())

    private val stopCalibrationTask = Runnable { quitIfCalibrating() }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): CompassCalibrationBinding {
        return CompassCalibrationBinding.inflate(inflater, container, false)
    }

    /**
     * Reached when sendCompassCal runs out of resends; the result screen then shows the weak
     * remote-signal notice.
     */
    private fun onCalibrationTimeout() {
        calibrationVm.stepState.value = CalibrationStep.STEP_TIMEOUT
    }

    /**
     * arg1 carries the seconds left; CountdownHandler decrements it once per second until zero.
     */
    private fun startCountdown(time: Int) {
        countdownHandler.sendMessage(
            Message().also {
                it.arg1 = time
            })
    }

    /**
     * Sends nothing outside the horizontal or vertical step. A confirmed quit lands on the timeout
     * result screen.
     */
    private fun quitIfCalibrating() {
        if (calibrationVm.stepState.value != CalibrationStep.STEP_HORIZONTAL_CAL &&
            calibrationVm.stepState.value != CalibrationStep.STEP_VERTICAL_CAL
        ) {
            return
        }
        val cal = CompassCal(FlightCompassCalCmd.QUIT_CAL)
        sendCompassCal(cal) { flag ->
            if (flag) {
                calibrationVm.stopTimer()
                calibrationVm.stepState.value = CalibrationStep.STEP_TIMEOUT
            }
        }
    }

    /**
     * Stops any running exchange first, so only one command is in flight at a time. Replies reach
     * the timer only when their command matches the one being sent. The action always runs on the
     * main thread and receives false when no reply arrived or the reply's flag is false.
     */
    fun sendCompassCal(cal: CompassCal, action: (Boolean) -> Unit) {
        LogUtil.error("地磁校准 发送：${cal.flightCompassCalCmd} ... \n${calibrationVm.magCalibrationResult}")

        calibrationVm.stopTimer()
        // Replies to other commands, including a null value after onDestroy clears the event, are
        // ignored here.
        val observer = Observer<FlightRevCompassCal?> { compassCal ->
            if (compassCal?.getCompassCalCmd() == cal.flightCompassCalCmd) {
                calibrationVm.timer.responseObserver.onChanged(compassCal)
            }
        }
        // The fragment is the lifecycle owner here, so this observer is dropped when the fragment
        // is destroyed. It is also removed by hand once the exchange ends, which happens on the
        // main thread below.
        flightVm.compassCalEvent.observe(this, observer)

        // The resend loop runs off the main thread so repeated sends don't block the UI.
        lifecycleScope.launch(Dispatchers.IO) {
            var counter = 0L
            val result = calibrationVm.timer.pollLoop {
                KeyCommandSender.instance.setValue(CommandCatalog.SUB_6, cal)
                // The counter increases on every pass of the poll loop, so with MAX_POLL_COUNT 50
                // the give-up branch runs on the 50th send.
                if (++counter >= MAX_POLL_COUNT) {
                    calibrationVm.stopTimer()
                    // Switched to the main thread because onCalibrationTimeout sets a LiveData
                    // value, which setValue only allows on the main thread.
                    launch(Dispatchers.Main) {
                        LogUtil.error("地磁校准 10s超时退出!!")
                        onCalibrationTimeout()
                    }
                }
            }
            // Observer removal and the callback both need the main thread; the observer is removed
            // before action runs, so later replies no longer reach the timer.
            withContext(Dispatchers.Main) {
                LogUtil.error("地磁校准 ${cal.flightCompassCalCmd} 发送完毕!")
                flightVm.compassCalEvent.removeObserver(observer)
                action(result != null && result.isFlag)
            }
        }
    }


    override fun initData() {
        // The main stub is inflated at once because it is the first screen. initListener attaches
        // the start click through mainBinding, so it finds nothing to attach to if this has not
        // run.
        val main = CalibrationMainBinding.bind(mBind.mainStub.inflate())
        mainBinding = main

        val tips =
            getString(R.string.Settings_Calibration_Compass_Calibration_tips, UnitFormatter.formatShortDistance(15 / 10f))
        main.tvTips?.text = tips
        main.ivIcon?.setImageResource(DroneModelResources.getCompassCalibrationIcon())
    }

    override fun initListener() {

        // The right title-bar button closes the screen. Mid-calibration it quits first and closes
        // only on a confirmed quit; otherwise it closes at once.
        mBind.titleBar.setOnRightClick {
            if (calibrationVm.stepState.value == CalibrationStep.STEP_HORIZONTAL_CAL ||
                calibrationVm.stepState.value == CalibrationStep.STEP_VERTICAL_CAL
            ) {
                val cal = CompassCal(FlightCompassCalCmd.QUIT_CAL)
                sendCompassCal(cal) { flag ->
                    if (flag) {
                        kernelVm.alertEvent.value = false
                    }
                }
            } else {
                kernelVm.alertEvent.value = false
            }
        }

        mainBinding?.clickArea?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                LogUtil.error("点击开始地磁校准：${kernelVm.isConnect()}")
                // Starting is silently ignored while the aircraft is disconnected.
                if (!kernelVm.isConnect()) return
                val cal = CompassCal(FlightCompassCalCmd.ENTER_CAL)
                sendCompassCal(cal) { flag ->
                    if (flag) {
                        val gps = flightVm.aircraftInfoData.value
                        val point = calibrationVm.getCurrentLatLng(gps)
                        LogUtil.error("地磁校准 开始校准:$point")
                        // With no current position the native routine is never started and the
                        // main screen stays up.
                        point?.let { pt ->
                            calibrationVm.stepState.value = CalibrationStep.STEP_HORIZONTAL_CAL
                            CalibrationJni.startCalibration(pt.lat, pt.lng)
                            calibrationVm.lastTimestamp = System.currentTimeMillis()

                            // Removing before posting keeps repeated starts from stacking two
                            // timeout tasks.
                            countdownHandler.removeCallbacks(stopCalibrationTask)
                            countdownHandler.postDelayed(stopCalibrationTask, CAL_TIMEOUT_MS)
                        }
                    }
                }
            }
        })
    }


    override fun initObserver() {
        // Maps each step to one visible stub and fills in that screen's title, tips and image.
        calibrationVm.stepState.observe(this) { step ->
            val state = calibrationVm.stepState.value
            when {
                state == CalibrationStep.STEP_NOT_START -> {
                    mainBinding?.root?.visibility = View.VISIBLE
                    stepBinding?.root?.visibility = View.GONE
                    resultBinding?.root?.visibility = View.GONE
                }

                (state == CalibrationStep.STEP_HORIZONTAL_CAL) || (state == CalibrationStep.STEP_VERTICAL_CAL) -> {
                    // The step stub is inflated only once; later steps reuse the binding.
                    if (stepBinding == null) {
                        stepBinding = CalibrationStepBinding.bind(mBind.stepStub.inflate())
                    }
                    mainBinding?.root?.visibility = View.GONE
                    stepBinding?.root?.visibility = View.VISIBLE
                    resultBinding?.root?.visibility = View.GONE
                    if (state == CalibrationStep.STEP_HORIZONTAL_CAL) {
                        stepBinding?.gifView?.let { gv ->
                            DroneModelResources.getHorizontalCalibrateGif(requireContext())
                                ?.let { gifPath ->
                                    gv.gifResource = gifPath
                                    gv.resume()
                                }
                        }

                        mBind.titleBar.setTitle(getString(R.string.Settings_Compass_Calibration_Horizontal_Calibration_title))
                        stepBinding?.tvTips?.text =
                            getString(R.string.Settings_Compass_Calibration_Horizontal_Calibration_tips)
                        stepBinding?.stepIcon?.setImageResource(R.mipmap.icon_mini_geo_step_1)
                    } else {
                        stepBinding?.gifView?.let { gv ->
                            DroneModelResources.getVerticalCalibrateGif(requireContext())
                                ?.let { gifPath ->
                                    gv.gifResource = gifPath
                                    gv.resume()
                                }
                        }

                        mBind.titleBar.setTitle(getString(R.string.Settings_Compass_Calibration_Vertical_Calibration_title))
                        stepBinding?.tvTips?.text =
                            getString(R.string.Settings_Compass_Calibration_Vertical_Calibration_tips)
                        stepBinding?.stepIcon?.setImageResource(R.mipmap.icon_mini_geo_step_2)
                    }
                }

                (state == CalibrationStep.STEP_SUCCESS) || (state == CalibrationStep.STEP_FAILED) || (state == CalibrationStep.STEP_TIMEOUT) -> {
                    // Cancels the 130-second quit so it cannot fire after a result is already
                    // shown.
                    countdownHandler.removeCallbacks(stopCalibrationTask)
                    if (resultBinding == null) {
                        resultBinding = CalibrationResultBinding.bind(mBind.resultStub.inflate())
                    }
                    mainBinding?.root?.visibility = View.GONE
                    stepBinding?.root?.visibility = View.GONE
                    resultBinding?.root?.visibility = View.VISIBLE
                    if (state == CalibrationStep.STEP_SUCCESS) {
                        resultBinding?.tvFailNotice?.visibility = View.INVISIBLE
                        mBind.titleBar.setTitle(getString(R.string.Calibration_succeeded))
                        resultBinding?.ivCalibrationResult?.setImageResource(R.mipmap.calibration_success)
                        // Success closes after a short countdown: messages show 3, 2, 1 and 0 one
                        // second apart, and the 0 message closes the screen. Failure and timeout
                        // count down from 15.
                        startCountdown(3)

                    } else if (state == CalibrationStep.STEP_FAILED) {
                        val notice = getString(
                            R.string.Settings_Compass_Calibration_Fail_15m_off_ground_tips,
                            UnitFormatter.formatShortDistance(15 / 10f)
                        )
                        resultBinding?.tvFailNotice?.text = notice
                        mBind.titleBar.setTitle(getString(R.string.Calibration_failed))
                        resultBinding?.ivCalibrationResult?.setImageResource(R.mipmap.calibration_failed)
                        startCountdown(15)

                    } else {
                        var notice = getString(
                            R.string.Settings_Compass_Calibration_Fail_Remote_controller_signal_weak_tips,
                            UnitFormatter.formatWholeMeters(3),
                        )
                        resultBinding?.tvFailNotice?.text = notice
                        mBind.titleBar.setTitle(getString(R.string.Calibration_failed))
                        resultBinding?.ivCalibrationResult?.setImageResource(R.mipmap.calibration_failed)
                        startCountdown(15)
                    }
                }
            }
        }

        // Called per sensor sample, only while a calibration step is active. Once the last native
        // result reports neither the horizontal nor the vertical phase, calibration has finished
        // and later samples are skipped.
        flightVm.geoDataEvent.observe(this) { geoData ->

            if (!calibrationVm.isInCalibrationStep()) return@observe
            if (calibrationVm.magCalibrationResult != null && !calibrationVm.magCalibrationResult!!.isHorizontalCalibration && !calibrationVm.magCalibrationResult!!.isVerticalCalibration)
                return@observe
            if (geoData == null) {
                LogUtil.errorWithCaller("FlightRevGeoData is null")
                return@observe
            }
            // The sample is passed with the interval time the view model computes, and the result
            // is stored so the next sample and the result dialog can read it.
            val calImuResult = CalibrationJni.magCalibration(
                geoData.compassX, geoData.compassY, geoData.compassZ,
                geoData.gyroX, geoData.gyroY, geoData.gyroZ,
                calibrationVm.getIntervalTime(), false, 0f
            )
            calibrationVm.magCalibrationResult = calImuResult
            // The flags are checked in a fixed order, so a result reporting the horizontal phase
            // never advances to vertical in the same sample.
            if (calImuResult.isHorizontalCalibration) {
                calibrationVm.state.value = CalibrationState.STATE_HORIZONTAL_CAL
            } else if (calImuResult.isVerticalCalibration) {
                //水平校准完成且在垂直校准阶段，启动界面
                calibrationVm.state.value = CalibrationState.STATE_VERTICAL_CAL
                // Besides telling the aircraft, this also switches the UI to the vertical step.
                calibrationVm.stepState.value = CalibrationStep.STEP_VERTICAL_CAL
            } else if (calImuResult.isCalibrationTimeout) {
                calibrationVm.state.value = CalibrationState.STATE_TIMEOUT
            } else if (calImuResult.isCalibrationFailed) {
                calibrationVm.state.value = CalibrationState.STATE_FAILED
            } else if (calImuResult.isCalibrationSuccess) {
                calibrationVm.state.value = CalibrationState.STATE_SUCCESS
            }
        }

        // Translates each native outcome into commands for the aircraft; STATE_NOT_START sends
        // nothing.
        calibrationVm.state.observe(this) { state ->
            if (state == CalibrationState.STATE_NOT_START) return@observe
            // On success, calibration mode is quit first, and only after a confirmed quit are the
            // float results sent with CAL_SUCCESS. The success screen then appears whatever that
            // second reply's flag is.
            if (state == CalibrationState.STATE_SUCCESS) {
                val exit = CompassCal(FlightCompassCalCmd.QUIT_CAL)
                sendCompassCal(exit) { flag ->
                    if (flag) {
                        val success = CompassCal(
                            FlightCompassCalCmd.CAL_SUCCESS,
                            calibrationVm.magCalibrationResult!!.allFloatResult
                        )
                        sendCompassCal(success) {
                            if (FeatureFlags.isEnabled()) {
                                context?.let { ctx ->
                                    CalibrationResultDialog(
                                        ctx,
                                        calibrationVm.magCalibrationResult
                                    ).show()
                                }
                            }
                            calibrationVm.stepState.value = CalibrationStep.STEP_SUCCESS
                        }
                    }
                }
                return@observe
            }
            // Any state outside these four maps to null and sends nothing.
            val calType = when (state) {
                CalibrationState.STATE_HORIZONTAL_CAL -> FlightCompassCalCmd.HORIZONTAL_CAL
                CalibrationState.STATE_VERTICAL_CAL -> FlightCompassCalCmd.VERTICAL_CAL
                CalibrationState.STATE_TIMEOUT -> FlightCompassCalCmd.CAL_TIMEOUT
                CalibrationState.STATE_FAILED -> FlightCompassCalCmd.CAL_FAILED
                else -> null
            } ?: return@observe
            val cal = CompassCal(calType)
            // For the horizontal and vertical phases the reply is ignored. For failure and timeout
            // a quit follows, and the result screen appears only once that quit is confirmed.
            sendCompassCal(cal) {
                if (state == CalibrationState.STATE_FAILED || state == CalibrationState.STATE_TIMEOUT) {
                    val exit = CompassCal(FlightCompassCalCmd.QUIT_CAL)
                    sendCompassCal(exit) { flag ->
                        if (flag) {
                            if (FeatureFlags.isEnabled()) {
                                context?.let { ctx ->
                                    CalibrationResultDialog(
                                        ctx,
                                        calibrationVm.magCalibrationResult
                                    ).show()
                                }
                            }

                            if (state == CalibrationState.STATE_FAILED) {
                                calibrationVm.stepState.value = CalibrationStep.STEP_FAILED
                            } else {
                                calibrationVm.stepState.value = CalibrationStep.STEP_TIMEOUT
                            }
                        }
                    }
                }
            }
        }

        // Raised when the aircraft leaves calibration by itself. The null check skips the value
        // cleared in onDestroy, which the activity-scoped LiveData would otherwise replay to a
        // later instance of this screen.
        flightVm.exitEvent.observe(this) { quit ->
            if (quit != null) {
                LogUtil.error("地磁校准 飞机主动退出校准：$quit")
                KeyCommandSender.instance.setValue(
                    CommandCatalog.CMD_773,
                    CommandCatalog.PAYLOAD
                )
                // Stops any exchange still resending before the timeout screen is shown.
                calibrationVm.stopTimer()
                calibrationVm.stepState.value = CalibrationStep.STEP_TIMEOUT
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        calibrationVm.stopTimer()
        // These events live in the activity-scoped view model; clearing them keeps stale values
        // from being delivered to observers registered later.
        flightVm.exitEvent.value = null
        flightVm.geoDataEvent.value = null
        flightVm.compassCalEvent.value = null
        countdownHandler.removeCallbacks(stopCalibrationTask)
        // Drops pending countdown messages, so the handler neither touches views nor closes the
        // alert after the fragment is gone.
        countdownHandler.removeCallbacksAndMessages(null)
    }

    /**
     * An inner class, so it can reach resultBinding, kernelVm and getString of the fragment.
     */
    private inner class CountdownHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            val time = msg.arg1
            val countdown = "${getString(R.string.Exiting)}(${time}s)"
            resultBinding?.tvCountDown?.text = countdown
            // Each message reposts itself with one second less until zero. For example, 15 shows
            // 15 down to 0 over 15 seconds, then closes the screen.
            if (time > 0) {
                countdownHandler.sendMessageDelayed(
                    Message().also {
                        it.arg1 = time - 1
                    }, 1000)
            } else {
                kernelVm.alertEvent.value = false
            }
        }
    }

}
