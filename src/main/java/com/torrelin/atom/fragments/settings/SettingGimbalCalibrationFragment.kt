/*
 * Runs gimbal calibration from the settings screen and drives its views from a calibration state
 * machine held in calibrationViewModel. Pressing the start button in the INIT or FAIL state, with
 * the drone connected, passes the current gimbal state, fly state and gimbal setting to
 * startCalibration. Device results arrive through cameraViewModel.calibrationResult and set the
 * state, and the state observer then switches which views show. The live video is bound to this
 * screen's native surface while videoState names this fragment. onDestroy hands videoState back to
 * VIDEO_FRAGMENT and clears the shared result.
 */
package com.torrelin.atom.fragments.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.model.CommonToast
import com.lorrovia.common.utils.CountDownController
import com.zenlenix.log.LogUtil
import com.torrelin.resource.R
import com.drasano.enums.RenderType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.CalibrationState
import unnamed.CalibrationViewModel
import unnamed.CameraViewModel
import unnamed.DroneModelResources
import unnamed.FlightViewModel
import unnamed.FragmentType
import unnamed.GimbalCalibrationBinding
import unnamed.GimbalViewModel
import unnamed.KernelViewModel
import unnamed.VideoViewModel

class SettingGimbalCalibrationFragment : BaseFragment<GimbalCalibrationBinding>() {

    companion object

