/*
 * Drives the camera's right-hand control column: the capture button, mode and settings buttons,
 * gallery shortcut, zoom button with its drag bar, middle-zoom toggle, gimbal pitch scale, and the
 * AI and weightless parameter panels. initListener connects views to handlers that either write
 * into the activity-scoped view models or send zoom values through KeyCommandSender. initObserver
 * subscribes to those view models and re-runs the update and refresh methods, which recompute each
 * control's visibility, enabled state and alpha from the current state. Zoom gestures share
 * zoomRange with uiHandler, where message 3 re-posts itself every 20 ms and sends the zoom
 * whenever the wanted value changed, until message 4 or onDestroy stops it. aiControl is lateinit
 * and is assigned in initData, so an observer or onDestroy that reaches it before then throws.
 */
package com.torrelin.atom.fragments.camera

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.model.CommonToast
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog
import com.zenlenix.log.LogUtil
import com.torrelin.atom.bean.FingerScale
import com.torrelin.atom.utils.LapseTime
import com.torrelin.protocol.data.bean.CamProModeParam
import com.torrelin.protocol.data.bean.UsbPortStatus
import com.torrelin.protocol.data.send.entity.CameraProMode
import com.torrelin.protocol.data.send.entity.ExecuteAIParam
import com.torrelin.resource.R
import unnamed.AiControlPresenter
import unnamed.AiExecuteType
import unnamed.AiState
import unnamed.ByteUtils
import unnamed.CameraAction
import unnamed.CameraCommands2
import unnamed.CameraMode
import unnamed.CameraStatus2
import unnamed.CameraViewModel
import unnamed.DebouncedClickListener
import unnamed.DelayedTaskManager
import unnamed.DeviceHelper
import unnamed.DeviceManager
import unnamed.DeviceModel
import unnamed.DialogManager
import unnamed.DroneError
import unnamed.DroneNoticeBean
import unnamed.FeatureAvailability
import unnamed.FlightSettings
import unnamed.FlightViewModel
import unnamed.FragmentToast
import unnamed.GimbalViewModel
import unnamed.GuideStore
import unnamed.KernelViewModel
import unnamed.KeyCommandSender
import unnamed.NoticeViewModel
import unnamed.NumberUtils
import unnamed.PanoramaState
import unnamed.RemoterViewModel
import unnamed.ResourceHelper
import unnamed.TimeFormatter
import unnamed.UnitFormatter
import unnamed.VideoResolution
import unnamed.ViewUtils

/**
 * Views are reached through mBind, typed by the CameraRightControlBinding parameter.
 * onCreateViewBinding inflates that binding without attaching it to the container.
 */
class CameraRightControlFragment : BaseFragment<CameraRightControlBinding>() {
    companion object
    /**
     * Each view model is obtained with activityViewModels, so the instance is shared with the
     * hosting activity and its other fragments. The internal ones are visible to other code in the
     * same module. cameraViewModel supplies fingerScale, panelState, panelShowing and
     * sdCardFormatter; almost all other camera state comes from proModeViewModel.
     */
    internal val cameraViewModel: KernelViewModel by activityViewModels()
    internal val proModeViewModel: CameraViewModel by activityViewModels()
    private val gimbalViewModel: GimbalViewModel by activityViewModels()
    internal val flightViewModel: FlightViewModel by activityViewModels()
    private val settingsViewModel: RemoterViewModel by activityViewModels()
    /**
     * Only connectionObserver uses this, to queue camera errors as notices.
     */
    private val toastViewModel: NoticeViewModel by activityViewModels()
    /**
     * True while no tvCamZoom drag is under way. The first event of a drag sets it to false and
     * ACTION_UP sets it back to true.
     */
    private var touchEnabled = true
    /**
     * first is the zoom factor currently wanted and second the previous one. Starting at (1, 1)
     * means nothing is pending. Message 3 sends first only when the two differ, then sets both to
     * first, so an unchanged value is never sent twice.
     */
    private var zoomRange = Pair(1f, 1f)
    /**
     * Built in initData from the activity and three of the view models. It owns the AI guide,
     * picker, countdown counters and AI film sync that this fragment forwards to.
     */
    internal lateinit var aiControl: AiControlPresenter
    /**
     * Kept so showFormatDialog can refuse to open a second dialog while one is showing, and so
     * dismissFormatDialog can close it.
     */
    private var confirmDialog: CommonTwoButtonDialog? = null
    /**
     * Set by showMiddleZoomGuide and cleared by resetMiddleZoom. While it is true,
     * refreshZoomVisibility and refreshMiddleZoom keep the zoom root and middle-zoom button shown
     * and enabled, whatever the feature state says.
     */
    private var middleZoomActive = false

    /**
     * Stores ivCapture's x position, truncated to Int, in FlightSettings. It only has meaning
     * after layout, which is why initData posts it.
     */
    private fun saveCaptureButtonPosition() {
        FlightSettings.saveCaptureButtonX(mBind.ivCapture.x.toInt())
    }


    /**
     * Flips the record toggle before sending, so the value sent matches the new selection.
     */
    private fun onStartRecordClick(view: View) {
        mBind.ivAiStartRecord.isSelected = !mBind.ivAiStartRecord.isSelected
        // ivAiStartRecord goes to param2 and is read back from param2 == 1 when the follow panel is
        // rebuilt.
        proModeViewModel.applyAiParams(param2 = if (mBind.ivAiStartRecord.isSelected) 1 else 0)
    }

    /**
     * Flips the toggle first, then picks an encoding from the execute type and device. HITCHCOCK
     * on ATOM3, and SKYWARD with extended params, pack both toggles into one byte. SKYWARD on
     * ATOM3 without extended params sends only bit 7. Every other case reaches the last line and
     * sends 1 or 0. Example: on ATOM3 in HITCHCOCK with back selected and direction off, only bit
     * 7 of the sent value is set.
     */
    private fun onBackParamClick(view: View) {
        mBind.ivAiBackParam.isSelected = !mBind.ivAiBackParam.isSelected
        when (proModeViewModel.executeType()) {
            AiExecuteType.HITCHCOCK -> {
                if (DeviceHelper.getDeviceModel() == DeviceModel.ATOM3) {
                    val left = mBind.ivAiBackParam.isSelected
                    val right = mBind.ivAiDirectionParam.isSelected
                    // Bit 7 carries ivAiBackParam's state and bit 0 carries ivAiDirectionParam's,
                    // so both toggles share one param byte. updateHitchcockParams and
                    // updateSkywardParams read the same layout back.
                    val params = ByteUtils.setBit(
                        ByteUtils.setBit(0x00.toByte(), 7, if (left) 1 else 0),
                        0,
                        if (right) 1 else 0
                    )
                    proModeViewModel.applyAiParams(params.toInt())
                    return
                }
            }

            // The extended-params check runs before the device check. So on a device with extended
            // params the bit-7-only ATOM3 branch below is never reached.
            AiExecuteType.SKYWARD -> {
                if (proModeViewModel.isExtendedAiParams()) {
                    val leftParam = mBind.ivAiBackParam.isSelected
                    val rightParam = mBind.ivAiDirectionParam.isSelected
                    val params = ByteUtils.setBit(
                        ByteUtils.setBit(0x00.toByte(), 7, if (leftParam) 1 else 0),
                        0,
                        if (rightParam) 1 else 0
                    )
                    proModeViewModel.applyAiParams(params.toInt())
                    return
                }
                if (DeviceHelper.getDeviceModel() == DeviceModel.ATOM3) {
                    // updateSkywardParams reads this back with an exact param1 == 128 test on
                    // ATOM3.
                    proModeViewModel.applyAiParams(if (mBind.ivAiBackParam.isSelected) 0b10000000 else 0b00000000)
                    return
                }
            }

            else -> {}
        }
        // Also reached by HITCHCOCK on devices other than ATOM3 and by SKYWARD on those devices
        // without extended params. updateHitchcockParams and updateSkywardParams read it back as
        // param1 == 1.
        proModeViewModel.applyAiParams(if (mBind.ivAiBackParam.isSelected) 1 else 0)
    }

    /**
     * Flips the direction toggle, then sends it in the slot each execute type uses. SHIFT uses
     * param2. CIRCLE, SCREW and COMET use param1. HITCHCOCK on ATOM3 and SKYWARD with extended
     * params pack it into bit 0 next to the back toggle's bit 7. For any other type or device,
     * only the toggle's selection changes.
     */
    private fun onDirectionParamClick(view: View) {
        mBind.ivAiDirectionParam.isSelected = !mBind.ivAiDirectionParam.isSelected
        when (proModeViewModel.executeType()) {
            AiExecuteType.SHIFT -> {
                // The executeAiParam observer restores this toggle for SHIFT from param2 == 1.
                proModeViewModel.applyAiParams(param2 = if (mBind.ivAiDirectionParam.isSelected) 1 else 0)
                return
            }

            AiExecuteType.CIRCLE, AiExecuteType.SCREW, AiExecuteType.COMET -> {
                // These three types read the toggle back from param1 == 1 when the panel is
                // rebuilt.
                proModeViewModel.applyAiParams(if (mBind.ivAiDirectionParam.isSelected) 1 else 0)
                return
            }

            AiExecuteType.HITCHCOCK -> {
                if (DeviceHelper.getDeviceModel() == DeviceModel.ATOM3) {
                    val leftParam = mBind.ivAiBackParam.isSelected
                    val rightParam = mBind.ivAiDirectionParam.isSelected
                    val params = ByteUtils.setBit(
                        ByteUtils.setBit(0x00.toByte(), 7, if (leftParam) 1 else 0),
                        0,
                        if (rightParam) 1 else 0
                    )
                    proModeViewModel.applyAiParams(params.toInt())
                    return
                }
            }

            AiExecuteType.SKYWARD -> {
                if (proModeViewModel.isExtendedAiParams()) {
                    val leftParam = mBind.ivAiBackParam.isSelected
                    val rightParam = mBind.ivAiDirectionParam.isSelected
                    val params = ByteUtils.setBit(
                        ByteUtils.setBit(0x00.toByte(), 7, if (leftParam) 1 else 0),
                        0,
                        if (rightParam) 1 else 0
                    )
                    proModeViewModel.applyAiParams(params.toInt())
                    return
                }
            }

            else -> {}
        }
    }

