/*
 * Runs the remote controller stick calibration screen. The start button begins polling in a view
 * model scoped to this fragment. Calibration data then arrives through the activity-scoped remoter
 * view model and drives the stick widgets, the track wheel images and a three-stage state of init,
 * start and complete. A copy of the previous message in calibration makes the pass and fail
 * outcomes fire once each, and each outcome starts a five-second countdown that sets landEvent to
 * false. isConnectedState is set on pause and destroy and cleared on resume, and it decides
 * whether the layout is reset when the screen returns.
 */
package com.torrelin.atom.fragments.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.utils.CountDownController
import com.zenlenix.log.LogUtil
import com.torrelin.resource.R
import unnamed.CalibrationState
import unnamed.FlightViewModel
import unnamed.KernelViewModel
import unnamed.PollingViewModel
import unnamed.RemoterOtherData as RemoterCalibration
import unnamed.RemoterViewModel
import unnamed.SettingRemoterCalibrationBinding

/**
 * @des 遥控器摇杆校准
 */
class SettingRemoterCalibrationFragment : BaseFragment<SettingRemoterCalibrationBinding>() {

    companion object

    /**
     * Scoped to this fragment, while the other view models below are scoped to the activity.
     */
    val calibrationViewModel: PollingViewModel by viewModels()
    private var countDownController: CountDownController? = null
    private val settingViewModel: KernelViewModel by activityViewModels()
    private val remoterViewModel: RemoterViewModel by activityViewModels()
    private val stepViewModel: FlightViewModel by activityViewModels()
    /**
     * Copy of the last handled message, used for edge detection. It is null before the first
     * message and after onDestroy, so the first pass or fail check sees a previous state of "not
     * yet".
     */
    private var calibration: RemoterCalibration? = null
    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): SettingRemoterCalibrationBinding {
        return SettingRemoterCalibrationBinding.inflate(inflater, container, false)
    }

    /**
     * Dims both rockers and their labels to alpha 0.2 when true and restores 1.0 when false. In
     * this code it is only called with true.
     */
    fun applyGray(isAlpha: Boolean) {
        mBind.leftRocker.gray = isAlpha
        mBind.rightRocker.gray = isAlpha
        mBind.rockerLabelRight.alpha = if (isAlpha) 0.2f else 1.0f
        mBind.rockerLabelLeft.alpha = if (isAlpha) 0.2f else 1.0f
    }

    /**
     * Each of the four wheels picks its own enable or disable image from its own flag.
     */
    fun applyWheelImages(calibration: RemoterCalibration) {
        mBind.ivLeftTrackWheel.setImageResource(
            if (calibration.isLeftTrackEnabled) R.mipmap.img_bg_track_wheel_left_enable else R.mipmap.img_bg_track_wheel_left_disable
        )
        mBind.ivRightTrackWheel.setImageResource(
            if (calibration.isRightTrackEnabled) R.mipmap.img_bg_track_wheel_right_enable else R.mipmap.img_bg_track_wheel_right_disable
        )
        mBind.ivSecondLeftTrackWheel.setImageResource(
            if (calibration.isSecondLeftEnabled) R.mipmap.img_bg_track_wheel_left_enable else R.mipmap.img_bg_track_wheel_left_disable
        )
        mBind.ivSecondRightTrackWheel.setImageResource(
            if (calibration.isSecondRightEnabled) R.mipmap.img_bg_track_wheel_right_enable else R.mipmap.img_bg_track_wheel_right_disable
        )
    }

    /**
     * Sets the rocker orientation flags, starts in the INIT state with a failure result, and
     * clears isConnectedState.
     */
    override fun initData() {
        //初始化状态
        mBind.leftRocker.leftRocker = true
        mBind.rightRocker.leftRocker = false
        calibrationViewModel.resultLiveData.value = CalibrationState.INIT_CALIBRATION
        calibrationViewModel.pollingLiveData.value = false
        remoterViewModel.isConnectedState = false
    }

    override fun initListener() {
        mBind.titleBar.setOnRightClick {
            // Has the same effect as the countdown finishing.
            settingViewModel.landEvent.value = false
        }
        mBind.btnStart.setOnClickListener {
            // Without a connection the click does nothing. The loading dialog stays up until a
            // message with isStarted arrives.
            if (settingViewModel.hasConnection()) {
                showLoadingDialog()
                calibrationViewModel.startPolling()
            }
        }
    }

    override fun initObserver() {
        calibrationViewModel.resultLiveData.observe(this) {
            // Each of the three states shows exactly one of the three layouts.
            mBind.layoutInit.isVisible = it == CalibrationState.INIT_CALIBRATION
            mBind.layoutStart.isVisible = it == CalibrationState.START_CALIBRATION
            if (it == CalibrationState.COMPLETE_CALIBRATION) {
                // On completion the result image fades in to full opacity over 100 ms.
                mBind.ivResult.animate().apply {
                    alpha(1.0f)
                    duration = 100
                }.start()
            }
            mBind.layoutComplete.isVisible = it == CalibrationState.COMPLETE_CALIBRATION
        }
        calibrationViewModel.pollingLiveData.observe(this) {
            // Shows the failure image until setPollingValue(true) is called, because initData sets
            // this value to false.
            mBind.ivResult.setImageResource(if (it) R.mipmap.calibration_success else R.mipmap.calibration_failed)
        }
        remoterViewModel.otherData.observe(this) {
            // Null is skipped. onDestroy posts null to clear the shared value.
            if (it != null) {
                // Set true on every non-null message and set false only by the pass or fail
                // branch.
                calibrationViewModel.isRunning = true
                if (it.isStarted && it.isReady) {
                    applyGray(true)
                }
                mBind.leftRocker.setProgress(it)
                mBind.rightRocker.setProgress(it)
                applyWheelImages(it)

                //第一步完成，进入第二步
                if (it.isStarted) {
                    dismissLoadingDialog()
                    calibrationViewModel.resultLiveData.value =
                        CalibrationState.START_CALIBRATION
                }
                // Fires only on the change from not passed to passed. For example, if the remote
                // keeps sending finished and passed, the first message triggers this branch, and
                // later ones see calibration?.isPassed == true and skip it, so the countdown is
                // not restarted.
                if (it.isFinished && it.isPassed && calibration?.isPassed != true) {
                    calibrationViewModel.isRunning = false
                    calibrationViewModel.setPollingValue(true)
                    mBind.titleBar.setTitle(R.string.Calibration_succeeded)
                    //第二步校准成功
                    calibrationViewModel.resultLiveData.value =
                        CalibrationState.COMPLETE_CALIBRATION
                    startExitCountdown()
                }
                // Same edge rule for failure, though it does not require isFinished.
                if (it.isFailed && calibration?.isFailed != true) {
                    calibrationViewModel.setPollingValue(false)
                    mBind.titleBar.setTitle(R.string.Calibration_failed)
                    calibrationViewModel.resultLiveData.value =
                        CalibrationState.COMPLETE_CALIBRATION
                    calibrationViewModel.isRunning = false
                    startExitCountdown()
                }
                try {
                    // Taken after the checks so the next message is compared with this one. If
                    // clone throws, the older copy stays and the error is logged.
                    calibration = it.clone()
                } catch (e: Exception) {
                    LogUtil.e("SettingRemoterCalibrationFragment", "赋值失败:${e.message}")
                }
            }
        }

        stepViewModel.stepStateLive.observe(this) {
            // true shows the step-two icon, false the step-one icon.
            if (it) {
                mBind.ivStep.setImageResource(R.mipmap.icon_remoter_calibration_step_2)
            } else {
                mBind.ivStep.setImageResource(R.mipmap.icon_remoter_calibration_step1)
            }
        }
    }


    private fun startExitCountdown() {
        // Builds a new controller on each call, counting 5 seconds. Each tick shows "Exiting(Ns)".
        countDownController = CountDownController(5, onTick = {
            mBind.tvExitCountdown.text = "${getString(R.string.Exiting)}(${it}s)"
        }, onFinish = {
            settingViewModel.landEvent.value = false
        })
        countDownController?.start()
    }

    override fun onDestroy() {
        // Posting null prevents the next observer of this activity-scoped LiveData from receiving
        // this screen's last calibration data straight away.
        remoterViewModel.isConnectedState = true
        calibrationViewModel.reset()
        remoterViewModel.otherData.value = null
        calibration = null
        // Cancel so onFinish cannot post a land event after the fragment is gone.
        countDownController?.cancel()
        countDownController = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Marks that onResume should reset the layout to its initial view.
        remoterViewModel.isConnectedState = true
    }

    override fun onResume() {
        super.onResume()
        if (remoterViewModel.isConnectedState) {
            //初始化状态
            mBind.leftRocker.leftRocker = true
            mBind.rightRocker.leftRocker = false
            // Sets visibility directly and leaves resultLiveData unchanged.
            mBind.layoutInit.visibility = View.VISIBLE
            mBind.layoutStart.visibility = View.GONE
            mBind.layoutComplete.visibility = View.GONE
            remoterViewModel.isConnectedState = false
        }
    }

}
