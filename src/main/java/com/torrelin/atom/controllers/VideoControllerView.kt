/*
 * Builds the camera-preview overlay: a RelativeLayout that inflates its child views, turns touch
 * gestures into view-model updates and camera commands, and shows or hides overlays as observed
 * LiveData changes. Everything is wired in init, and only when the context is a FragmentActivity.
 * New preview geometry goes through applyPreviewSize, which waits for the next layout pass before
 * resizing the overlays. After that, a debounced main-thread message re-checks the visibility of
 * the cross and middle frame 300 ms after the last change. Two fragments, the right control panel
 * and the delay-shot parameters, are added into containers in this layout and then shown or
 * hidden, never removed.
 */
package com.torrelin.atom.controllers

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.model.CommonToast
import com.zenlenix.log.LogUtil
import com.google.gson.Gson
import com.torrelin.atom.R
import com.torrelin.atom.bean.FingerScale
import com.torrelin.atom.bean.TakeOffGesture
import com.torrelin.atom.fragments.camera.CameraRightControlFragment
import com.torrelin.atom.fragments.camera.DelayShotParamFragment
import com.torrelin.resource.R.dimen
import com.torrelin.resource.R.string
import com.drasano.render.bean.PreviewPosition
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AiExecuteType
import unnamed.AnimState
import unnamed.AspectRatio
import unnamed.BoxActionType
import unnamed.CameraCommands2
import unnamed.CameraStatus2
import unnamed.CameraSubMode
import unnamed.CameraViewModel
import unnamed.ConnectState
import unnamed.FeatureAvailability
import unnamed.FlightSettings
import unnamed.FlightViewModel
import unnamed.GestureState
import unnamed.GimbalViewModel
import unnamed.GuideMode
import unnamed.KernelViewModel
import unnamed.KeyCommandSender
import unnamed.MapMode
import unnamed.MathUtils
import unnamed.MeteringMode
import unnamed.NumberUtils
import unnamed.PreferenceStore
import unnamed.ResourceHelper
import unnamed.SoundId
import unnamed.SoundManager
import unnamed.UsbLinkManager
import unnamed.VideoControllerBinding
import unnamed.ViewUtils

/**
 * The manager and the four view models are lateinit and are set only when the context is a
 * FragmentActivity. If the view is built with any other context, a public method that touches them
 * throws UninitializedPropertyAccessException.
 */
class VideoControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned once in init. Because inflate attaches to this view, the inflated layout becomes
     * this RelativeLayout's children.
     */
    private val binding: VideoControllerBinding
    private lateinit var manager: FragmentManager
    private lateinit var kernelViewModel: KernelViewModel
    private lateinit var cameraViewModel: CameraViewModel
    private lateinit var flightViewModel: FlightViewModel
    private lateinit var gimbalViewModel: GimbalViewModel
    /**
     * Created lazily by initVideoFrame. It is never set back to null, so the fragment is added at
     * most once.
     */
    private var cameraRightControlFragment: CameraRightControlFragment? = null
    /**
     * Created on the first showDelayShotParam call. After that it is only shown or hidden, never
     * removed.
     */
    private var delayShotParamFragment: DelayShotParamFragment? = null
    /**
     * View-space coordinates of the last tap that landed inside the preview, stored by
     * handlePreviewTouch. When spotMetering turns true, spot metering starts at this point. Both
     * stay 0f until such a tap happens.
     */
    private var lastGestureEventX: Float = 0f
    private var lastGestureEventY: Float = 0f

    companion object {
        private const val TAG = "VideoControllerView"
        /**
         * Every sender removes any pending copy of this message before posting it again. A burst
         * of preview changes therefore collapses into one visibility update,
         * VIEW_SIZE_UPDATE_DELAY ms after the last change.
         */
        private const val MSG_UPDATE_VIEW_SIZE = 1
        private const val VIEW_SIZE_UPDATE_DELAY = 300L
    }

    private var activity: FragmentActivity? = null
    /**
     * Bound to the main looper, so the delayed visibility updates always run on the UI thread.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_UPDATE_VIEW_SIZE) {
                updateCrossViewVisibility()
                updateMiddleVisibility()
            }
        }
    }

    init {
        binding = VideoControllerBinding.inflate(LayoutInflater.from(context), this, true)
        (context as? FragmentActivity)?.let {
            manager = it.supportFragmentManager
            kernelViewModel = ViewModelProvider(it).get(KernelViewModel::class.java)
            cameraViewModel = ViewModelProvider(it).get(CameraViewModel::class.java)
            flightViewModel = ViewModelProvider(it).get(FlightViewModel::class.java)
            gimbalViewModel = ViewModelProvider(it).get(GimbalViewModel::class.java)
            // initListeners and observeData both read the view models, so they must run after the
            // four assignments above.
            initListeners()
            observeData(it)
            // 延迟添加右侧控制面板
            it.lifecycleScope.launch {
                delay(300)
                initVideoFrame()
            }
            activity = it
        }
    }

    /**
     * Unhooks cameraViewModel from key commands, quits AI if it is running, and frees the
     * overlay's bitmaps and animation. LiveData observers are left in place because they belong to
     * the activity's lifecycle.
     */
    fun release() {
        KeyCommandSender.getInstance().removeListener(cameraViewModel)
        if (cameraViewModel.isAiRunning()) {
            cameraViewModel.quitAi()
        }
        binding.visualEffectView.recycleBitmaps()
        binding.aiNightAnim.stopAnim()
    }

    private fun playCaptureSound() {
        SoundManager.getInstance().play(SoundId.CAPTURE_VOICE_ID)
    }

    /**
     * Applies the same rule as the homeSetState observer: the panel is hidden only while
     * homeSetState is exactly true. Null counts as visible.
     */
    fun updatePanelVisibility() {
        binding.panelView.visibility = if (kernelViewModel.homeSetState.value == true) View.GONE else View.VISIBLE
        cameraRightControlFragment?.resetMiddleZoom()
    }

    /**
     * 延时拍照参数
     */
    fun showDelayShotParam() {
        // The local val shadows the field, so a non-null reference can be handed to addFragment
        // without a !! check.
        if (delayShotParamFragment == null) {
            val delayShotParamFragment = DelayShotParamFragment()
            this.delayShotParamFragment = delayShotParamFragment
            addFragment(delayShotParamFragment, R.id.flDelayShotParam)
        } else {
            if (delayShotParamFragment?.isVisible == false) {
                // commit is asynchronous, so the fragment becomes visible only once the
                // transaction runs on the main thread.
                manager.beginTransaction().show(delayShotParamFragment!!).commit()
            }
        }
    }

    /**
     * commit() only schedules the add, so the fragment is not attached when this returns. A
     * FragmentTransaction commit made after the activity has saved its state throws
     * IllegalStateException.
     */
    private fun addFragment(fragment: Fragment, containerViewId: Int) {
        manager.beginTransaction()
            .add(containerViewId, fragment)
            .commit()
    }

    /**
     * Makes the panel container visible and returns whatever view showMiddleZoomGuide returns,
     * which may be null.
     */
    fun showRightControl(): View? {
        binding.panelView.visibility = View.VISIBLE
        // The add is committed asynchronously, so pending transactions are executed at once. This
        // attaches the fragment before showMiddleZoomGuide is called on it.
        if (cameraRightControlFragment == null) {
            initVideoFrame()
            manager.executePendingTransactions()
        }
        return cameraRightControlFragment?.showMiddleZoomGuide()
    }

    // Ends the zoom guide: the middle-zoom button goes back to its normal state.
    fun resetZoom() {
        cameraRightControlFragment?.resetMiddleZoom()
    }

    /**
     * Shared by the delayed init coroutine and showRightControl. The null check makes repeated
     * calls harmless.
     */
    private fun initVideoFrame() {
        if (cameraRightControlFragment == null) {
            cameraRightControlFragment = CameraRightControlFragment()
            addFragment(cameraRightControlFragment!!, R.id.fl_video_right_control)
        }
    }

    /**
     * position appears only in the log line as a tag; onConfigurationChanged passes 2. Nothing
     * happens while uiHandler has no value. Otherwise the preview is resized with the current
     * settingsFlow ratio, and the debounced visibility check is scheduled.
     */
    fun printPreviewInfo(position: Int) {
        val uiPreviewPositionInfo = cameraViewModel.uiHandler.value
        if (uiPreviewPositionInfo != null) {
            LogUtil.infoWithTag(
                TAG,
                "flag:$position 图传视频信息:$uiPreviewPositionInfo ImageRatio:${cameraViewModel.settingsFlow}"
            )
            applyPreviewSize(cameraViewModel.settingsFlow, uiPreviewPositionInfo)
            mHandler.removeMessages(MSG_UPDATE_VIEW_SIZE)
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIEW_SIZE, VIEW_SIZE_UPDATE_DELAY)
        }
    }

    /**
     * Both overlays get the same size and are centred in this layout, so the cross/grid and the
     * night animation cover the same rectangle.
     */
    private fun resizeCrossViews(width: Int, height: Int) {
        // 调整CrossView
        binding.crossView.let {
            val layoutParams = it.layoutParams as LayoutParams
            layoutParams.width = width
            layoutParams.height = height
            layoutParams.addRule(CENTER_IN_PARENT)
            it.layoutParams = layoutParams
        }

        // 调整AiNightAnim
        binding.aiNightAnim.let {
            val layoutParams = it.layoutParams as LayoutParams
            layoutParams.width = width
            layoutParams.height = height
            layoutParams.addRule(CENTER_IN_PARENT)
            it.layoutParams = layoutParams
        }
    }

    /**
     * Hides the cross when the preview is hidden, while loading has started, or when the reported
     * preview width or height is 0. If uiHandler is null, the comparisons with 0 are false, so a
     * missing value alone does not hide it.
     */
    private fun updateCrossViewVisibility() {
        val shouldHide = when {
            !cameraViewModel.isPreviewVisible() -> true
            kernelViewModel.loadingState.value == AnimState.START -> true
            cameraViewModel.uiHandler.value?.showWidth == 0 -> true
            cameraViewModel.uiHandler.value?.showHeight == 0 -> true
            else -> false
        }
        binding.crossView.visibility = if (shouldHide) View.GONE else View.VISIBLE
    }

    // 定义坐标点是否在预览框内
    private fun isInsidePreviewArea(x: Int, y: Int): Boolean {
        // The when has no else branch, so it must cover every AspectRatio constant; a new ratio
        // will not compile until a branch is added here. For 16:9 and 4:3, distanceX and distanceY
        // act as margins; for example, a 2000×1000 gesture view with distanceX 100 gives
        // horizontal bounds 100 to 1900.
        val rect = when (cameraViewModel.settingsFlow) {
            AspectRatio.CR_16_9, AspectRatio.CR_4_3 -> {
                val containerWidth = binding.gestureView.width
                val containerHeight = binding.gestureView.height

                val topOffset = cameraViewModel.uiHandler.value?.distanceY ?: 0
                val leftOffset = cameraViewModel.uiHandler.value?.distanceX ?: 0

                // With a positive Y offset the rectangle starts at the top edge. Otherwise the top
                // dp_48 band is excluded, while the bottom edge is still pulled up by topOffset,
                // which is 0 in that case.
                val actualTop = if (topOffset > 0) 0 else ResourceHelper.getDimenPx(context, dimen.dp_48)
                Rect(
                    leftOffset,
                    actualTop,
                    containerWidth - leftOffset,
                    containerHeight - topOffset
                )
            }

            // The preview width is derived from the height. For a 2000×1000 view: width 1000*9/16
            // = 562, left 1000 − 281 = 719, right 1000 + 281 = 1281.
            AspectRatio.CR_9_16 -> {
                val containerWidth = binding.gestureView.width
                val containerHeight = binding.gestureView.height
                val previewWidth = (containerHeight * 9f / 16).toInt()
                val leftOffset = containerWidth / 2 - previewWidth / 2

                // 同样使用uiHandler中的Y偏移信息
                val topOffset = cameraViewModel.uiHandler.value?.distanceY ?: 0
                val actualTop = if (topOffset > 0) 0 else ResourceHelper.getDimenPx(context, dimen.dp_48)
                Rect(
                    leftOffset,
                    actualTop,
                    containerWidth / 2 + previewWidth / 2,
                    containerHeight - topOffset
                )
            }
        }

        // Rect.contains treats left and top as inside and right and bottom as outside.
        return rect.contains(x, y)
    }

    // 是否禁用拖动
    private fun isDragDisabled() = cameraViewModel.panelExpanded.value == false &&
            !cameraViewModel.isBusy() &&
            !CameraStatus2.isRecording(cameraViewModel.recordLive.value)

    /**
     * The middle frame is shown only for the 9:16 ratio, and only when none of the cross-view hide
     * conditions apply. Every other ratio falls to the final branch and hides it.
     */
    private fun updateMiddleVisibility() {
        val shouldHide = when {
            !cameraViewModel.isPreviewVisible() -> true
            kernelViewModel.loadingState.value == AnimState.START -> true
            cameraViewModel.uiHandler.value?.showWidth == 0 -> true
            cameraViewModel.uiHandler.value?.showHeight == 0 -> true
            cameraViewModel.settingsFlow == AspectRatio.CR_9_16 -> false
            else -> true
        }
        binding.middleFrame.visibility = if (shouldHide) View.GONE else View.VISIBLE
    }

    fun handlePreviewTouch(event: MotionEvent) {
        // Taps are ignored until the camera configuration has arrived.
        if (cameraViewModel.cameraConfig.value == null) return

        // A tap inside the preview records its position for later spot metering and draws a
        // marker. A tap outside only clears the focus indicator.
        if (binding.previewView.containsTouch(event)) {
            lastGestureEventX = event.x
            lastGestureEventY = event.y
            if (isDragDisabled()) {
                binding.touchHandler.showDisabled(event, binding.previewView.previewRight)
            } else {
                binding.touchHandler.showSpot(event, binding.previewView.previewRight)
            }
        } else {
            binding.previewView.hideFocus()
        }
    }

    fun hideDelayShotParam() {
        // Does nothing while the fragment is null, not yet added, or already hidden.
        if (delayShotParamFragment?.isAdded == true && delayShotParamFragment?.isVisible == true) {
            manager.beginTransaction()
                .hide(delayShotParamFragment!!)
                .commit()
        }
    }

    /**
     * Returns false while the fragment is not added; otherwise it returns the fragment's
     * hideZoomOnOutsideTouch for the raw screen point.
     */
    fun isTouchInRightControl(rawX: Float, rawY: Float): Boolean {
        return cameraRightControlFragment?.isAdded == true
                && cameraRightControlFragment!!.hideZoomOnOutsideTouch(rawX, rawY)
    }

    /**
     * Runs once, from init. The autofocus sync is sent only if the flight link is already up at
     * that moment. The three preference flags are written before observeData registers its
     * observers; LiveData hands the latest value to an observer when it becomes active, so
     * crossView still receives them.
     */
    private fun initListeners() {
        if (UsbLinkManager.getInstance().isFlightConnected()) {
            LogUtil.infoWithTag(TAG, "发送同步相机指令")
            KeyCommandSender.getInstance().resetKey(CameraCommands2.autoFocusCommand())
        }
        // key_preview_show_dot feeds exposureLockLive, which drives setPointShow.
        // key_preview_show_cross feeds appVersion, which drives setCrossShow.
        // key_preview_show_line feeds mediaEnableFlow, which drives setNineGridShow. All three
        // default to false.
        cameraViewModel.exposureLockLive.value =
            PreferenceStore.getInstance().getBoolean("key_preview_show_dot", false)
        cameraViewModel.appVersion.value =
            PreferenceStore.getInstance().getBoolean("key_preview_show_cross", false)
        cameraViewModel.mediaEnableFlow.value =
            PreferenceStore.getInstance().getBoolean("key_preview_show_line", false)
        // The long-press event's action is overwritten with ACTION_DOWN before use. In AI mode, a
        // long press on the drawn target shows a toast and sets homeSetState to true, which hides
        // the panel and cross through its observer, and shows aiCrossView. Outside AI mode, the
        // press is published as a LONG TakeOffGesture.
        binding.gestureView.onLongClick = { event ->
            event.action = MotionEvent.ACTION_DOWN
            if (cameraViewModel.isAiMode()) {
                val aiTracking =
                    binding.visualEffectView.isInsideTarget(event.x.toInt(), event.y.toInt())
                if (aiTracking) {
                    kernelViewModel.commonToast.value =
                        CommonToast(string.Toast_Drag_the_target_to_adjust_the_frame)
                    kernelViewModel.homeSetState.value = true
                    binding.aiCrossView.visibility = VISIBLE
                    // In 9:16 the width comes from the gesture view's height; a height of 1080
                    // gives 1080*9/16 = 607. Other ratios use the reported showWidth and
                    // showHeight. aiCrossView is not resized when uiHandler is empty.
                    cameraViewModel.uiHandler.value?.let {
                        val layoutParams = binding.aiCrossView.layoutParams as LayoutParams
                        if (cameraViewModel.settingsFlow == AspectRatio.CR_9_16) {
                            layoutParams.width = (binding.gestureView.height * 9f / 16).toInt()
                            layoutParams.height = it.showHeight
                            layoutParams.addRule(CENTER_IN_PARENT)
                        } else {
                            layoutParams.width = it.showWidth
                            layoutParams.height = it.showHeight
                            layoutParams.addRule(CENTER_IN_PARENT)
                        }
                        binding.aiCrossView.layoutParams = layoutParams
                    }
                }
            } else {
                val touchOutsideArea = isTouchOutsideZone(event.rawX, event.rawY)
                kernelViewModel.dataResetEvent.value =
                    TakeOffGesture(
                        event,
                        touchOutsideArea,
                        GestureState.LONG
                    )
            }
        }
        // UP or CANCEL ends a long press: homeSetState goes back to false and aiCrossView is
        // hidden. The event is still forwarded afterwards, to the effect view in AI mode or as a
        // TakeOffGesture with the current gesture state otherwise.
        binding.gestureView.onLongTouchAction = { event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                kernelViewModel.homeSetState.value = false
                binding.aiCrossView.visibility = View.GONE
            }
            if (cameraViewModel.isAiMode()) {
                binding.visualEffectView.handleTouch(event)
            } else {
                val touchOutsideArea = isTouchOutsideZone(event.rawX, event.rawY)
                kernelViewModel.dataResetEvent.value =
                    TakeOffGesture(
                        event,
                        touchOutsideArea,
                        binding.gestureView.gestureState.first
                    )
            }
        }
        // Pinch scale is forwarded only when digital zoom is not blocked for the current camera
        // state.
        binding.gestureView.onScaleChangedListener = { scale, zoomIn ->
            if (!FeatureAvailability.isDigitalZoomBlocked(cameraViewModel, true, false)) {
                kernelViewModel.networkEvent.value = FingerScale(scale, zoomIn)
            }
        }
        // Drag events whose point lies outside the preview rectangle from isInsidePreviewArea are
        // dropped. A null event is ignored.
        binding.gestureView.onDragAction = { state, event, mActionDownEvent ->
            // 检查事件是否不为空，然后检查坐标是否在预览框内
            event?.let {
                if (isInsidePreviewArea(event.x.toInt(), event.y.toInt())) {
                    binding.visualEffectView.handleGesture(state, event, mActionDownEvent!!)
                }
            }
        }
        // In AI mode, the effect view gets the tap first. Only if it does not claim the tap, and
        // touch is not locked, is the tap handled as a preview touch. A null touchLocked counts as
        // unlocked.
        binding.gestureView.onUpClick = { event ->
            if (cameraViewModel.isAiMode()) {
                val aiTracking =
                    binding.visualEffectView.handleClick(event)
                if (!aiTracking && cameraViewModel.touchLocked.value != true) {
                    handlePreviewTouch(event)
                }
            } else {
                if (cameraViewModel.touchLocked.value != true) {
                    handlePreviewTouch(event)
                }
            }
        }
        // Sends a target selection only when AI tracking is allowed. bbox_id becomes SELECT_ADJUST
        // when a camera function exists with auto-centring off. It becomes SELECT otherwise,
        // including when cameraFunction is null. The box is serialised with Gson and sent as an AI
        // box command.
        binding.visualEffectView.onSelectListener = {
            //发送AI ：点击选中目标
            if (FeatureAvailability.canStartAiTrack(
                    cameraViewModel, flightViewModel, gimbalViewModel
                )
            ) {
                val fpvFunction = cameraViewModel.cameraFunction.value
                if (fpvFunction != null && !fpvFunction.isTargetAutoCenter) {
                    it.bbox_id = BoxActionType.SELECT_ADJUST.code
                } else {
                    it.bbox_id = BoxActionType.SELECT.code
                }
                it.mode = AiExecuteType.AI_FOCUS.value
                val data = Gson().toJson(it)
                KeyCommandSender.getInstance().send(CameraCommands2.aiBoxCommand(), data)
            }
        }
        binding.visualEffectView.onDeleteListener = {
            cameraViewModel.quitAi()
        }
        // The middle and adjust callbacks send the box through its own toJson instead of Gson.
        binding.visualEffectView.onMiddleListener = {
            KeyCommandSender.getInstance().send(CameraCommands2.aiBoxCommand(), it.toJson())
        }
        binding.visualEffectView.onAdjustListener = {
            KeyCommandSender.getInstance().send(CameraCommands2.aiBoxCommand(), it.toJson())
        }
    }

    /**
     * Every observer is bound to the activity's lifecycle, so none needs removing by hand.
     * Observers that can change the preview's geometry or overlays end by rescheduling the
     * debounced visibility check.
     */
    private fun observeData(context: FragmentActivity) {
        kernelViewModel.connectState.observe(context) {
            // The gesture layer is usable only while the connect state's first element is
            // FLIGHT_CONNECT. Any other state also stops the night animation.
            if (it.first == ConnectState.FLIGHT_CONNECT) {
                binding.gestureView.visibility = VISIBLE
            } else {
                binding.aiNightAnim.stopAnim()
                binding.gestureView.visibility = GONE
            }
        }
        kernelViewModel.loadingState.observe(context) {
            // END and REFRESH schedule the visibility re-check. Any other state hides the cross
            // only when flightMode is the pair (VIDEO, MAP), and otherwise leaves it unchanged.
            if (it == AnimState.END || it == AnimState.REFRESH) {
                mHandler.removeMessages(MSG_UPDATE_VIEW_SIZE)
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIEW_SIZE, VIEW_SIZE_UPDATE_DELAY)
            } else {
                if (kernelViewModel.flightMode.value?.first == MapMode.VIDEO &&
                    kernelViewModel.flightMode.value?.second == MapMode.MAP
                ) {
                    binding.crossView.visibility = GONE
                }
            }
        }
        cameraViewModel.cameraProMode.observe(context) {
            // The night animation plays only when the pair's first element is AI_NIGHT and its
            // second element is non-null and different from AI_NIGHT.
            if (it.cameraSubMode.first == CameraSubMode.AI_NIGHT
                && it.cameraSubMode.second != CameraSubMode.AI_NIGHT
                && it.cameraSubMode.second != null
            ) {
                binding.aiNightAnim.playNightAnim()
            }
        }
        cameraViewModel.captureEvent.observe(context) {
            // Both paths hide the splash view and play the capture sound as their callback; they
            // differ only in whether ViewUtils first waits for stable frames.
            if (cameraViewModel.shouldWaitStableFrames()) {
                ViewUtils.waitForStableFrames(binding.viewSplash, ::playCaptureSound)
            } else {
                ViewUtils.fadeOutAndHide(binding.viewSplash, ::playCaptureSound)
            }
        }
        // Each new preview position is logged, applied with the current settingsFlow ratio, and
        // followed by the debounced visibility check.
        cameraViewModel.uiHandler.observe(context) { info ->
            LogUtil.infoWithTag(TAG, "图传视频信息:$info")
            LogUtil.infoWithTag(TAG, "ImageRatio:${cameraViewModel.settingsFlow}")
            applyPreviewSize(cameraViewModel.settingsFlow, info!!)
            mHandler.removeMessages(MSG_UPDATE_VIEW_SIZE)
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIEW_SIZE, VIEW_SIZE_UPDATE_DELAY)
        }
        cameraViewModel.videoResolution.observe(context) { resolution ->
            if (resolution != null && cameraViewModel.isVideoMode()) {
                cameraViewModel.uiHandler.value?.let {
                    applyPreviewSize(resolution.aspectRatio, it)
                }
                mHandler.removeMessages(MSG_UPDATE_VIEW_SIZE)
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIEW_SIZE, VIEW_SIZE_UPDATE_DELAY)
            }
        }
        cameraViewModel.photoRatio.observe(context) { ratio ->
            if (ratio != null && cameraViewModel.isPhotoMode()) {
                cameraViewModel.uiHandler.value?.let {
                    applyPreviewSize(ratio.aspectRatio, it)
                }
                mHandler.removeMessages(MSG_UPDATE_VIEW_SIZE)
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIEW_SIZE, VIEW_SIZE_UPDATE_DELAY)
            }
        }
        cameraViewModel.aiEnabled.observe(context) {
            // When AI is enabled, the camera's AI state is requested again and the effect view is
            // shown. Drawing new boxes is turned off while AI is already running. When AI is
            // disabled, the effect view is simply hidden.
            if (it!!) {
                KeyCommandSender.getInstance().resetKey(CameraCommands2.aiStateCommand())
                binding.visualEffectView.visibility = VISIBLE
                if (cameraViewModel.isAiRunning()) {
                    binding.visualEffectView.canDraw = false
                    binding.visualEffectView.setPaintAble(false)
                } else {
                    binding.visualEffectView.canDraw = true
                    binding.visualEffectView.setPaintAble(true)
                }
            } else {
                binding.visualEffectView.visibility = GONE
            }
            mHandler.removeMessages(MSG_UPDATE_VIEW_SIZE)
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIEW_SIZE, VIEW_SIZE_UPDATE_DELAY)
        }
        cameraViewModel.exposureLockLive.observe(context) {
            // The three crossView flags follow the LiveData set from preferences in initListeners.
            binding.crossView.setPointShow(it!!)
        }
        cameraViewModel.appVersion.observe(context) {
            binding.crossView.setCrossShow(it!!)
        }
        cameraViewModel.mediaEnableFlow.observe(context) {
            binding.crossView.setNineGridShow(it!!)
        }
        // Target updates are drawn together with the current AI execute type and lock state.
        cameraViewModel.trackTarget.observe(context) {
            binding.visualEffectView.updateTrackTarget(
                it,
                cameraViewModel.currentAiExecuteType(),
                cameraViewModel.isTrackLocked()
            )
        }
        cameraViewModel.aiStatus.observe(context) {
            // The status is handed back to the view model; this view only provides the
            // lifecycle-bound observation.
            cameraViewModel.updateAiStatus(it)
        }
        cameraViewModel.aiModeChange.observe(context) {
            // While AI runs, drawing is off and follow state mirrors the view model. The target is
            // cleared only when the camera is not in AI mode, not tracking and not locked. When AI
            // stops, drawing is re-enabled, following is turned off and the target is always
            // cleared.
            if (cameraViewModel.isAiRunning()) {
                binding.visualEffectView.canDraw = false
                binding.visualEffectView.setPaintAble(false)
                binding.visualEffectView.setFollowing(cameraViewModel.isFollowing())
                if (!cameraViewModel.isAiMode()
                    && !cameraViewModel.isAiTracking()
                    && !cameraViewModel.isTrackLocked()
                ) {
                    binding.visualEffectView.clearTarget()
                }
            } else {
                binding.visualEffectView.canDraw = true
                binding.visualEffectView.setPaintAble(true)
                binding.visualEffectView.setFollowing(false)
                binding.visualEffectView.clearTarget()
            }
        }
        cameraViewModel.settingsVisible.observe(context) {
            // The delay-shot parameters are shown only when settings are hidden in delay-shot
            // mode. Every other combination hides them.
            if (!it && cameraViewModel.isDelayShotMode()) {
                showDelayShotParam()
            } else {
                hideDelayShotParam()
            }
        }
        kernelViewModel.homeSetState.observe(context) {
            // When homeSetState ends, the panel is shown but the cross is re-evaluated rather than
            // forced visible, so the other hide conditions still apply.
            if (it!!) {
                binding.panelView.visibility = GONE
                binding.crossView.visibility = GONE
            } else {
                binding.panelView.visibility = VISIBLE
                updateCrossViewVisibility()
            }
        }
        flightViewModel.flightValue.observe(context) {
            // The value is in tenths and is shown only for 1..50, that is 0.1 to 5.0; for example,
            // 37 shows as 3.7. A value of 0, a negative value or anything above 50 hides the text.
            val intValue = it!!
            if (intValue in 1..50) {
                binding.tvFlightValue.visibility = VISIBLE
                val value = NumberUtils.round(intValue / 10f, 1)
                binding.tvFlightValue.text = flightViewModel.formatFlightValue(value, 1)
            } else {
                binding.tvFlightValue.visibility = GONE
            }
        }
        flightViewModel.unitChanged.observe(context) {
            // A unit change reformats the current value, treating null as 0, but does not change
            // the text's visibility.
            val intValue = flightViewModel.flightValue.value ?: 0
            val value = NumberUtils.round(intValue / 10f, 1)
            binding.tvFlightValue.text = flightViewModel.formatFlightValue(value, 1)
        }
        cameraViewModel.camHeartbeat.observe(context) {
            // On every heartbeat where auto-AI is enabled, the guide state allows it and tracking
            // can start, the guide is moved to START_AIMODE again.
            if (FlightSettings.isAutoAiEnabled()
                && GuideMode.canStartAi(kernelViewModel.guideState.value?.first)
                && FeatureAvailability.canStartAiTrack(
                    cameraViewModel, flightViewModel, gimbalViewModel, false
                )
            ) {
                kernelViewModel.updateGuide(GuideMode.START_AIMODE)
            }
        }
        cameraViewModel.meteringCancel.observe(context) {
            // Only true stops metering; false is ignored here.
            if (it) {
                cameraViewModel.stopMetering()
            }
        }
        cameraViewModel.spotMetering.observe(context) {
            if (it!!) {
                // Spot metering starts at the last tap stored by handlePreviewTouch.
                cameraViewModel.startMetering(MeteringMode.SPOT, lastGestureEventX, lastGestureEventY)
            } else {
                cameraViewModel.stopMetering()
            }
        }
        cameraViewModel.recordLive.observe(context) {
            // When recording starts, the touch markers are cleared.
            if (CameraStatus2.isRecording(it)) {
                binding.touchHandler.reset()
            }
        }
        cameraViewModel.apronInfo.observe(context) {
            // The apron overlay is shown only for non-null info, with the preview visible and
            // apron identification on. Visibility is checked before setting it, so it is only
            // written when it actually changes.
            if (it != null) {
                if (cameraViewModel.isPreviewVisible() && cameraViewModel.isApronIdentifyOn()) {
                    if (binding.apronIdentifyView.visibility != VISIBLE) {
                        binding.apronIdentifyView.visibility = VISIBLE
                    }
                    binding.apronIdentifyView.setApronInfo(it)
                } else if (binding.apronIdentifyView.visibility == VISIBLE) {
                    binding.apronIdentifyView.visibility = GONE
                }
            } else if (binding.apronIdentifyView.visibility == VISIBLE) {
                binding.apronIdentifyView.visibility = GONE
            }
        }
        cameraViewModel.touchLocked.observe(context) {
            if (it == true) {
                binding.touchLockView.show()
            } else {
                binding.touchLockView.hide()
            }
        }
    }

    /**
     * A configuration change such as a rotation re-runs the preview sizing, with tag 2 in the log.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        printPreviewInfo(2)
    }

    /**
     * The apron view gets the new size at once. The remaining resizing waits for the next global
     * layout, so the gesture view's width and height reflect the new layout. The listener removes
     * itself, so each call resizes once. Several calls before one layout pass each register their
     * own listener, and each keeps the ratio it was given.
     */
    private fun applyPreviewSize(ratio: AspectRatio, position: PreviewPosition) {
        binding.apronIdentifyView.setPreviewVideoSize(position)
        binding.gestureView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.gestureView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val viewWidth = binding.gestureView.width
                val viewHeight = binding.gestureView.height
                val roundedWidth = MathUtils.fitWidth(viewWidth, viewHeight)
                val roundedHeight = MathUtils.fitHeight(roundedWidth, viewHeight)
                // In 9:16 the overlay width comes from the rounded height; a rounded height of
                // 1080 gives 607. The middle frame and narrow preview use that width. Other ratios
                // use showWidth and showHeight from the position.
                if (ratio == AspectRatio.CR_9_16) {
                    val mWidth = (roundedHeight * 9f / 16).toInt()
                    resizeCrossViews(mWidth, position.showHeight)
                    binding.visualEffectView.initViewSize(ratio, position, roundedWidth, roundedHeight)
                    binding.middleFrame.setContentSize(mWidth, roundedHeight)
                    binding.previewView.updateNarrowPreview(position, mWidth, roundedHeight)
                } else {
                    resizeCrossViews(position.showWidth, position.showHeight)
                    binding.visualEffectView.initViewSize(ratio, position, roundedWidth, roundedHeight)
                    binding.previewView.updatePreview(ratio, position)
                }
            }
        })
    }

    /**
     * Works in screen coordinates. It returns true when a 2-pixel square around the touch overlaps
     * the inset central zone and overlaps neither the right area nor the bottom-left area. Points
     * on an edge do not count, because Rect.intersects needs a real overlap.
     */
    fun isTouchOutsideZone(rawX: Float, rawY: Float): Boolean {
        val location = IntArray(2)
        binding.gestureView.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + binding.gestureView.measuredWidth
        val bottom = top + binding.gestureView.measuredHeight
        val touchPoint = Rect(
            (rawX - 1).toInt(),
            (rawY - 1).toInt(),
            (rawX + 1).toInt(),
            (rawY + 1).toInt()
        )
        // The central zone is inset by 60 dp on the left, 90 dp on the top and 115 dp on the
        // right. The bottom inset is 98 dp when panelExpanded is true and 68 dp otherwise,
        // including when it is null.
        val topZone = Rect(
            left + ResourceHelper.dp2px(context, 60),
            top + ResourceHelper.dp2px(context, 90),
            right - ResourceHelper.dp2px(context, 115),
            bottom - ResourceHelper.dp2px(context, if (cameraViewModel.panelExpanded.value == true) 98 else 68)
        )

        // A band 75 dp wide and 96 dp tall, centred vertically on the screen coordinate bottom /
        // 2.
        val rightArea = Rect(
            right - ResourceHelper.dp2px(context, 165),
            bottom / 2 - ResourceHelper.dp2px(context, 48),
            right - ResourceHelper.dp2px(context, 90),
            bottom / 2 + ResourceHelper.dp2px(context, 48)
        )
        // A 70×70 dp corner in the MIN_ATTITUDE and MIN_MAP flight modes; otherwise it is 190 dp
        // wide and 170 dp tall.
        val bottomLeftArea = Rect(
            left,
            bottom - ResourceHelper.dp2px(
                context,
                if (kernelViewModel.flightMode.value?.first == MapMode.MIN_ATTITUDE
                    || kernelViewModel.flightMode.value?.first == MapMode.MIN_MAP
                ) 40 + 30 else 140 + 30
            ),
            left + ResourceHelper.dp2px(
                context,
                if (kernelViewModel.flightMode.value?.first == MapMode.MIN_ATTITUDE
                    || kernelViewModel.flightMode.value?.first == MapMode.MIN_MAP
                ) 40 + 30 else 160 + 30
            ),
            bottom
        )

        return !Rect.intersects(rightArea, touchPoint)
                && !Rect.intersects(bottomLeftArea, touchPoint)
                && Rect.intersects(topZone, touchPoint)
    }
}