    /**
     * aiControl decides from the current AI state what a tap on the vision button does.
     */
    private fun onStartVisionClick(view: View) {
        aiControl.handleAiState()
    }

    private fun onMiddleZoomClick(view: View) {
        // The result comes back through the middleZoomEnabled observer, which sets ivMiddleZoom's
        // selection and recomputes the FOV on csbZoom.
        proModeViewModel.toggleMiddleZoom()
    }

    /** Hides the zoom bar when a touch lands outside of it; returns true if it was hidden. */
    fun hideZoomOnOutsideTouch(x: Float, y: Float): Boolean {
        // Acts only when the touch is outside csbZoom and the bar is showing. Pending hides are
        // cleared so message 2 runs once right away, and message 3 is removed so no further zoom
        // values are pushed.
        if (!ViewUtils.isTouchInView(mBind.csbZoom, x, y) && mBind.csbZoom.visibility == View.VISIBLE) {
            uiHandler.removeMessages(2)
            uiHandler.sendEmptyMessage(2)
            uiHandler.removeMessages(3)
            return true
        }
        return false
    }

    /**
     * attachToParent is false, which leaves attaching the view to the fragment machinery.
     */
    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        CameraRightControlBinding.inflate(inflater, container, false)

    override fun isClickThrough() = true

    override fun initData() {
        // Needs requireActivity, so it runs only once the fragment is attached. Every later use of
        // aiControl in observers, handlers and onDestroy depends on this assignment.
        aiControl = AiControlPresenter(requireActivity(), proModeViewModel, flightViewModel, gimbalViewModel)
        // ivCapture has no position until it is laid out. Posting defers the read of x until after
        // layout.
        mBind.ivCapture.post { saveCaptureButtonPosition() }
    }