    /**
     * Scoped to this fragment, so each new instance starts with a fresh calibration state, while
     * the other view models are activity-scoped and shared with other screens.
     */
    val calibrationViewModel by viewModels<CalibrationViewModel>()
    private val droneViewModel by activityViewModels<KernelViewModel>()
    private val settingViewModel by activityViewModels<FlightViewModel>()
    private val lapseViewModel by activityViewModels<CameraViewModel>()
    private val renderViewModel by activityViewModels<VideoViewModel>()
    private val cameraViewModel by activityViewModels<GimbalViewModel>()


    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): GimbalCalibrationBinding {
        return GimbalCalibrationBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        mBind.calibrationPicture.setImageResource(DroneModelResources.getGimbalCalibrationImage())
        mBind.calibrationTipsOne.setText(getString(DroneModelResources.getGimbalCalibrationTip()))
        mBind.calibrationTipsTwo.setText(getString(DroneModelResources.getGimbalCalibrationTip()))
        // The same decodeConfig.renderType later decides in initObserver whether binding must wait
        // for a hardware surface.
        mBind.nativeSurface.create(renderViewModel.decodeConfig.renderType)
        // Starting in INIT makes the state observer show the start button and the first tip.
        calibrationViewModel.setCalibrationState(CalibrationState.CALIBRATION_INIT,true)

        mBind.titleView.setTitle(getString(R.string.Settings_Calibration_Gimbal_Calibration))
        mBind.resultTips.setText(getString(R.string.Calibration_succeeded))
        mBind.startCalibrationButton.setText(getString(R.string.Button_Start_Calibration))
    }


    override fun initListener() {
        mBind.titleView.setOnRightClick {
            // Sets the same flightEvent value that the success countdown sets when it finishes;
            // this button is disabled while calibration is in START.
            droneViewModel.flightEvent.value = false
        }
        mBind.startCalibrationButton.setOnClickListener {
            // Only INIT and FAIL react to a tap; in START and SUCCESS the state observer hides the
            // button, and any tap in another state does nothing.
            if (calibrationViewModel.calibrationState.value == CalibrationState.CALIBRATION_INIT) {
                if (droneViewModel.isConnect()) {
                    calibrationViewModel.startCalibration(cameraViewModel.gimbalState.value,settingViewModel.flyState.value,cameraViewModel.gimbalSetting.value)
                } else {
                    droneViewModel.commonToast.value =
                        CommonToast(R.string.Navigation_Bar_Drone_not_connected)
                }
            } else if (calibrationViewModel.calibrationState.value == CalibrationState.CALIBRATION_FAIL) {
                if (droneViewModel.isConnect()) {
                    calibrationViewModel.startCalibration(cameraViewModel.gimbalState.value,settingViewModel.flyState.value,cameraViewModel.gimbalSetting.value)
                } else {
                    droneViewModel.commonToast.value =
                        CommonToast(R.string.Navigation_Bar_Drone_not_connected)
                }
            }
        }
    }

    /**
     * Created in restartCountDown and cancelled in onDestroy, so its onFinish cannot fire after
     * this fragment is destroyed.
     */
    var countDownController: CountDownController? = null

    override fun initObserver() {
        // Set before observing, so the observer is handed this matching value once active and
        // binds the render view straight away.
        renderViewModel.videoState.value = FragmentType.GIMBAL_CALIBRATION_FRAGMENT
        renderViewModel.videoState.observe(this) {
            if (it == FragmentType.GIMBAL_CALIBRATION_FRAGMENT) {
                // YUV rendering binds at once; otherwise binding waits for the hardware surface
                // callback and then runs on the main dispatcher in lifecycleScope, which is
                // cancelled once the fragment's lifecycle is destroyed.
                if (renderViewModel.decodeConfig.renderType == RenderType.YUV) {
                    renderViewModel.bindRenderView(mBind.nativeSurface)
                } else {
                    mBind.nativeSurface.getHwSurface { surface ->
                        lifecycleScope.launch(Dispatchers.Main) {
                            renderViewModel.bindRenderView(mBind.nativeSurface)
                        }
                    }
                }
            }
        }
        calibrationViewModel.calibrationState.observe(this) {
            // Reads the current value rather than the observer's argument; both hold the value
            // just delivered.
            when (calibrationViewModel.calibrationState.value) {
                CalibrationState.CALIBRATION_INIT -> {
                    //初始化状态
                    mBind.calibrationTipsOne.visibility = View.VISIBLE
                    mBind.startCalibrationButton.visibility = View.VISIBLE
                    mBind.startCalibrationButton.setText(getString(R.string.Button_Start_Calibration))
                    mBind.loadingView.visibility = View.GONE
                    mBind.loadingView.stop()
                    mBind.calibrationTipsTwo.visibility = View.GONE
                    mBind.successImage.visibility = View.GONE
                    mBind.resultTips.visibility = View.GONE
                    mBind.titleView.setRightEnabled(true)
                }
                CalibrationState.CALIBRATION_START -> {
                    //校准中状态
                    mBind.calibrationTipsOne.visibility = View.GONE
                    mBind.startCalibrationButton.visibility = View.GONE
                    mBind.loadingView.visibility = View.VISIBLE
                    mBind.loadingView.start()
                    mBind.calibrationTipsTwo.visibility = View.VISIBLE
                    mBind.successImage.visibility = View.GONE
                    mBind.resultTips.visibility = View.GONE
                    mBind.titleView.setRightEnabled(false)
                }
                CalibrationState.CALIBRATION_SUCCESS -> {
                    //校准成功
                    mBind.calibrationTipsOne.visibility = View.GONE
                    mBind.startCalibrationButton.visibility = View.GONE
                    mBind.loadingView.visibility = View.GONE
                    mBind.loadingView.stop()
                    mBind.calibrationTipsTwo.visibility = View.GONE
                    mBind.successImage.visibility = View.VISIBLE
                    mBind.successImage.setImageResource(R.mipmap.calibration_success2)
                    mBind.resultTips.visibility = View.VISIBLE
                    mBind.resultTips.setText(getString(R.string.Calibration_succeeded))
                    mBind.titleView.setRightEnabled(true)
                    // Starts the 3-second countdown that ends by setting flightEvent to false.
                    restartCountDown()
                }
                CalibrationState.CALIBRATION_FAIL -> {
                    //校准失败
                    mBind.calibrationTipsOne.visibility = View.GONE
                    mBind.startCalibrationButton.visibility = View.VISIBLE
                    // The same button is reused with re-calibrate text, and the tap handler's FAIL
                    // branch starts calibration again.
                    mBind.startCalibrationButton.setText(getString(R.string.Button_Re_calibrate))
                    mBind.loadingView.visibility = View.GONE
                    mBind.loadingView.stop()
                    mBind.calibrationTipsTwo.visibility = View.GONE
                    mBind.successImage.visibility = View.VISIBLE
                    mBind.successImage.setImageResource(R.mipmap.calibration_fail2)
                    mBind.resultTips.visibility = View.VISIBLE
                    mBind.resultTips.setText(getString(R.string.Calibration_failed))
                    mBind.titleView.setRightEnabled(true)
                }
                else -> {}
            }
        }
        // Overrides the visibility that the state observer set, so whichever of the two fires last
        // decides whether the button shows.
        calibrationViewModel.buttonVisible.observe(this) {
            mBind.startCalibrationButton.visibility = if (it) View.VISIBLE else View.GONE
        }
        calibrationViewModel.toastCode.observe(this) {
            // Forwards calibration message codes to the activity-wide toast.
            droneViewModel.commonToast.value = CommonToast(it)
        }

        // Gimbal calibration result: 1 started, 3 succeeded, 4 failed
        cameraViewModel.calibrationResult.observe(this) {
            // Any other value, including the null written in onDestroy, is ignored. Branches 3 and
            // 4 also set the image and texts directly, matching what the state observer sets for
            // SUCCESS and FAIL.
            when (it) {
                1 -> {
                    calibrationViewModel.setCalibrationState(CalibrationState.CALIBRATION_START, false)
                    calibrationViewModel.setLoading(true)
                }
                3 -> {
                    calibrationViewModel.setCalibrationState(CalibrationState.CALIBRATION_SUCCESS, false)
                    mBind.successImage.setImageResource(R.mipmap.calibration_success2)
                    calibrationViewModel.setLoading(false)
                }
                4 -> {
                    calibrationViewModel.setCalibrationState(CalibrationState.CALIBRATION_FAIL, true)
                    mBind.resultTips.setText(getString(R.string.Calibration_failed))
                    mBind.successImage.setImageResource(R.mipmap.calibration_fail2)
                    mBind.startCalibrationButton.setText(getString(R.string.Button_Re_calibrate))
                    calibrationViewModel.setLoading(false)
                }
                else -> {}
            }
        }
        //缩时摄影
        lapseViewModel.modeChanging.observe(this) {
            // While time-lapse is open, the countdown view runs from the supplied countDown;
            // otherwise it is stopped.
            if (it.isOpenLapse) {
                mBind.countdownView.start(it.countDown)
            } else {
                mBind.countdownView.stop()
            }
        }
    }

    /**
     * Each tick rewrites the success text with the remaining seconds, so a tick of 2 shows the
     * succeeded text followed by "  (2s)". Ticks are skipped once the fragment is no longer added
     * or is detached.
     */
    private fun restartCountDown() {
        countDownController =
            CountDownController(3, onTick = { seconds ->
                if (isAdded && !isDetached) {
                    mBind.resultTips.text =
                        "${getString(R.string.Calibration_succeeded)}  (${seconds}s)"
                }
            }, onFinish = { droneViewModel.flightEvent.value = false })
        countDownController?.start()
    }


    override fun isClickThrough(): Boolean {
        return false
    }


    override fun onDestroy() {
        super.onDestroy()
        LogUtil.infoWithTag("SettingGimbalCalibrationFragment", "onDestroy")
        // Releases the native surface that was created in initData.
        mBind.nativeSurface.destroy()
        // Returns the video to VIDEO_FRAGMENT so that observers of this activity-scoped value can
        // rebind elsewhere.
        renderViewModel.videoState.value = FragmentType.VIDEO_FRAGMENT
        // calibrationResult is shared through the activity, so without this reset a later
        // calibration screen would be replayed the old 3 or 4 and jump straight to success or
        // failure.
        cameraViewModel.calibrationResult.value = null
        calibrationViewModel.setLoading(false)
        // Cancelling before dropping the reference stops a pending onFinish from changing
        // flightEvent after the screen is gone.
        countDownController?.cancel()
        countDownController = null

    }

}