    override fun initListener() {
        // The mode button is blocked with a toast in low-power mode. Otherwise ATOM3 in AI mode
        // opens the AI mode selector and everything else sets modeSelectorShowing, whose observer
        // refreshes the mode view, zoom and weightless panel.
        mBind.ivCaptureMode.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                if (proModeViewModel.lowPowerMode().value == true) {
                    FragmentToast.showToastResource(
                        this@CameraRightControlFragment,
                        R.string.TIPS_Low_Power_Mode_only_supports_1080p_24_fps_standard_recording
                    )
                    return
                }
                if (DeviceHelper.getDeviceModel() == DeviceModel.ATOM3 &&
                    proModeViewModel.isAiMode()
                ) {
                    proModeViewModel.showAiModeSelector()
                } else {
                    proModeViewModel.modeSelectorShowing().value = true
                }
            }
        })

        // The capture button's click logic lives in AiModeClickListener, which is given this
        // fragment.
        mBind.ivCapture.setOnClickListener(AiModeClickListener(this))
        mBind.ivAiStartRecord.setOnClickListener(::onStartRecordClick)
        mBind.ivAiBackParam.setOnClickListener(::onBackParamClick)
        mBind.ivAiDirectionParam.setOnClickListener(::onDirectionParamClick)
        mBind.ivStartVision.setOnClickListener(::onStartVisionClick)
        // Uses the same low-power gate as the mode button. updateSettingsButton keeps the button
        // enabled but dimmed in that mode, so a tap reaches this toast instead of being swallowed.
        mBind.ivCameraSettings.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                if (proModeViewModel.lowPowerMode().value == true) {
                    FragmentToast.showToastResource(
                        this@CameraRightControlFragment,
                        R.string.TIPS_Low_Power_Mode_only_supports_1080p_24_fps_standard_recording
                    )
                    return
                }
                proModeViewModel.toggleCameraSettings()
            }

        })
        mBind.ivGallery.setOnClickListener(GalleryShortcutClickListener(this))
        // A tap steps the zoom up to the next whole factor and wraps to 1 at the maximum. Integer
        // division drops any fraction. Example with maxZoom 4: zoomValue 250 gives 2, then i=3 is
        // the first value above it, so 3x is sent. zoomValue 400 gives 4, which is at or above the
        // maximum, so 1x is sent. A null zoomValue counts as 100, so 2x is sent. If maxZoom is
        // below 1 the loop does not run and the truncated factor is re-sent. The value goes out at
        // once, not through the message 3 loop.
        mBind.tvCamZoom.onClick = {
            var zoom = (proModeViewModel.zoomValue().value ?: 100) / 100
            var zoomTmp = proModeViewModel.maxZoom()
            for (i in 1..zoomTmp) {
                // Checked before the maximum test, so any factor below the maximum moves up by one
                // step.
                if (zoom < i) {
                    zoom = i
                    break
                }
                if (zoom >= proModeViewModel.maxZoom()) {
                    zoom = 1
                    break
                }
                if (i == zoomTmp)
                    break
            }
            zoomRange = Pair(zoom.toFloat(), zoomRange.first)
            val result = NumberUtils.toRoundedInt(zoomRange.first * 100)
            KeyCommandSender.getInstance().sendValue(CameraCommands2.zoomKey(), result)
            mBind.tvCamZoom.isSelected = true
            uiHandler.removeMessages(1)
            uiHandler.sendEmptyMessageDelayed(1, 5000)
        }

        // A long press swaps the zoom button for the drag bar, seeded with the current factor.
        // zoomBarShowing makes refreshZoomVisibility keep rootCamZoom hidden. Message 2 hides the
        // bar after 3 s unless a drag or zoom-start removes it first.
        mBind.tvCamZoom.onLongClick = {
            mBind.rootCamZoom.visibility = View.GONE
            mBind.csbZoom.setZoom((proModeViewModel.zoomValue().value ?: 100) / 100F)
            mBind.csbZoom.visibility = View.VISIBLE
            proModeViewModel.zoomBarShowing().value = true
            uiHandler.sendEmptyMessageDelayed(2, 3000)
        }

        mBind.tvCamZoom.onTouchAction = setOnTouchAction@{
            // While idle, only touches at x ≤ 0 in the button's coordinates start a drag on the
            // zoom bar. Every other touch returns here and is left to tvCamZoom's tap and
            // long-press.
            if (touchEnabled && it.x > 0F) return@setOnTouchAction
            // Drag start cancels the bar's auto-hide and starts the 20 ms push loop. It then
            // latches touchEnabled off, so later events of the same gesture reach csbZoom whatever
            // their x.
            if (touchEnabled) {
                uiHandler.removeMessages(2)
                uiHandler.sendEmptyMessage(3)
                mBind.csbZoom.startDrag(it)
                touchEnabled = false
            }
            // Resetting on ACTION_UP means the next gesture goes through the x test again. The UP
            // event still reaches csbZoom below, so the bar can end its drag and report the end
            // state.
            if (it.action == MotionEvent.ACTION_UP) {
                touchEnabled = true
            }
            mBind.csbZoom.onTouchEvent(it)
        }

        // Records every new factor from the bar in zoomRange, so the message 3 loop sends it on
        // its next tick. State 0 cancels auto-hide and starts the push loop. State 1 re-arms the 3
        // s hide if the bar is showing. It also stops the loop after 100 ms, which leaves several
        // 20 ms ticks to send the last value. Other states only update zoomRange.
        mBind.csbZoom.setOnZoomChangedListener { f, zoomState ->
            if (zoomRange.first != f) {
                zoomRange = Pair(f, zoomRange.first)
            }
            if (1 == zoomState) {
                if (mBind.csbZoom.visibility == View.VISIBLE) {
                    uiHandler.sendEmptyMessageDelayed(2, 3000)
                }
                uiHandler.sendEmptyMessageDelayed(4, 100)
            } else if (zoomState == 0) {
                uiHandler.removeMessages(2)
                uiHandler.sendEmptyMessage(3)
            }
        }
        // The record shortcut's click logic lives in RecordClickListener, which is given this
        // fragment.
        mBind.switchRecordBtn.setOnClickListener(RecordClickListener(this))

        // Skipped entirely while the camera is busy. Otherwise it builds a RECORD CameraProMode
        // from the current mode and submode plus the panel's packed parameters, and sends it. When
        // the panel also reports an AI parameter, the expected-distance text is refreshed from
        // ai.param * 36, the same multiplier the cameraProMode and imperialUnits observers apply
        // to the decoded distance.
        mBind.weightlessnessParam.paramResults = { id, value, ai ->
            if (!proModeViewModel.isCameraBusy()) {
                val proMode = CameraProMode(
                    Pair(CameraMode.RECORD, proModeViewModel.cameraProMode().value?.cameraMode?.first),
                    Pair(
                        proModeViewModel.cameraProMode().value?.cameraSubMode?.first,
                        proModeViewModel.cameraProMode().value?.cameraSubMode?.first
                    ),
                    CamProModeParam(mBind.weightlessnessParam.getCamProModeParam())
                )
                ai?.let {
                    mBind.tvAiExpectDistance.text =
                        getString(
                            R.string.Toast_Expect_to_fly_100_meters_forward,
                            UnitFormatter.formatHeight(it.param * 36, flightViewModel.imperialUnits().value ?: false)
                        )
                }
                proModeViewModel.sendCameraProMode(proMode)
            }
        }

        with(ViewUtils) {
            // setOnSingleClick is called with ViewUtils as the receiver scope.
            mBind.ivMiddleZoom.setOnSingleClick { onMiddleZoomClick(it) }
        }
        // Sets the zoom root's initial visibility before any observer has fired.
        refreshZoomVisibility()
    }

    override fun initObserver() {
        // On disconnect this puts the camera back to IDLE with a default pro mode, hides the
        // gimbal scale, zoom bar and AI panel, cancels the AI countdown and releases aiControl. On
        // both connect and disconnect, every button and zoom control is then recomputed and the
        // capture button is told the new link state.
        proModeViewModel.cameraConnected().observe(this) {
            LogUtil.info("CameraRightControlFragment", "相机连接状态:$it")
            if (!it) {
                mBind.ivCameraSettings.isSelected = false
                proModeViewModel.setCameraStatus(CameraStatus2.IDLE)
                proModeViewModel.setCameraProMode(CameraProMode())
                mBind.vGimbalScale.visibility = View.INVISIBLE
                resetZoomUi()
                mBind.aiCountdown.cancel()
                aiControl.release()
            }
            updateCaptureModeView()
            refreshZoomVisibility()
            refreshMiddleZoom()
            refreshFov()
            updateCaptureModeButton()
            mBind.ivCapture.setCameraConnect(it)
            updateGalleryButton()
            updateSettingsButton()
            mBind.vGimbalScale.setRange(GuideStore.gimbalPitchRange())
        }
        // Maps each camera status onto the record indicator, timer and mode buttons, then
        // recomputes every dependent control. The recording groups schedule a one-second
        // "RecordVideo" task that refreshes the mode view. The isScheduled guard keeps repeated
        // emissions from queuing a second task under that key. Photo statuses and the fallback
        // cancel that task.
        proModeViewModel.cameraStatus().observe(this) {
            when (it) {
                CameraStatus2.AI_NIGHTING,
                CameraStatus2.SLOW_MOTIONING -> {
                    updateRecordShortcut()
                    mBind.rootRecordRed.visibility = View.VISIBLE
                    mBind.tvRecordTime.visibility = View.VISIBLE
                    mBind.tvPhotoTakeNumber.setResetView(false)
                    mBind.ivCapture.barProgress = 0F
                    if (!DelayedTaskManager.isScheduled("RecordVideo")) {
                        DelayedTaskManager.schedule("RecordVideo", 1000L) {
                            updateCaptureModeView()
                        }
                    }
                }

                // Unlike the first group, delayed-shot statuses do not call updateRecordShortcut.
                // They force the mode button visible and the record shortcut hidden.
                CameraStatus2.DELAY_SHOT_FREEING,
                CameraStatus2.DELAY_SHOT_SURROUNDING,
                CameraStatus2.DELAY_SHOT_ORIENTATIONING,
                CameraStatus2.DELAY_SHOT_ORBITING -> {
                    mBind.ivCaptureMode.visibility = View.VISIBLE
                    mBind.switchRecordBtn.visibility = View.GONE
                    mBind.rootRecordRed.visibility = View.VISIBLE
                    mBind.tvRecordTime.visibility = View.VISIBLE
                    mBind.tvPhotoTakeNumber.setResetView(false)
                    mBind.ivCapture.barProgress = 0F
                    if (!DelayedTaskManager.isScheduled("RecordVideo")) {
                        DelayedTaskManager.schedule("RecordVideo", 1000L) {
                            updateCaptureModeView()
                        }
                    }
                }

                CameraStatus2.RECORDING -> {
                    updateRecordShortcut()
                    // An AI flight that has started but is not in its running phase takes over the
                    // counter view, so the record timer and red dot stay hidden. Otherwise the
                    // normal recording UI is shown.
                    if (!proModeViewModel.isAiRunning() && proModeViewModel.isAiStarted()) {
                        mBind.tvPhotoTakeNumber.setResetView(true)
                        mBind.rootRecordRed.visibility = View.GONE
                        mBind.tvRecordTime.visibility = View.GONE
                    } else {
                        mBind.tvPhotoTakeNumber.setResetView(false)
                        mBind.ivCapture.barProgress = 0F
                        mBind.rootRecordRed.visibility = View.VISIBLE
                        mBind.tvRecordTime.visibility = View.VISIBLE
                        if (!DelayedTaskManager.isScheduled("RecordVideo")) {
                            DelayedTaskManager.schedule("RecordVideo", 1000L) {
                                updateCaptureModeView()
                            }
                        }
                    }
                }

                CameraStatus2.TAKING_PHOTO,
                CameraStatus2.BKTING,
                CameraStatus2.TAKEING_8K,
                CameraStatus2.TAKEING_CONTINUOUS_SHOOT -> {
                    mBind.ivCaptureMode.visibility = View.VISIBLE
                    mBind.switchRecordBtn.visibility = View.GONE
                    mBind.rootRecordRed.visibility = View.GONE
                    mBind.tvRecordTime.visibility = View.GONE
                    DelayedTaskManager.cancel("RecordVideo")
                }

                CameraStatus2.TIMER_TAKING_PHOTO -> {
                    mBind.ivCaptureMode.visibility = View.VISIBLE
                    mBind.switchRecordBtn.visibility = View.GONE
                    mBind.rootRecordRed.visibility = View.GONE
                    mBind.tvRecordTime.visibility = View.GONE
                    DelayedTaskManager.cancel("RecordVideo")
                }

                CameraStatus2.TAKEING_HORIZONTAL_180,
                CameraStatus2.TAKEING_VERTICAL_180,
                CameraStatus2.TAKEING_SUPER_WIDE_ANGLE,
                CameraStatus2.TAKEING_SPHERICAL -> {
                    mBind.ivCaptureMode.visibility = View.VISIBLE
                    mBind.switchRecordBtn.visibility = View.GONE
                    mBind.rootRecordRed.visibility = View.GONE
                    mBind.tvRecordTime.visibility = View.GONE
                    DelayedTaskManager.cancel("RecordVideo")
                }

                else -> {
                    mBind.aiCountdown.cancel()
                    mBind.rootRecordRed.visibility = View.GONE
                    mBind.tvRecordTime.visibility = View.GONE
                    mBind.ivCaptureMode.visibility = View.VISIBLE
                    mBind.switchRecordBtn.visibility = View.GONE
                    proModeViewModel.recordTime().value = 0L
                    if (!proModeViewModel.isShooting()) {
                        mBind.tvPhotoTakeNumber.setResetView(false)
                    }
                    mBind.ivCapture.barProgress = 0F
                    DelayedTaskManager.cancel("RecordVideo")
                }
            }
            // On devices without the advanced camera, an open zoom bar is closed on every status
            // change and the zoom button text is rebuilt.
            if (proModeViewModel.zoomBarShowing().value == true && !proModeViewModel.hasAdvancedCamera()) {
                mBind.csbZoom.visibility = View.GONE
                proModeViewModel.zoomBarShowing().value = false
                mBind.tvCamZoom.text = buildZoomText()
                mBind.tvCamZoom.isSelected = false
            }

            updateCaptureModeView()
            updateCaptureModeButton()
            updateGalleryButton()
            refreshZoomVisibility()
            refreshMiddleZoom()
            updateSettingsButton()
            aiControl.refresh()
            updateCaptureButton()
            // Uses the status just emitted, with the AI state and execute type read from the view
            // model.
            applyCaptureButtonStatus(proModeViewModel.cameraProMode().value, it, proModeViewModel.aiState().value?.first, proModeViewModel.executeType())
        }
        proModeViewModel.takePhotoMode().observe(this) {
            // A null photo mode leaves the shortcut's current look in place.
            if (it != null) {
                mBind.switchRecordBtn.setTakePhotoView(it)
            }
        }
        proModeViewModel.cameraSettingsShowing().observe(this) {
            mBind.ivCameraSettings.isSelected = it
        }
        // Pinch gestures on the preview reach zoom through handleFingerScale and the message 3
        // loop.
        cameraViewModel.fingerScale().observe(this) {
            handleFingerScale(it)
        }
        // Buttons and zoom are refreshed even for a null mode. Only a non-null weightless mode
        // decodes the stored weightless parameter, where bit 0 is direction, bit 1 is mode and
        // bits 2 to 9 are distance.
        proModeViewModel.cameraProMode().observe(this) {
            if (it != null) {
                updateProModeVisibility()
                if (it.isWeightlessness()) {
                    mBind.weightlessnessParam.setCamProModeParam(proModeViewModel.weightlessParam())
                    var weightlessConfigVal = proModeViewModel.weightlessParam().toInt()
                    // Example: weightlessParam 45 is binary 101101, so distance is 45 shr 2 = 11
                    // and the text shows the height for 11 * 36 = 396.
                    val distance = (weightlessConfigVal shr 2) and 0xff
                    mBind.tvAiExpectDistance.text =
                        getString(
                            R.string.Toast_Expect_to_fly_100_meters_forward,
                            UnitFormatter.formatHeight(distance * 36, flightViewModel.imperialUnits().value ?: false)
                        )
                    // With 45, mode is (45 shr 1) and 1 = 0 and dir is (45 and 1) shl 7 = 128, so
                    // param1 is 128 and param2 is 11. Direction moves to bit 7 and mode stays in
                    // bit 0, the layout the AI toggles use.
                    proModeViewModel.setExecuteAiParam(ExecuteAIParam(AiExecuteType.WEIGHTLESS_SHUTTLE).also { param ->
                        val mode = (weightlessConfigVal shr 1) and 0x01
                        val dir = ((weightlessConfigVal and 0x01) shl 7) and 0xff
                        param.param1 = mode + dir
                        param.param2 = distance
                    })
                }
            }
            updateSettingsButton()
            refreshZoomVisibility()
            refreshMiddleZoom()
        }
        // The guide is shown only when the gimbal is not busy. Nothing in this observer retries
        // later if it was busy.
        proModeViewModel.aiReadyEvent().observe(this) {
            if (it == true) {
                if (!gimbalViewModel.isGimbalBusy()) {
                    aiControl.showAiGuide()
                }
            }
        }
        // The first notification with no stored LapseTime builds one, but only for a non-null
        // interval of at least 2000. Example: param1 2500 gives 2500 / 1000 = 2. The fourth
        // callback clears the stored instance, so the notification after that builds a new one.
        // Every later notification is forwarded to update. Below 2000 nothing happens and
        // lapseTime stays null, so each notification re-checks.
        proModeViewModel.lapseNotify().observe(this) {
            if (it != null) {
                if (proModeViewModel.lapseTime() == null) {
                    val lapseInterval = proModeViewModel.cameraProMode().value?.camProModeParam?.param1?.toInt()
                    if (lapseInterval != null && lapseInterval >= 2000) {
                        proModeViewModel.setLapseTime(
                            LapseTime(
                                lapseInterval / 1000, it.countDown, it.finishNum.first,
                                { mBind.tvPhotoTakeNumber.setResetView(true) },
                                { mBind.ivCapture.barProgress = 0F },
                                { proModeViewModel.statusLight().blink() },
                                { proModeViewModel.setLapseTime(null) },
                                lifecycle
                            )
                        )
                        mBind.tvPhotoTakeNumber.setResetView(true)
                        mBind.tvPhotoTakeNumber.text = it.formatFinishNum()
                        // The light blinks on this first notification only when it reports the
                        // full countdown and shot 1.
                        if (it.countDown == lapseInterval / 1000 && it.finishNum.first == 1) {
                            proModeViewModel.statusLight().blink()
                        }
                    }
                } else {
                    proModeViewModel.lapseTime()?.update(it.countDown, it.finishNum.first)
                }
            }
        }

        // Progress drives the counter text and the capture ring. The status light blinks only for
        // values 1 to 99, not at 0 or 100.
        proModeViewModel.panoramaNotify().observe(this) {
            when (it.type()) {
                PanoramaState.TAKE_PROGRESS -> {
                    mBind.tvPhotoTakeNumber.setResetView(true)
                    mBind.tvPhotoTakeNumber.text = it.text()
                    mBind.ivCapture.barProgress = it.progress().toFloat()
                    refreshZoomVisibility()
                    if (it.progress() in 1..99) {
                        proModeViewModel.statusLight().blink()
                    }
                }
                PanoramaState.CONFLATE_FAIL -> {
                    FragmentToast.showToastResource(
                        this@CameraRightControlFragment,
                        R.string.Toast_Stitching_failed_Photos_have_been_saved_to_the_SD_card
                    )
                }
                PanoramaState.TOO_STRIKE_EXIT -> {
                    FragmentToast.showToastResource(
                        this@CameraRightControlFragment,
                        R.string.Toast_Control_stick_toggled_Pano_mode_exited
                    )
                }
                else -> {}
            }
        }
        // Blocking capture affects the gallery, capture, settings and mode buttons at once.
        proModeViewModel.captureBlocked().observe(this) {
            updateGalleryButton()
            updateCaptureButton()
            updateSettingsButton()
            updateCaptureModeButton()
        }
        proModeViewModel.recordTime().observe(this) {
            // The value is multiplied by 1000 before formatting.
            mBind.tvRecordTime.text = TimeFormatter.formatDuration(it * 1000)
        }
        // Each pending pro mode is forwarded to the camera as is.
        proModeViewModel.pendingProMode().observe(this) {
            proModeViewModel.sendCameraProMode(it)
        }
        proModeViewModel.modeSelectorShowing().observe(this) {
            updateProModeVisibility()
            updateCaptureModeView()
            refreshZoomVisibility()
        }
        cameraViewModel.panelState().observe(this) {
            updateProModeVisibility()
        }
        cameraViewModel.panelShowing().observe(this) {
            updateProModeVisibility()
        }
        // observeForever is not bound to a lifecycle, so onDestroy removes connectionObserver by
        // hand.
        proModeViewModel.cameraError().observeForever(connectionObserver)
        proModeViewModel.cameraAction().observe(this) {
            // Both branches end the same way: stopping the recording or the timed shooting returns
            // the status to IDLE, which re-runs the cameraStatus observer.
            if (it == CameraAction.STOP_RECORDING) {
                if (proModeViewModel.isRecordingVideo()) {
                    proModeViewModel.setCameraStatus(CameraStatus2.IDLE)
                } else if (proModeViewModel.isTimedShooting()) {
                    proModeViewModel.setCameraStatus(CameraStatus2.IDLE)
                }
            }
        }
        proModeViewModel.storageReady().observe(this) {
            updateCaptureButton()
        }

        // Entering low-power mode closes the mode selector and panel and raises a flight error.
        // Leaving it removes the error. The mode and settings buttons stay enabled in both cases;
        // only their alpha changes.
        proModeViewModel.lowPowerMode().observe(this) {
            if (it) {
                proModeViewModel.modeSelectorShowing().value = false
                cameraViewModel.panelState().value = VideoResolution.GONE
                flightViewModel.addError(DroneError.CAMERA_LOW_POWER_MODE)
            } else {
                flightViewModel.removeError(DroneError.CAMERA_LOW_POWER_MODE)
            }
            updateCaptureModeButton()
            updateSettingsButton()
        }
        proModeViewModel.sdCardState().observe(this) {
            updateCaptureButton()
        }
        // A maximum of 1 or less hides the drag bar; see applyMaxZoom.
        proModeViewModel.maxZoomValueLive().observe(this) {
            applyMaxZoom(it)
        }
        // The text is rebuilt on every value. The highlight is set, and cleared again 5 s after
        // the last change, only while zoom is active.
        proModeViewModel.zoomValue().observe(this) {
            if (proModeViewModel.isZoomActive()) {
                mBind.tvCamZoom.isSelected = true
                uiHandler.removeMessages(1)
                uiHandler.sendEmptyMessageDelayed(1, 5000)
            }
            mBind.tvCamZoom.text = buildZoomText()
        }
        // Each true value shows the scale and moves its hide back to 2 s after the latest
        // adjustment. The propeller-protection toast fires when pitch is exactly 20 with
        // protection, guard, flight and altitude conditions all met. Its enabling flag is turned
        // off there and back on when adjusting ends.
        gimbalViewModel.pitchAdjusting().observe(this) {
            if (it) {
                mBind.vGimbalScale.visibility = View.VISIBLE
                uiHandler.removeMessages(6)
                uiHandler.sendEmptyMessageDelayed(6, 2000)
                if (gimbalViewModel.pitch()
                        .value == 20 && gimbalViewModel.isPropellerProtection() && flightViewModel.isPropellerGuardEnabled() &&
                    proModeViewModel.isInFlight() && !proModeViewModel.isLowAltitude()
                ) {
                    gimbalViewModel.setPitchToastEnabled(false)
                    FragmentToast.showToastResource(
                        this@CameraRightControlFragment,
                        R.string.Toast_In_Propeller_Protection_mode_the_maximum_tilt_angle_of_the_gimbal_is_20
                    )
                }
            } else {
                gimbalViewModel.setPitchToastEnabled(true)
            }
        }
        gimbalViewModel.pitch().observe(this) {
            // Reads the LiveData again instead of the emitted value; a null pitch is drawn as 0.
            mBind.vGimbalScale.setControlPitch(gimbalViewModel.pitch().value ?: 0)
        }
        // The same flag both opens the format dialog and closes it.
        proModeViewModel.formatRequest().observe(this) {
            if (it) {
                showFormatDialog()
            } else {
                dismissFormatDialog()
            }
        }

        // Re-renders unit-dependent text: the AI picker, the weightless distance decoded from bits
        // 2 to 9 as in the cameraProMode observer, and the panel's feet flag. A null value counts
        // as metric.
        flightViewModel.imperialUnits().observe(this) {
            aiControl.applyPickerParam(mBind.rvAiModeParam)
            val distance = (proModeViewModel.weightlessParam().toInt() shr 2) and 0xff
            mBind.tvAiExpectDistance.text = getString(R.string.Toast_Expect_to_fly_100_meters_forward, UnitFormatter.formatHeight(distance * 36, it ?: false))
            mBind.weightlessnessParam.setFt(it ?: false)
        }
        flightViewModel.aiEnableState().observe(this) {
            aiControl.syncCounters(it)
        }
        // While AI is running, the parameter panel is hidden unless AI is idle, and the counter
        // and ring are cleared. Otherwise each AI state sets the counter, ring and panel itself.
        // AI_BACK also hides a visible record timer and shows the returning text. Every dependent
        // control is then recomputed with the new state.
        proModeViewModel.aiState().observe(this) {
            aiControl.onAiStatusChanged(it)
            if (proModeViewModel.isAiRunning()) {
                if (!proModeViewModel.isAiIdle()) {
                    if (mBind.rlAiModeParamRoot.visibility != View.GONE) {
                        mBind.rlAiModeParamRoot.visibility = View.GONE
                    }
                }
                mBind.tvPhotoTakeNumber.setResetView(false)
                mBind.ivCapture.barProgress = 0F
            } else {
                when (it.first) {
                    AiState.AI_START -> {
                        mBind.tvPhotoTakeNumber.setResetView(false)
                        mBind.ivCapture.barProgress = 0F
                        aiControl.refresh()
                    }
                    AiState.AI_BACK -> {
                        if (mBind.tvRecordTime.visibility != View.GONE) {
                            mBind.rootRecordRed.visibility = View.GONE
                            mBind.tvRecordTime.visibility = View.GONE
                        }
                        mBind.tvPhotoTakeNumber.setResetView(true)
                        mBind.tvPhotoTakeNumber.text = getString(R.string.TIPS_Returning)
                        mBind.ivCapture.barProgress = 0F
                        if (mBind.rlAiModeParamRoot.visibility != View.GONE) {
                            mBind.rlAiModeParamRoot.visibility = View.GONE
                        }
                    }
                    AiState.AI_COUNTDOWN -> {
                        mBind.tvPhotoTakeNumber.setResetView(false)
                        mBind.ivCapture.barProgress = 0F
                        if (mBind.rlAiModeParamRoot.visibility != View.GONE) {
                            mBind.rlAiModeParamRoot.visibility = View.GONE
                        }
                    }
                    AiState.AI_PROGRESS -> {
                        mBind.tvPhotoTakeNumber.setResetView(true)
                        if (mBind.rlAiModeParamRoot.visibility != View.GONE) {
                            mBind.rlAiModeParamRoot.visibility = View.GONE
                        }
                    }

                    else -> {
                        mBind.tvPhotoTakeNumber.setResetView(false)
                        mBind.ivCapture.barProgress = 0F
                        if (mBind.rlAiModeParamRoot.visibility != View.GONE) {
                            mBind.rlAiModeParamRoot.visibility = View.GONE
                        }
                    }
                }
            }
            updateProModeVisibility()
            applyCaptureButtonStatus(
                proModeViewModel.cameraProMode().value,
                proModeViewModel.cameraStatus().value,
                it.first,
                proModeViewModel.executeType()
            )
            updateCaptureButton()
            refreshZoomVisibility()
            refreshMiddleZoom()
            updateCaptureModeButton()
            updateGalleryButton()
            updateSettingsButton()
            updateRecordShortcut()
        }

        // true starts the countdown view for the presenter's duration and hands it two callbacks
        // that refresh the mode and settings buttons. false resets the view.
        proModeViewModel.aiCountdown().observe(this) {
            if (it) {
                LogUtil.info("CameraRightControlFragment", "开启AI倒计时")
                mBind.aiCountdown.start(AiControlPresenter.countdownDuration(), lifecycle, {
                    updateCaptureModeButton()
                }, {
                    updateSettingsButton()
                })
            } else {
                LogUtil.info("CameraRightControlFragment", "重置AI倒计时")
                mBind.aiCountdown.reset()
            }
        }

        // A null param skips the panel and capture-button work but still refreshes zoom, record
        // shortcut and mode button. Once AI has started the panel is hidden. When AI is idle, each
        // execute type builds its own panel from cached params. In any other AI state only
        // WEIGHTLESS_SHUTTLE hides the panel and other types leave it unchanged.
        proModeViewModel.executeAiParam().observe(this) { param ->
            LogUtil.info("CameraRightControlFragment", "参数:$param 本地AI执行状态:${proModeViewModel.localAiState()}")
            param?.let {
                if (proModeViewModel.isAiStarted()) {
                    mBind.rlAiModeParamRoot.visibility = View.GONE
                } else if (proModeViewModel.isAiIdle()) {
                    when (it.executeType) {
                        AiExecuteType.AI_FOLLOW,
                        AiExecuteType.AI_ADJOINT -> {
                            mBind.vAiParamLine2.visibility = View.GONE
                            // With a locked target, the follow panel and its controls are hidden.
                            // Otherwise the panel width depends on whether ivAiStartRecord or
                            // ivStartVision is shown.
                            if (proModeViewModel.isTargetLocked()) {
                                mBind.rlAiModeParamRoot.visibility = View.GONE
                                mBind.vAiParamLine1.visibility = View.GONE
                                mBind.ivAiStartRecord.visibility = View.GONE
                                mBind.ivStartVision.visibility = View.GONE
                            } else {
                                mBind.rlAiModeParamRoot.visibility = View.VISIBLE
                                mBind.vAiParamLine2.visibility = View.GONE
                                mBind.vAiParamLine1.visibility = View.VISIBLE
                                // The advanced camera shows the record toggle at 112 dp wide.
                                // Other devices show the vision button at 137 dp wide.
                                if (proModeViewModel.hasAdvancedCamera()) {
                                    mBind.ivAiStartRecord.visibility = View.VISIBLE
                                    mBind.ivStartVision.visibility = View.GONE
                                    mBind.rlAiModeParamRoot.layoutParams = (mBind.rlAiModeParamRoot.layoutParams as RelativeLayout.LayoutParams).also {
                                        it.width = ResourceHelper.dpToPx(requireActivity(), 112)
                                        it.height = ResourceHelper.dpToPx(requireActivity(), 49)
                                    }
                                    proModeViewModel.aiParamCache()[it.executeType]?.let {
                                        mBind.ivAiStartRecord.isSelected = it.param2 == 1
                                    }
                                } else {
                                    mBind.ivAiStartRecord.visibility = View.GONE
                                    mBind.ivStartVision.visibility = View.VISIBLE
                                    mBind.rlAiModeParamRoot.layoutParams = (mBind.rlAiModeParamRoot.layoutParams as RelativeLayout.LayoutParams).also {
                                        it.width = ResourceHelper.dpToPx(requireActivity(), 137)
                                        it.height = ResourceHelper.dpToPx(requireActivity(), 49)
                                    }
                                }
                            }
                        }
                        // RECESS shows the back toggle and the picker in a 195 by 120 dp panel.
                        // The cached param restores the toggle from param1 == 1. The elvis branch
                        // covers a missing cache entry by seeding the picker from the incoming
                        // param.
                        AiExecuteType.RECESS -> {
                            mBind.rlAiModeParamRoot.visibility = View.VISIBLE
                            mBind.vAiParamLine1.visibility = View.GONE
                            mBind.vAiParamLine2.visibility = View.VISIBLE

                            mBind.ivAiBackParam.visibility = View.VISIBLE
                            mBind.vAiParamLine3.visibility = View.VISIBLE
                            mBind.ivAiDirectionParam.visibility = View.GONE
                            mBind.vAiParamLine4.visibility = View.GONE
                            mBind.rvAiModeParam.visibility = View.VISIBLE

                            mBind.rlAiModeParamRoot.layoutParams = (mBind.rlAiModeParamRoot.layoutParams as RelativeLayout.LayoutParams).also {
                                it.width = ResourceHelper.dpToPx(requireActivity(), 195)
                                it.height = ResourceHelper.dpToPx(requireActivity(), 120)
                            }
                            mBind.rvAiModeParam.layoutParams = (mBind.rvAiModeParam.layoutParams as LinearLayout.LayoutParams).also {
                                it.width = ResourceHelper.dpToPx(requireActivity(), 90)
                                it.height = ResourceHelper.dpToPx(requireActivity(), 120)
                            }
                            proModeViewModel.aiParamCache()[it.executeType]?.let {
                                mBind.ivAiBackParam.isSelected = it.param1 == 1
                                aiControl.updatePicker(mBind.rvAiModeParam, it)
                            } ?: aiControl.updatePicker(mBind.rvAiModeParam, it)
                        }
                        AiExecuteType.SKYWARD -> {
                            updateSkywardParams(it)
                        }
                        AiExecuteType.HITCHCOCK -> {
                            updateHitchcockParams(it)
                        }
                        // These types show the direction toggle with its direction icon and the
                        // picker. The toggle is restored from param1 == 1, matching
                        // onDirectionParamClick.
                        AiExecuteType.CIRCLE,
                        AiExecuteType.SCREW,
                        AiExecuteType.COMET -> {
                            mBind.rlAiModeParamRoot.visibility = View.VISIBLE
                            mBind.vAiParamLine1.visibility = View.GONE
                            mBind.vAiParamLine2.visibility = View.VISIBLE

                            mBind.ivAiBackParam.visibility = View.GONE
                            mBind.vAiParamLine3.visibility = View.GONE
                            mBind.ivAiDirectionParam.visibility = View.VISIBLE
                            mBind.vAiParamLine4.visibility = View.VISIBLE
                            mBind.rvAiModeParam.visibility = View.VISIBLE
                            mBind.ivAiDirectionParam.setImageResource(R.drawable.selector_ai_direction_param)
                            mBind.rlAiModeParamRoot.layoutParams = (mBind.rlAiModeParamRoot.layoutParams as RelativeLayout.LayoutParams).also {
                                it.width = ResourceHelper.dpToPx(requireActivity(), 195)
                                it.height = ResourceHelper.dpToPx(requireActivity(), 120)
                            }
                            mBind.rvAiModeParam.layoutParams = (mBind.rvAiModeParam.layoutParams as LinearLayout.LayoutParams).also {
                                it.width = ResourceHelper.dpToPx(requireActivity(), 90)
                                it.height = ResourceHelper.dpToPx(requireActivity(), 120)
                            }
                            proModeViewModel.aiParamCache()[it.executeType]?.let {
                                mBind.ivAiDirectionParam.isSelected = it.param1 == 1
                                aiControl.updatePicker(mBind.rvAiModeParam, it)
                            } ?: aiControl.updatePicker(mBind.rvAiModeParam, it)
                        }
                        // SHIFT shows both toggles but no picker, in a 160 by 49 dp panel. Back is
                        // restored from param1 and direction from param2, the slots
                        // onBackParamClick and onDirectionParamClick send for SHIFT.
                        AiExecuteType.SHIFT -> {
                            mBind.rlAiModeParamRoot.visibility = View.VISIBLE
                            mBind.vAiParamLine1.visibility = View.GONE
                            mBind.vAiParamLine2.visibility = View.VISIBLE

                            mBind.ivAiBackParam.visibility = View.VISIBLE
                            mBind.vAiParamLine3.visibility = View.VISIBLE
                            mBind.ivAiDirectionParam.visibility = View.VISIBLE
                            mBind.vAiParamLine4.visibility = View.GONE
                            mBind.rvAiModeParam.visibility = View.GONE
                            mBind.ivAiDirectionParam.setImageResource(R.drawable.selector_ai_direction_param)
                            mBind.rlAiModeParamRoot.layoutParams = (mBind.rlAiModeParamRoot.layoutParams as RelativeLayout.LayoutParams).also {
                                it.width = ResourceHelper.dpToPx(requireActivity(), 160)
                                it.height = ResourceHelper.dpToPx(requireActivity(), 49)
                            }
                            proModeViewModel.aiParamCache()[it.executeType]?.let {
                                mBind.ivAiBackParam.isSelected = it.param1 == 1
                                mBind.ivAiDirectionParam.isSelected = it.param2 == 1
                            }
                        }
                        else -> {
                            // Types without a panel hide it.
                            mBind.rlAiModeParamRoot.visibility = View.GONE
                        }
                    }
                } else if (it.executeType == AiExecuteType.WEIGHTLESS_SHUTTLE) {
                    mBind.rlAiModeParamRoot.visibility = View.GONE
                }
                updateCaptureButton()
                applyCaptureButtonStatus(proModeViewModel.cameraProMode().value, proModeViewModel.cameraStatus().value, proModeViewModel.aiState().value?.first, it.executeType)
            }
            refreshZoomVisibility()
            updateRecordShortcut()
            updateCaptureModeButton()
        }
        // GPS and height readiness go only to aiControl, which checks them before AI starts.
        flightViewModel.gpsState().observe(this) {
            aiControl.setGpsReady(it)
        }
        flightViewModel.heightState().observe(this) {
            aiControl.setHeightReady(it)
        }
        // The counter and ring show AI progress only while AI is in progress but not running. For
        // example, 42 shows "42%" and fills the ring to 42. The film sync gets every value
        // regardless.
        flightViewModel.aiProgress().observe(this) {
            if (proModeViewModel.isAiInProgress() && !proModeViewModel.isAiRunning()) {
                if (mBind.tvRecordTime.visibility != View.GONE) {
                    mBind.rootRecordRed.visibility = View.GONE
                    mBind.tvRecordTime.visibility = View.GONE
                }
                mBind.tvPhotoTakeNumber.setResetView(true)
                mBind.tvPhotoTakeNumber.text = "$it%"
                mBind.ivCapture.barProgress = it.toFloat()
            }
            aiControl.syncAiFilm(it)
        }
        proModeViewModel.aiFinishedEvent().observe(this) {
            aiControl.onAiFinished()
        }
        // A motor state change stops the AI countdown. Clearing the flag makes the aiCountdown
        // observer reset its view, and a counting-down AI state goes back to IDLE.
        flightViewModel.motorState().observe(this) {
            if (proModeViewModel.aiCountdown().value == true) {
                proModeViewModel.aiCountdown().value = false
            }
            if (proModeViewModel.isAiCountingDown()) {
                proModeViewModel.setAiState(AiState.IDLE)
            }
            updateCaptureButton()
            updateProModeVisibility()
        }

        // A change in flying state cancels the AI countdown the same way a motor change does.
        flightViewModel.flyingState().observe(this) {
            if (proModeViewModel.aiCountdown().value == true) {
                proModeViewModel.aiCountdown().value = false
            }
            if (proModeViewModel.isAiCountingDown()) {
                proModeViewModel.setAiState(AiState.IDLE)
            }
            updateCaptureButton()
            updateProModeVisibility()
        }

        flightViewModel.homePointState().observe(this) {
            updateCaptureButton()
            updateProModeVisibility()
        }

        proModeViewModel.getUsbPortStatus().observe(this) {
            updateCaptureButton()
        }

        // Lens, camera info, indoor state and zoom support all feed
        // FeatureAvailability.middleZoomState, so each one re-runs refreshMiddleZoom.
        proModeViewModel.lensState().observe(this) {
            refreshMiddleZoom()
        }

        proModeViewModel.cameraInfo().observe(this) {
            refreshMiddleZoom()
        }

        flightViewModel.indoorState().observe(this) {
            refreshMiddleZoom()
        }

        proModeViewModel.zoomSupported().observe(this) {
            refreshMiddleZoom()
        }
        proModeViewModel.middleZoomEnabled().observe(this) {
            mBind.ivMiddleZoom.isSelected = it == true
            refreshFov()
        }
        // Only a true value raises the hint toast.
        proModeViewModel.lowAltitudeFollowOff().observe(this) {
            if (it == true) {
                proModeViewModel.getCommonToast().value = CommonToast(R.string.Toast_Enable_Low_Altitude_Follow_in_Settings_to_activate_Low_Altitude_Follow_mode)
            }
        }
        // The tip is shown once, then FlightSettings is told not to show it again.
        proModeViewModel.propellerGuardFitted().observe(this) {
            if (it == true) {
                if (FlightSettings.needsPropellerGuardTip()) {
                    proModeViewModel.getCommonToast().value = CommonToast(R.string.Toast_Installing_Propeller_Guard_enables_low_altitude_follow_up)
                    FlightSettings.setNeedsPropellerGuardTip(false)
                }
            }
        }
        // Only the SKYWARD and HITCHCOCK panels depend on the extended-params option, so only they
        // are rebuilt, and only while AI is idle.
        proModeViewModel.aiParamOptionChanged().observe(this) {
            proModeViewModel.executeAiParam().value?.let {
                if (proModeViewModel.isAiIdle()) {
                    when (it.executeType) {
                        AiExecuteType.SKYWARD -> {
                            updateSkywardParams(it)
                        }
                        AiExecuteType.HITCHCOCK -> {
                            updateHitchcockParams(it)
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Each camera error becomes a notice unless an equal one is already queued.
     */
    private val connectionObserver = Observer<DroneError> {
        toastViewModel.addNoticeIfAbsent(DroneNoticeBean(it))
    }
    /**
     * Releases the presenter and view model and cancels the keyed record task. Removing all
     * uiHandler messages stops the 20 ms push loop and pending hides, whose handlers touch mBind.
     * The forever observer is removed before super.onDestroy.
     */
    override fun onDestroy() {
        aiControl.release()
        proModeViewModel.release()
        DelayedTaskManager.cancel("RecordVideo")
        uiHandler.removeCallbacksAndMessages(null)
        proModeViewModel.cameraError().removeObserver(connectionObserver)
        super.onDestroy()
    }

    /**
     * Disabled and dimmed when the camera is not ready or capture is blocked, and in weightless
     * mode during return, landing or takeoff. Enabled with click checks when storage is ready, an
     * SD card is present, storage is not full and no external USB device is attached. Otherwise
     * the button stays enabled, at full alpha only when idle AI can start. A running capture or
     * timed shot there turns click checks off and forces the status to IDLE.
     */
    internal fun updateCaptureButton() {
        if (!proModeViewModel.isCameraReady() ||
            proModeViewModel.captureBlocked().value == true
        ) {
            ViewUtils.setEnabledWithAlpha(mBind.ivCapture, false)
        } else {
            if (proModeViewModel.isWeightlessMode()) {
                if (flightViewModel.isReturning() || flightViewModel.isLanding() || flightViewModel.isTakingOff()) {
                    ViewUtils.setEnabledWithAlpha(mBind.ivCapture, false)
                    return
                }
            }
            if (proModeViewModel.storageReady().value == true &&
                proModeViewModel.isSdCardAvailable() && !proModeViewModel.isStorageFull()
                && !UsbPortStatus.isExternalDevice(proModeViewModel.getUsbPortStatus().value)
            ) {
                ViewUtils.setEnabledWithAlpha(mBind.ivCapture, true)
                mBind.ivCapture.setCheckClick(true)
            } else {
                if (proModeViewModel.isAiIdle() && proModeViewModel.canStartAi()) {
                    ViewUtils.setFullAlpha(mBind.ivCapture, true)
                } else {
                    ViewUtils.setFullAlpha(mBind.ivCapture, false)
                }
                ViewUtils.setViewEnabled(mBind.ivCapture, true)
                if (proModeViewModel.isCapturing()) {
                    mBind.ivCapture.setCheckClick(false)
                    proModeViewModel.setCameraStatus(CameraStatus2.IDLE)
                    return
                }
                if (proModeViewModel.isTimedShooting()) {
                    mBind.ivCapture.setCheckClick(false)
                    proModeViewModel.setCameraStatus(CameraStatus2.IDLE)
                    return
                }
                mBind.ivCapture.setCheckClick(true)
            }
        }
    }

    /**
     * Weightless mode is checked first, so it overrides the AI type with WEIGHTLESS_SHUTTLE even
     * when AI mode also applies. Without either mode, the icon gets no AI information.
     */
    private fun applyCaptureButtonStatus(proMode: CameraProMode?, status: CameraStatus2?, ai: AiState?, aiType: AiExecuteType?) {
        when {
            proModeViewModel.isWeightlessMode() -> mBind.ivCapture.updateCaptureIcon(proMode, status, ai, AiExecuteType.WEIGHTLESS_SHUTTLE)
            proModeViewModel.isAiMode() -> mBind.ivCapture.updateCaptureIcon(proMode, status, ai, aiType)
            else -> mBind.ivCapture.updateCaptureIcon(proMode, status)
        }
    }

    /**
     * Checked in priority order: the middle-zoom guide forces the root visible, then blocked
     * digital zoom or an open drag bar hide it. Otherwise the root is shown and the zoom button is
     * disabled only for target lock, night shot or slow motion on devices without the advanced
     * camera. In that case its pending highlight timeout is dropped.
     */
    private fun refreshZoomVisibility() {
        if (middleZoomActive) {
            mBind.rootCamZoom.visibility = View.VISIBLE
        } else if (FeatureAvailability.isDigitalZoomBlocked(proModeViewModel, false, true)) {
            mBind.rootCamZoom.visibility = View.GONE
        } else if (proModeViewModel.zoomBarShowing().value == true) {
            mBind.rootCamZoom.visibility = View.GONE
        } else {
            mBind.rootCamZoom.visibility = View.VISIBLE
            if ((proModeViewModel.isTargetLocked() || proModeViewModel.isNightShotMode() || proModeViewModel.isSlowMotionMode()) && !proModeViewModel.hasAdvancedCamera()) {
                mBind.tvCamZoom.isSelected = false
                ViewUtils.setViewEnabled(mBind.tvCamZoom, false)
                uiHandler.removeMessages(1)
            } else {
                ViewUtils.setViewEnabled(mBind.tvCamZoom, true)
            }
        }
    }

    private fun updateCaptureModeView() {
        // The mode icon depends on whether the selector is open and on the current pro mode.
        mBind.ivCaptureMode.updateMode(proModeViewModel.modeSelectorShowing().value == true, proModeViewModel.cameraProMode().value)
    }

    /**
     * When the feature is available the button stays enabled even in low-power mode, only dimmed,
     * so the click handler can show the low-power toast.
     */
    private fun updateCaptureModeButton() {
        if (FeatureAvailability.isCaptureModeEnabled(proModeViewModel)) {
            ViewUtils.setViewEnabled(mBind.ivCaptureMode, true)
            ViewUtils.setFullAlpha(mBind.ivCaptureMode, proModeViewModel.lowPowerMode().value != true)
        } else {
            ViewUtils.setEnabledWithAlpha(mBind.ivCaptureMode, false)
        }
    }

    /**
     * Enabled state and alpha both follow the feature check.
     */
    private fun updateGalleryButton() {
        ViewUtils.setEnabledWithAlpha(mBind.ivGallery, FeatureAvailability.isGalleryEnabled(proModeViewModel))
    }

    private fun updateSettingsButton() {
        if (FeatureAvailability.isCameraSettingsEnabled(proModeViewModel)) {
            ViewUtils.setViewEnabled(mBind.ivCameraSettings, true)
            ViewUtils.setFullAlpha(mBind.ivCameraSettings, proModeViewModel.lowPowerMode().value != true)
        } else {
            ViewUtils.setEnabledWithAlpha(mBind.ivCameraSettings, false)
        }
    }

    /**
     * switchRecordBtn replaces ivCaptureMode only when the device supports quick record, capture is
     * under way, and the drone is in flight or AI is running. In every other case ivCaptureMode is
     * shown.
     */
    private fun updateRecordShortcut() {
        val device = DeviceManager.currentDevice()
        // A null current device falls through to the default at the end.
        if (device != null && device.supportsQuickRecord() && proModeViewModel.isCapturing()) {
            if (!proModeViewModel.isInFlight() && !proModeViewModel.isAiRunning()) {
                mBind.ivCaptureMode.visibility = View.VISIBLE
                mBind.switchRecordBtn.visibility = View.GONE
                return
            }
            mBind.ivCaptureMode.visibility = View.GONE
            mBind.switchRecordBtn.visibility = View.VISIBLE
            return
        }
        mBind.ivCaptureMode.visibility = View.VISIBLE
        mBind.switchRecordBtn.visibility = View.GONE
    }

    /**
     * Builds the HITCHCOCK panel with the back toggle and a 90 by 120 dp picker. Extended params
     * widen the panel to 255 dp and add the direction toggle. Restored values come from the cached
     * param when there is one, otherwise the picker is seeded from the incoming param.
     */
    private fun updateHitchcockParams(aiParam: ExecuteAIParam) {
        mBind.rlAiModeParamRoot.visibility = View.VISIBLE
        mBind.vAiParamLine1.visibility = View.GONE
        mBind.vAiParamLine2.visibility = View.VISIBLE
        mBind.ivAiBackParam.visibility = View.VISIBLE
        mBind.vAiParamLine3.visibility = View.VISIBLE
        mBind.rvAiModeParam.visibility = View.VISIBLE
        mBind.rvAiModeParam.layoutParams = (mBind.rvAiModeParam.layoutParams as LinearLayout.LayoutParams).also {
            it.width = ResourceHelper.dpToPx(requireActivity(), 90)
            it.height = ResourceHelper.dpToPx(requireActivity(), 120)
        }
        // With extended params, ivAiDirectionParam is shown and both bits are decoded from the
        // cached param1. Without them, ivAiDirectionParam is hidden and deselected, so
        // onBackParamClick packs 0 into bit 0.
        if (proModeViewModel.isExtendedAiParams()) {
            mBind.ivAiDirectionParam.visibility = View.VISIBLE
            mBind.vAiParamLine4.visibility = View.VISIBLE
            mBind.ivAiDirectionParam.setImageResource(R.drawable.selector_ai_parallel_retreat)
            mBind.rlAiModeParamRoot.layoutParams = (mBind.rlAiModeParamRoot.layoutParams as RelativeLayout.LayoutParams).also {
                it.width = ResourceHelper.dpToPx(requireActivity(), 255)
                it.height = ResourceHelper.dpToPx(requireActivity(), 120)
            }
            proModeViewModel.aiParamCache()[aiParam.executeType]?.let {
                // Bit 7 holds the back option, bit 0 the direction option
                val backBit = ByteUtils.getBit(it.param1.toByte(), 7)
                val directionBit = ByteUtils.getBit(it.param1.toByte(), 0)
                mBind.ivAiBackParam.isSelected = backBit == 1
                mBind.ivAiDirectionParam.isSelected = directionBit == 1
                aiControl.updatePicker(mBind.rvAiModeParam, it)
            } ?: aiControl.updatePicker(mBind.rvAiModeParam, aiParam)
        } else {
            mBind.ivAiDirectionParam.visibility = View.GONE
            mBind.ivAiDirectionParam.isSelected = false
            mBind.vAiParamLine4.visibility = View.GONE
            mBind.rlAiModeParamRoot.layoutParams = (mBind.rlAiModeParamRoot.layoutParams as RelativeLayout.LayoutParams).also {
                it.width = ResourceHelper.dpToPx(requireActivity(), 195)
                it.height = ResourceHelper.dpToPx(requireActivity(), 120)
            }
            proModeViewModel.aiParamCache()[aiParam.executeType]?.let {
                if (DeviceHelper.getDeviceModel() == DeviceModel.ATOM3) {
                    // On ATOM3 without extended params, ivAiBackParam shows selected when bit 7 of
                    // param1 is set, matching the byte onBackParamClick packs.
                    mBind.ivAiBackParam.isSelected = ByteUtils.getBit(it.param1.toByte(), 7) == 1
                } else {
                    mBind.ivAiBackParam.isSelected = it.param1 == 1
                }
                aiControl.updatePicker(mBind.rvAiModeParam, it)
            } ?: aiControl.updatePicker(mBind.rvAiModeParam, aiParam)
        }
    }

    /**
     * Builds the SKYWARD panel. With extended params the direction toggle gets the turns icon and
     * the panel is 250 dp wide; without them the toggle is hidden and deselected and the panel is
     * 195 dp. On ATOM3 without extended params, back is selected only for param1 exactly 128, the
     * value onBackParamClick sends. Other devices test param1 == 1.
     */
    private fun updateSkywardParams(aiParam: ExecuteAIParam) {
        mBind.rlAiModeParamRoot.visibility = View.VISIBLE
        mBind.vAiParamLine1.visibility = View.GONE
        mBind.vAiParamLine2.visibility = View.VISIBLE
        mBind.ivAiBackParam.visibility = View.VISIBLE
        mBind.vAiParamLine3.visibility = View.VISIBLE
        mBind.rvAiModeParam.visibility = View.VISIBLE
        if (proModeViewModel.isExtendedAiParams()) {
            mBind.ivAiDirectionParam.visibility = View.VISIBLE
            mBind.vAiParamLine4.visibility = View.VISIBLE
            mBind.ivAiDirectionParam.setImageResource(R.drawable.selector_ai_number_turns)
            mBind.rlAiModeParamRoot.layoutParams = (mBind.rlAiModeParamRoot.layoutParams as RelativeLayout.LayoutParams).also {
                it.width = ResourceHelper.dpToPx(requireActivity(), 250)
                it.height = ResourceHelper.dpToPx(requireActivity(), 120)
            }
        } else {
            mBind.ivAiDirectionParam.visibility = View.GONE
            mBind.ivAiDirectionParam.isSelected = false
            mBind.vAiParamLine4.visibility = View.GONE
            mBind.rlAiModeParamRoot.layoutParams = (mBind.rlAiModeParamRoot.layoutParams as RelativeLayout.LayoutParams).also {
                it.width = ResourceHelper.dpToPx(requireActivity(), 195)
                it.height = ResourceHelper.dpToPx(requireActivity(), 120)
            }
        }
        mBind.rvAiModeParam.layoutParams = (mBind.rvAiModeParam.layoutParams as LinearLayout.LayoutParams).also {
            it.width = ResourceHelper.dpToPx(requireActivity(), 90)
            it.height = ResourceHelper.dpToPx(requireActivity(), 120)
        }
        proModeViewModel.aiParamCache()[aiParam.executeType]?.let {
            if (proModeViewModel.isExtendedAiParams()) {
                val backBit = ByteUtils.getBit(it.param1.toByte(), 7)
                val directionBit = ByteUtils.getBit(it.param1.toByte(), 0)
                mBind.ivAiBackParam.isSelected = backBit == 1
                mBind.ivAiDirectionParam.isSelected = directionBit == 1
            } else {
                mBind.ivAiBackParam.isSelected = if (DeviceHelper.getDeviceModel() == DeviceModel.ATOM3) {
                    it.param1 == 128
                } else {
                    it.param1 == 1
                }
                mBind.ivAiDirectionParam.isSelected = false
            }
            aiControl.updatePicker(mBind.rvAiModeParam, it)
        } ?: aiControl.updatePicker(mBind.rvAiModeParam, aiParam)
    }

    /**
     * Forces the middle-zoom button into its plain state: visible, unselected, full alpha, the
     * fixed normal icon, enabled and clickable. It then requests a relayout of the zoom root.
     */
    fun showMiddleZoom() {
        mBind.rootCamZoom.visibility = View.VISIBLE
        mBind.ivMiddleZoom.visibility = View.VISIBLE
        mBind.ivMiddleZoom.isSelected = false
        mBind.ivMiddleZoom.alpha = 1F
        mBind.ivMiddleZoom.setImageResource(R.mipmap.icon_middle_zoom_nor)
        ViewUtils.setViewEnabled(mBind.ivMiddleZoom, true)
        ViewUtils.setClickableState(mBind.ivMiddleZoom, true)
        mBind.rootCamZoom.setBackgroundResource(R.drawable.shape_4d171717_22)
        mBind.rootCamZoom.requestLayout()
        mBind.ivMiddleZoom.invalidate()
    }

    /**
     * Sets middleZoomActive before showing, so later refreshes keep the button shown, and returns
     * the button view to the caller.
     */
    fun showMiddleZoomGuide(): View {
        middleZoomActive = true
        showMiddleZoom()
        return mBind.ivMiddleZoom
    }

    /**
     * The flag is cleared first so the refreshes below take their normal paths. The selector
     * drawable replaces the fixed icon set by showMiddleZoom, and selection is restored from the
     * view model.
     */
    fun resetMiddleZoom() {
        middleZoomActive = false
        mBind.ivMiddleZoom.setImageResource(R.drawable.selector_cam_middle_zoom)
        mBind.ivMiddleZoom.isSelected = proModeViewModel.isMiddleZoom()
        refreshZoomVisibility()
        refreshMiddleZoom()
    }

    /**
     * A maximum of 1 or less leaves nothing to zoom, so the bar is hidden and marked closed rather
     * than given the new range.
     */
    private fun applyMaxZoom(max: Int) {
        if (max > 1) {
            mBind.csbZoom.setMaxZoom(max)
        } else {
            mBind.csbZoom.visibility = View.GONE
            proModeViewModel.zoomBarShowing().value = false
        }
        refreshZoomVisibility()
    }

    /**
     * The bar's FOV comes from GuideStore for the current middle-zoom setting, including null.
     */
    private fun refreshFov() {
        mBind.csbZoom.setFov(GuideStore.fovFor(proModeViewModel.middleZoomEnabled().value))
    }

    /**
     * middleZoomState returns whether the button is visible (first) and whether it is enabled
     * (second). The root background is opaque only while the button is shown.
     */
    private fun refreshMiddleZoom() {
        if (middleZoomActive) {
            showMiddleZoom()
        } else {
            val visibility =
                FeatureAvailability.middleZoomState(proModeViewModel, flightViewModel)
            if (visibility.first) {
                mBind.ivMiddleZoom.visibility = View.VISIBLE
                ViewUtils.setViewEnabled(mBind.ivMiddleZoom, visibility.second)
                ViewUtils.setClickableState(mBind.ivMiddleZoom, visibility.second)
                mBind.rootCamZoom.setBackgroundResource(R.drawable.shape_4d171717_22)
            } else {
                mBind.ivMiddleZoom.visibility = View.GONE
                mBind.rootCamZoom.setBackgroundResource(R.drawable.shape_transparent_22)
            }
        }
    }

    /**
     * ACTION_DOWN syncs zoomRange to the camera's zoom, drops the highlight timeout and starts the
     * push loop. ACTION_MOVE computes a new factor but sends nothing itself; message 3 does. Any
     * other action rounds the factor, schedules the highlight to clear after 5 s and stops the
     * loop after 100 ms, which leaves ticks to send the final value.
     */
    private fun handleFingerScale(fingerScale: FingerScale) {
        if (fingerScale.action == MotionEvent.ACTION_DOWN) {
            if (zoomRange.first != (proModeViewModel.zoomValue().value ?: 100) / 100.0f) {
                zoomRange = Pair((proModeViewModel.zoomValue().value ?: 100) / 100.0f, zoomRange.first)
            }
            uiHandler.removeMessages(1)
            uiHandler.sendEmptyMessage(3)
        } else {
            if (fingerScale.action == MotionEvent.ACTION_MOVE) {
                // Convert the pinch factor into a new zoom through the field-of-view angle
                val alpha = (2 * Math.atan(43.2666 / (zoomRange.first * 26.7))).toFloat()
                val beta = alpha + (1 - fingerScale.factor) * 1.6f
                var range =
                    (43.2666f / Math.tan((beta / 2).toDouble()) / 26.7f).toFloat()
                // Clamped to the range 1 to maxZoom, so a pinch can never leave it.
                if (range > proModeViewModel.maxZoom()) {
                    range = proModeViewModel.maxZoom().toFloat()
                } else if (range < 1F) {
                    range = 1F
                }
                // An unchanged rounded value returns early, so zoomRange.second keeps the last
                // distinct value.
                if (zoomRange.first == NumberUtils.roundTo(range)) return
                zoomRange = Pair(NumberUtils.roundTo(range), zoomRange.first)
            } else {
                if (zoomRange.first != NumberUtils.roundTo(zoomRange.first)) {
                    zoomRange =
                        Pair(NumberUtils.roundTo(zoomRange.first), zoomRange.first)
                }
                uiHandler.removeMessages(1)
                uiHandler.sendEmptyMessageDelayed(1, 5000)
                uiHandler.sendEmptyMessageDelayed(4, 100)
            }
        }
    }

    /**
     * The weightless panel shows only in weightless mode with no selector or panel open, no AI
     * countdown or progress, no shooting, and no return, landing or takeoff. A null panelState or
     * panelShowing counts as closed.
     */
    private fun updateProModeVisibility() {
        if (proModeViewModel.isWeightlessMode()) {
            val visible = proModeViewModel.modeSelectorShowing().value != true && (cameraViewModel.panelState().value == null || cameraViewModel.panelState().value == VideoResolution.GONE) &&
                    ((cameraViewModel.panelShowing().value == null || cameraViewModel.panelShowing().value != true)) && !proModeViewModel.isAiCountingDown()
                    && !proModeViewModel.isAiInProgress() && !proModeViewModel.isShooting()
                    && !flightViewModel.isReturning() && !flightViewModel.isLanding() && !flightViewModel.isTakingOff()
            mBind.weightlessnessParam.visibility = if (visible) View.VISIBLE else View.GONE
            mBind.vWeightlessBg.visibility = if (visible) View.VISIBLE else View.GONE
        } else {
            mBind.weightlessnessParam.visibility = View.GONE
            mBind.vWeightlessBg.visibility = View.GONE
        }
    }

    /**
     * Does nothing while a dialog from an earlier call is still showing. The confirm action checks
     * the SD card when it is tapped, not when the dialog opens.
     */
    private fun showFormatDialog() {
        val dialog = confirmDialog
        if (dialog != null && dialog.isShowing) return
        confirmDialog = DialogManager.getInstance().showTwoButtonDialog(
            requireActivity(),
            getString(R.string.Popup_Format_the_SD_card_title),
            getString(R.string.Popup_Format_the_SD_card_tips),
            {
                if (!proModeViewModel.isSdCardAvailable()) {
                    FragmentToast.showToastResource(this, R.string.TIPS_Please_insert_an_SD_card)
                } else {
                    cameraViewModel.sdCardFormatter().format()
                }
            },
            getString(R.string.Button_Confirm),
            getString(R.string.Button_Cancel),
            onDismiss = {}
        )
        confirmDialog?.setAutoDismiss(true)
    }

    /**
     * Prints a whole factor without decimals and anything else rounded to one place. Example:
     * zoomValue 200 gives "2x", 250 gives "2.5x", and a null value or one below 100 gives "1x". A
     * whole value above maxZoom finds no match in the loop and prints as a float, such as "5.0x".
     */
    private fun buildZoomText(): String {
        val total = (proModeViewModel.zoomValue().value ?: 100) / 100.0f
        var displayZoom = total
        if (displayZoom < 1f) displayZoom = 1f

        val nearest = NumberUtils.roundTo(displayZoom, 1)
        val maxZoom = proModeViewModel.maxZoom()
        var matchedInt = 0

        for (i in 1..maxZoom) {
            if (i.toFloat() == nearest) {
                matchedInt = i
                break
            }
        }

        return if (matchedInt != 0) {
            val zoomTxt = "${matchedInt}x"
            zoomTxt
        } else {
            val zoomTxt = "${nearest}x"
            zoomTxt
        }
    }
    /**
     * Only a dialog that is still showing is dismissed; the reference is kept.
     */
    private fun dismissFormatDialog() {
        confirmDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }
    /**
     * Called on camera disconnect. It also hides the AI panel and clears the photo counter and
     * capture ring, beyond the zoom bar itself.
     */
    private fun resetZoomUi() {
        mBind.rlAiModeParamRoot.visibility = View.GONE
        mBind.csbZoom.visibility = View.GONE
        proModeViewModel.zoomBarShowing().value = false
        mBind.tvPhotoTakeNumber.setResetView(false)
        mBind.ivCapture.barProgress = 0f
    }


    // 1: clear zoom highlight, 2: hide zoom bar, 3: push zoom value repeatedly, 4: stop pushing, 6: hide gimbal scale
    private val uiHandler: Handler = @SuppressLint("HandlerLeak")
    /**
     * Bound to the main looper, so every message handler below runs on the UI thread and can touch
     * views.
     */
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    mBind.tvCamZoom.isSelected = false
                }

                // Closes the drag bar and restores the zoom button with fresh text. The button
                // stays highlighted for 5 s so the user sees the final factor.
                2 -> {
                    mBind.csbZoom.visibility = View.GONE
                    proModeViewModel.zoomBarShowing().value = (false)
                    refreshZoomVisibility()
                    mBind.tvCamZoom.text = buildZoomText()
                    mBind.tvCamZoom.isSelected = true
                    sendEmptyMessageDelayed(1, 5000)
                }

                // Turns on the highlight and, when the wanted factor differs from the last one,
                // sends it as a hundredths value. Example: 2.36 is sent as 236.
                3 -> {
                    mBind.tvCamZoom.isSelected = true
                    if (zoomRange.first != zoomRange.second) {
                        zoomRange = Pair(zoomRange.first, zoomRange.first)
                        val tarZoomRange = NumberUtils.toRoundedInt(zoomRange.first * 100)
                        KeyCommandSender.getInstance().sendValue(CameraCommands2.zoomKey(), tarZoomRange)
                    }
                    // Re-posts itself every 20 ms until message 4, hideZoomOnOutsideTouch or
                    // onDestroy removes it. Pushing message 1 back on each tick keeps the
                    // highlight on through the whole gesture.
                    sendEmptyMessageDelayed(3, 20)
                    removeMessages(1)
                    sendEmptyMessageDelayed(1, 5000)
                }

                // Stops the push loop. A send already under way in the current tick still
                // completes.
                4 -> {
                    removeMessages(3)
                }

                6 -> mBind.vGimbalScale.visibility = View.INVISIBLE
            }
        }
    }
}
