/*
 * Drives a camera info bar (format or resolution label, exposure value, SD status) and a drop-down
 * panel of scroll pickers for ratio, photo format, resolution, frame rate, exposure and color
 * mode. Listeners turn a picked entry into a command sent through KeyCommandSender, then lock the
 * affected pickers with setPeriodScroll(false) until ratioSelectLive or ratioPickLive emits.
 * Observers on the activity-shared CameraViewModel and KernelViewModel rewrite labels, rebuild
 * picker data and switch controls on or off. The open tab lives only in the isSelected flags of
 * tvResolution, tvEm, tvSdCard and ivSdCard, set by updateTabSelection and cleared by
 * hideResolutionPanel.
 */
package com.torrelin.atom.fragments.camera

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.createViewModelLazy
import com.lorrovia.common.base.BaseFragment
import com.torrelin.protocol.data.send.entity.CameraEM
import com.torrelin.resource.R
import com.torrelin.atom.R as AtomR
import unnamed.AspectRatio
import unnamed.CameraCommands2
import unnamed.CameraMode
import unnamed.CameraParamBinding
import unnamed.CameraViewModel
import unnamed.ColorMode
import unnamed.ConnectState
import unnamed.EmPickerController
import unnamed.FpsPickerController
import unnamed.FragmentToast
import unnamed.KernelViewModel
import unnamed.KeyCommandSender
import unnamed.PhotoFormat
import unnamed.PhotoFormatPicker
import unnamed.PhotoResolution
import unnamed.PickerItem
import unnamed.PreferenceStore
import unnamed.ResourceHelper
import unnamed.ScrollPickerController2
import unnamed.SdCardState
import unnamed.StringPicker
import unnamed.TimeFormatter
import unnamed.VideoResolution
import unnamed.VideoSetting
import unnamed.ViewUtils
import unnamed.VisibilityState

/**
 * 相机参数面板：分辨率、照片格式、比例、帧率、曝光、SD 卡
 */
class CameraParamFragment : BaseFragment<CameraParamBinding>(), View.OnClickListener {

    // Activity 作用域共享 CameraViewModel/KernelViewModel
    private val kernelVmLazy: Lazy<KernelViewModel> = createViewModelLazy(
        KernelViewModel::class,
        CameraViewModelStoreSupplier(this),
        factoryProducer = CameraViewModelFactorySupplier(this)
    )
    /**
     * Like kernelVmLazy, this resolves from the activity's store and default factory, and both
     * suppliers call requireActivity on first access, so reading it before the fragment is
     * attached throws.
     */
    private val cameraVmLazy: Lazy<CameraViewModel> = createViewModelLazy(
        CameraViewModel::class,
        ParamViewModelStoreSupplier(this),
        factoryProducer = ParamViewModelFactorySupplier(this)
    )
    /**
     * Each read goes through the Lazy, so the ViewModel is looked up once and the same instance is
     * returned afterwards.
     */
    private val cameraViewModel: CameraViewModel
        get() = cameraVmLazy.value
    private val kernelViewModel: KernelViewModel
        get() = kernelVmLazy.value

    // Picker 控制器
    private var photoFormatPicker: PhotoFormatPicker? = null
    /**
     * The picker controllers stay null until their update method first runs and creates them bound
     * to their RecyclerView; the scroll listeners read them with ?. and return early while null,
     * so a scroll before the first update sends nothing.
     */
    private var ratioPicker: ScrollPickerController2? = null
    private var resolutionPicker: StringPicker? = null
    private var fpsPicker: FpsPickerController? = null
    private var emPicker: EmPickerController? = null

    /**
     * Message what 0 is the auto-hide request: onUp posts it with a delay, onDown removes it, and
     * onDestroy clears it; other message codes are ignored.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) hideResolutionPanel()
        }
    }

    // ========== 生命周期 ==========

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?) = CameraParamBinding.inflate(inflater, container, false)

    /**
     * Restores the flag that the SD tab toggle in onClick saves under "current_show_sd_capacity";
     * false (remaining photos or time instead of space text) when nothing was saved.
     */
    override fun initData() {
        // 恢复 SD 卡显示模式偏好
        cameraViewModel.showSdCapacityLive().value =
            PreferenceStore.PreferenceStoreFactory.create()
                .getBoolean("current_show_sd_capacity", false)
    }

    override fun initListener() {
        // 按下时取消自动隐藏，抬起 3 秒后隐藏面板
        mBind.rlResolution.onDown = { handler.removeMessages(0) }
        // A press cancels any pending hide and a release posts it again, so the panel closes 3000
        // ms after the last touch unless another press arrives first.
        mBind.rlResolution.onUp = { handler.sendEmptyMessageDelayed(0, 3000) }

        // 标签栏点击
        mBind.llCameraInfo.setOnClickListener(this)
        mBind.tvResolution.setOnClickListener(this)
        mBind.tvEmDes.setOnClickListener(this)
        mBind.tvEm.setOnClickListener(this)
        mBind.ivSdCard.setOnClickListener(this)
        mBind.tvSdCard.setOnClickListener(this)

        // 比例/分辨率/帧率选择
        mBind.viewResolutionReal.rvRatio.setOnScrollStoppedListener { index ->
            val ratio = ratioPicker?.getSelectedItem() ?: return@setOnScrollStoppedListener
            // In photo mode the resolution follows from the ratio alone, so the code is sent at
            // once and ratio, resolution and fps scrolling stay locked until ratioSelectLive
            // emits.
            if (cameraViewModel.isPhotoMode()) {
                val rp = PhotoResolution.fromRatio(ratio)
                KeyCommandSender.getInstance().sendValue(CameraCommands2.photoResolutionCommand(), rp.resolution().code)
                setResolutionScrollEnabled(false)
                return@setOnScrollStoppedListener
            }
            // Video mode keeps as much of the current setting as it can: the current resolution is
            // looked up among the new ratio's available resolutions, then the current fps among
            // that resolution's rates, and the combination is sent as one code.
            val resolutions = cameraViewModel.resolutionsOf(ratio)
            if (resolutions.isNotEmpty()) {
                val available = cameraViewModel.availableResolutions(ratio)
                val idx = VideoSetting.indexOfResolution(cameraViewModel.videoSettingLive().value, available)
                val fps = cameraViewModel.fpsFor(ratio, available[idx])
                if (fps.isNotEmpty()) {
                    val fi = VideoSetting.indexOfFps(cameraViewModel.videoSettingLive().value, fps)
                    // Only an in-range fps index leads to a send; otherwise nothing is sent and
                    // the pickers stay scrollable.
                    if (fi in fps.indices) {
                        val setting = VideoSetting.create(available[idx], fps[fi], ratio)
                        KeyCommandSender.getInstance().sendValue(CameraCommands2.videoResolutionCommand(), setting.code)
                        setResolutionScrollEnabled(false)
                    }
                }
            }
        }
        // A new resolution keeps the selected ratio and the current fps, provided that fps is
        // found in the rates for the new resolution.
        mBind.viewResolutionReal.rvResolution.setOnScrollStoppedListener { index ->
            val ratio = ratioPicker?.getSelectedItem() ?: return@setOnScrollStoppedListener
            val res = resolutionPicker?.getSelectedItem() ?: return@setOnScrollStoppedListener
            val fps = cameraViewModel.fpsFor(ratio, res)
            if (fps.isNotEmpty()) {
                val fi = VideoSetting.indexOfFps(cameraViewModel.videoSettingLive().value, fps)
                if (fi in fps.indices) {
                    val setting = VideoSetting.create(res, fps[fi], ratio)
                    KeyCommandSender.getInstance().sendValue(CameraCommands2.videoResolutionCommand(), setting.code)
                    setResolutionScrollEnabled(false)
                }
            }
        }
        // Needs a current video setting and a selection in all three pickers; any null returns
        // without sending.
        mBind.viewResolutionReal.rvFps.setOnScrollStoppedListener {
            val cur = cameraViewModel.videoSettingLive().value ?: return@setOnScrollStoppedListener
            val ratio = ratioPicker?.getSelectedItem() ?: return@setOnScrollStoppedListener
            val res = resolutionPicker?.getSelectedItem() ?: return@setOnScrollStoppedListener
            val fps = fpsPicker?.getSelectedItem() ?: return@setOnScrollStoppedListener
            // Sends only when fps, resolution or ratio differs from the current setting, so a
            // scroll that settles back on the same values locks nothing.
            if (cur.fps() != fps || cur.resolution() != res || cur.ratio() != ratio) {
                KeyCommandSender.getInstance().sendValue(
                    CameraCommands2.videoResolutionCommand(),
                    VideoSetting.codeOf(res, fps, ratio)
                )
                setResolutionScrollEnabled(false)
            }
        }

        // 曝光补偿
        mBind.viewResolutionReal.rvEm.setOnScrollStoppedListener { index ->
            if (cameraViewModel.isVideoMode() || cameraViewModel.isLapseMode()) {
                // In video and lapse modes the picker index is mapped through emValues() before
                // comparing with currentEmValue(); the CameraEM mode is TAKE_PHOTO when
                // isPhotoMode() holds and RECORD otherwise.
                if (cameraViewModel.emValues()[index] != cameraViewModel.currentEmValue()) {
                    if (cameraViewModel.isPhotoMode()) {
                        KeyCommandSender.getInstance().sendValue(CameraCommands2.emValueCommand(),
                            CameraEM(CameraMode.TAKE_PHOTO, cameraViewModel.emValues()[index]))
                    } else {
                        KeyCommandSender.getInstance().sendValue(CameraCommands2.emValueCommand(),
                            CameraEM(CameraMode.RECORD, cameraViewModel.emValues()[index]))
                    }
                }
            } else {
                // Other modes treat the index itself as the value: stopping at index 3 sends 3,
                // and nothing is sent when currentEmValue() is already 3.
                if (index != cameraViewModel.currentEmValue()) {
                    if (cameraViewModel.isPhotoMode()) {
                        KeyCommandSender.getInstance().sendValue(CameraCommands2.emValueCommand(),
                            CameraEM(CameraMode.TAKE_PHOTO, index))
                    } else {
                        KeyCommandSender.getInstance().sendValue(CameraCommands2.emValueCommand(),
                            CameraEM(CameraMode.RECORD, index))
                    }
                }
            }
        }

        // 照片格式
        mBind.viewResolutionReal.rvPhotoFormat.setOnScrollStoppedListener { index ->
            val formats = cameraViewModel.photoFormats()
            // Sends only when more than one format is offered, the index is inside the list and
            // the format differs from the current one; after a send the format picker stays locked
            // until ratioPickLive emits.
            if (formats.size > 1 && formats.size > index && cameraViewModel.photoFormatLive().value != formats[index]) {
                KeyCommandSender.getInstance().sendValue(CameraCommands2.setPhotoFormatCommand(), formats[index])
                setPhotoFormatScrollEnabled(false)
            }
        }

        // 色彩模式选择
        mBind.viewResolutionReal.cameraColorSelection.setListener { position, _ ->
            when (position) {
                // Positions 0, 1 and 2 map to the NORMAL, HDR and PLOG codes; any other position
                // sends nothing.
                0 -> KeyCommandSender.getInstance().sendValue(CameraCommands2.colorModeCommand(), ColorMode.NORMAL.code)
                1 -> KeyCommandSender.getInstance().sendValue(CameraCommands2.colorModeCommand(), ColorMode.HDR.code)
                2 -> {
                    // PLOG is sent only when the camera parameters report support; when they are
                    // missing or say no, a firmware-upgrade toast is shown instead.
                    if (cameraViewModel.camParamsLive().value?.isPlogSupported() == true) {
                        KeyCommandSender.getInstance().sendValue(CameraCommands2.colorModeCommand(), ColorMode.PLOG.code)
                    } else {
                        with(FragmentToast) {
                            this@CameraParamFragment.showToastResource(R.string.Toast_Please_upgrade_the_drone_to_the_latest_firmware)
                        }
                    }
                }
            }
        }
    }

    /**
     * Every observer is bound to the fragment itself (observe(this)), so updates keep arriving for
     * the fragment's whole lifecycle.
     */
    override fun initObserver() {
        // KernelViewModel
        kernelViewModel.connectState.observe(this) { zj ->
            when (zj.first) {
                // Disconnected or remote-only states blank the bar to n/a in dim text with a
                // disabled SD icon; every other state restores white text and the SD icon, leaving
                // the texts to the observers below.
                ConnectState.DISCONNECT,
                ConnectState.RC_CONNECT -> resetResolutionUi()
                else -> restoreResolutionUi()
            }
        }

        // CameraViewModel 核心状态
        cameraViewModel.proModeLive().observe(this) { m ->
            if (!cameraViewModel.isSettingsReady()) return@observe
            // Ignored until settings are ready or while the mode is null; a mode change then
            // refreshes the label, exposure text and picker, SD text, ratio availability and the
            // pickers for the new mode.
            m ?: return@observe
            if (m.isTakePhoto()) {
                // Photo mode labels the tab with the photo format, n/a when none is known; video
                // mode uses the video setting's label.
                mBind.tvResolution.text = cameraViewModel.photoFormatLive().value?.label() ?: getString(R.string.n_a)
                updatePhotoFormatPicker(photoFormatIndex(cameraViewModel.photoFormatLive().value))
            } else {
                mBind.tvResolution.text = cameraViewModel.videoSettingLive().value?.label()
            }
            updateEmText()
            refreshEmPicker()
            updateSdCapacityText()
            updateRatioPanel()
            // Lapse, bracketing and panoramic modes freeze the photo format picker; all other
            // modes let it scroll.
            if (m.isLapse() || m.isBkt() || m.isPanoramic()) {
                mBind.viewResolutionReal.rvPhotoFormat.setCanScroll(false)
            } else {
                mBind.viewResolutionReal.rvPhotoFormat.setCanScroll(true)
            }
            if (m.isTakePhoto()) {
                // Photo mode only repositions the ratio picker on the current photo resolution's
                // ratio; video mode also rebuilds the resolution and fps pickers from the current
                // setting.
                cameraViewModel.photoResolutionLive().value?.let { updateRatioPicker(ratioIndex(cameraViewModel.ratioList(), it.ratio())) }
            } else {
                cameraViewModel.videoSettingLive().value?.let {
                    updateRatioPicker(ratioIndex(cameraViewModel.ratioList(), it.ratio()))
                    updateResolutionPicker(it)
                    updateFpsPicker(it)
                }
            }
        }
        // Tracking state and app info both reapply the tab bar state and the ratio, resolution,
        // fps and color panel rules.
        cameraViewModel.trackingStateLive().observe(this) { refreshPanels(); updateRatioPanel(); updateResolutionPanel(); updateFpsPanel(); updateColorPanel() }
        cameraViewModel.appInfoLive().observe(this) { refreshPanels(); updateRatioPanel(); updateResolutionPanel(); updateFpsPanel(); updateColorPanel() }
        // Low power only affects the tab bar rules in refreshPanels.
        cameraViewModel.lowPowerLive().observe(this) { refreshPanels() }
        cameraViewModel.focusModeLive().observe(this) { updateEmText(); refreshEmPicker() }
        cameraViewModel.sceneModeLive().observe(this) { updateEmText(); refreshEmPicker() }
        cameraViewModel.zoomLevelLive().observe(this) { updateEmText() }
        // The info row is shown only when the top bar is not hidden, advanced mode is on and
        // settings are ready; the advanced-mode observer below applies the same three conditions.
        cameraViewModel.topBarHiddenLive().observe(this) { hidden ->
            mBind.llCameraInfo.visibility = if (!hidden && cameraViewModel.advancedModeLive().value == true && cameraViewModel.isSettingsReady()) View.VISIBLE else View.GONE
        }
        cameraViewModel.advancedModeLive().observe(this) { adv ->
            val show = adv && cameraViewModel.isSettingsReady() && cameraViewModel.topBarHiddenLive().value != true
            // When the info row appears, any open picker panel is closed first;
            // hideResolutionPanel returns at once if no tab is selected.
            if (show) hideResolutionPanel()
            mBind.llCameraInfo.visibility = if (show) View.VISIBLE else View.GONE
            // The exposure caption reads EM in advanced mode and EV otherwise, and the exposure
            // text and picker are rebuilt for the new mode.
            mBind.tvEmDes.text = if (adv) getString(R.string.camera_em) else getString(R.string.camera_ev)
            updateEmText(); refreshEmPicker()
        }

        // 相机参数 LiveData
        cameraViewModel.photoFormatLive().observe(this) { fmt ->
            if (cameraViewModel.isSettingsReady() && cameraViewModel.isPhotoMode()) {
                mBind.tvResolution.text = cameraViewModel.photoFormatLive().value?.label() ?: getString(R.string.n_a)
            }
        }
        // Any change in card state, remaining photos, remaining seconds or the show-capacity flag
        // recomputes the SD text through updateSdCapacityText.
        cameraViewModel.sdCardStateLive().observe(this) { state -> updateSdCapacityText() }
        cameraViewModel.sdPhotoCountLive().observe(this) { updateSdCapacityText() }
        cameraViewModel.sdVideoSecondsLive().observe(this) { updateSdCapacityText() }
        // The space text is written directly here whatever the show-capacity flag says; the next
        // updateSdCapacityText call replaces it when remaining count or time is selected.
        cameraViewModel.sdSpaceTextLive().observe(this) { text -> mBind.tvSdCard.text = text }
        cameraViewModel.showSdCapacityLive().observe(this) { updateSdCapacityText() }
        cameraViewModel.whiteBalanceLive().observe(this) { mBind.tvWb.text = it.toString() }
        cameraViewModel.isoLive().observe(this) { mBind.tvIso.text = it.toString() }
        cameraViewModel.shutterLive().observe(this) { mBind.tvSs.text = it }

        // The bar is visible only while the shared state is GONE; LEFT_CHECK and RIGHT_CHECK, set
        // from onClick, make it INVISIBLE, which keeps its layout space.
        kernelViewModel.visibilityState.observe(this) { state ->
            mBind.root.visibility = if (state == VisibilityState.GONE) View.VISIBLE else View.INVISIBLE
        }

        // Acts only when isTimeDisplay() holds; the label waits for settings to be ready, but the
        // ratio, resolution, fps and color pickers are rebuilt regardless.
        cameraViewModel.videoSettingLive().observe(this) { setting ->
            setting ?: return@observe
            if (cameraViewModel.isTimeDisplay()) {
                if (cameraViewModel.isSettingsReady()) {
                    mBind.tvResolution.text = setting.label()
                }
                updateRatioPicker(ratioIndex(cameraViewModel.ratioList(), setting.ratio()))
                updateResolutionPicker(setting)
                updateFpsPicker(setting)
                refreshColorPicker()
            }
        }
        // Photo resolution changes matter only in photo mode, where they reposition the ratio
        // picker and refresh the color section.
        cameraViewModel.photoResolutionLive().observe(this) { pr ->
            pr ?: return@observe
            if (cameraViewModel.isPhotoMode()) {
                updateRatioPicker(ratioIndex(cameraViewModel.ratioList(), pr.ratio()))
                refreshColorPicker()
            }
        }
        // These emissions undo the scroll locks set after a send: ratioSelectLive unlocks ratio,
        // resolution and fps, ratioPickLive unlocks the photo format picker.
        cameraViewModel.ratioSelectLive().observe(this) { setResolutionScrollEnabled(true) }
        cameraViewModel.ratioPickLive().observe(this) { setPhotoFormatScrollEnabled(true) }

        // SD 卡图标
        cameraViewModel.sdCardStateLive().observe(this) { state -> updateSdCardIcon(state) }
        // A remaining photo count of 0 turns the icon to full, but only in photo mode; the seconds
        // observer below does the same for time display.
        cameraViewModel.sdPhotoCountLive().observe(this) {
            if (cameraViewModel.isPhotoMode()) updateSdCardIcon(cameraViewModel.sdCardStateLive().value)
        }
        cameraViewModel.sdVideoSecondsLive().observe(this) {
            if (cameraViewModel.isTimeDisplay()) updateSdCardIcon(cameraViewModel.sdCardStateLive().value)
        }

        // 色彩模式图标
        cameraViewModel.colorModeLive().observe(this) { cm ->
            cm ?: return@observe
            // Moves the color selector to the position whose code matches the reported color mode.
            mBind.viewResolutionReal.cameraColorSelection.selectByCode(cm.code)
        }
    }

    /**
     * Taps are ignored until settings are ready; in advanced mode the resolution, exposure and SD
     * tabs set LEFT_CHECK on the shared visibility state instead of opening the panel.
     */
    override fun onClick(v: View) {
        if (!cameraViewModel.isSettingsReady()) return
        val isAdvanced = cameraViewModel.advancedModeLive().value == true
        when (v.id) {
            AtomR.id.tv_resolution -> {
                // Low power blocks the resolution tab with a toast, checked before advanced mode.
                if (cameraViewModel.lowPowerLive().value == true) {
                    with(FragmentToast) {
                        this@CameraParamFragment.showToastResource(R.string.TIPS_Low_Power_Mode_only_supports_1080p_24_fps_standard_recording)
                    }
                    return
                }
                if (isAdvanced) {
                    kernelViewModel.visibilityState.value = VisibilityState.LEFT_CHECK
                    return
                }
                if (cameraViewModel.isPhotoMode()) {
                    // The panel opens only when the tab is not already selected, so a second tap
                    // changes nothing; photo mode opens the ratio and format layout, video mode
                    // the ratio, resolution and fps layout.
                    if (!mBind.tvResolution.isSelected) { updateTabSelection(0); showRatioPanel() }
                } else {
                    if (!mBind.tvResolution.isSelected) { updateTabSelection(0); showResolutionPanel() }
                }
            }
            AtomR.id.tvEmDes, AtomR.id.tvEm -> {
                if (isAdvanced) {
                    kernelViewModel.visibilityState.value = VisibilityState.LEFT_CHECK
                    return
                }
                if (cameraViewModel.isPhotoMode()) {
                    // Both modes open the same exposure panel.
                    if (!mBind.tvEm.isSelected) { updateTabSelection(1); showEmPanel() }
                } else {
                    if (!mBind.tvEm.isSelected) { updateTabSelection(1); showEmPanel() }
                }
            }
            AtomR.id.iv_sd_card, AtomR.id.tv_sd_card -> {
                if (isAdvanced) {
                    kernelViewModel.visibilityState.value = VisibilityState.LEFT_CHECK
                    return
                }
                // Nothing happens while the card is not shown; the first tap selects the SD tab
                // and closes the picker panel, and a tap on the already selected tab flips between
                // space text and remaining photos or time, saving the choice.
                if (cameraViewModel.isSdCardVisible()) {
                    if (mBind.tvSdCard.isSelected) {
                        // A null flag counts as false, so the first toggle stores true.
                        cameraViewModel.showSdCapacityLive().value = !(cameraViewModel.showSdCapacityLive().value ?: false)
                        PreferenceStore.PreferenceStoreFactory.create().put("current_show_sd_capacity", cameraViewModel.showSdCapacityLive().value!!)
                    } else {
                        mBind.viewResolutionReal.root.visibility = View.GONE
                        setPanelLayout(true)
                        updateTabSelection(2)
                    }
                }
            }
            // Sets RIGHT_CHECK on the shared visibility state, which also makes this bar INVISIBLE
            // through the visibilityState observer.
            AtomR.id.ll_camera_info -> kernelViewModel.visibilityState.value = VisibilityState.RIGHT_CHECK
        }
    }

    /**
     * Dropping queued messages keeps a pending auto-hide from running after the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    // ========== 面板管理 ==========

    /** 根据相机状态与低功耗模式刷新标签栏与面板的可交互状态 */
    fun refreshPanels() {
        // Three outcomes: camera usable but ratio unavailable disables every tab and closes the
        // panel; camera usable with ratio available enables them all; camera disabled, panoramic
        // or low power keeps the tabs tappable but draws the resolution text as disabled, so a tap
        // still reaches onClick and its low-power toast.
        if (cameraViewModel.isCameraEnabled() && !cameraViewModel.isPanoramicMode()
            && cameraViewModel.lowPowerLive().value != true) {
            ViewUtils.setTextViewEnabled(mBind.tvResolution, true)
            if (!cameraViewModel.isRatioAvailable()) {
                ViewUtils.setInteractiveAndAlpha(mBind.llCameraInfo, false)
                ViewUtils.setInteractiveAndAlpha(mBind.rlResolution, false)
                mBind.viewResolutionReal.root.visibility = View.GONE
                setPanelLayout(false)
                ViewUtils.setViewInteractive(mBind.tvResolution, false)
                ViewUtils.setViewInteractive(mBind.vDivider2, false)
                ViewUtils.setViewInteractive(mBind.tvEmDes, false)
                ViewUtils.setViewInteractive(mBind.tvEm, false)
                ViewUtils.setInteractiveAndAlpha(mBind.viewResolutionReal.rvEm, false)
                mBind.viewResolutionReal.rvEm.setCanScroll(false)
                ViewUtils.setViewInteractive(mBind.vDivider, false)
                ViewUtils.setViewInteractive(mBind.ivSdCard, false)
                ViewUtils.setViewInteractive(mBind.tvSdCard, false)
                hideResolutionPanel()
            } else {
                ViewUtils.setInteractiveAndAlpha(mBind.llCameraInfo, true)
                ViewUtils.setInteractiveAndAlpha(mBind.rlResolution, true)
                ViewUtils.setViewInteractive(mBind.tvResolution, true)
                ViewUtils.setViewInteractive(mBind.vDivider2, true)
                ViewUtils.setViewInteractive(mBind.tvEmDes, true)
                ViewUtils.setViewInteractive(mBind.tvEm, true)
                ViewUtils.setInteractiveAndAlpha(mBind.viewResolutionReal.rvEm, true)
                mBind.viewResolutionReal.rvEm.setCanScroll(true)
                ViewUtils.setViewInteractive(mBind.vDivider, true)
                ViewUtils.setViewInteractive(mBind.ivSdCard, true)
                ViewUtils.setViewInteractive(mBind.tvSdCard, true)
            }
        } else {
            ViewUtils.setInteractiveAndAlpha(mBind.llCameraInfo, true)
            ViewUtils.setViewInteractive(mBind.tvResolution, true)
            ViewUtils.setViewInteractive(mBind.ivSdCard, true)
            ViewUtils.setViewInteractive(mBind.tvSdCard, true)
            ViewUtils.setTextViewEnabled(mBind.tvResolution, false)
            ViewUtils.setViewInteractive(mBind.tvEmDes, true)
            ViewUtils.setViewInteractive(mBind.tvEm, true)
            ViewUtils.setInteractiveAndAlpha(mBind.viewResolutionReal.rvEm, true)
            mBind.viewResolutionReal.rvEm.setCanScroll(true)
        }
    }

    /** 显示EM面板 */
    fun showEmPanel() { showPanel(0); refreshEmPicker() }

    /** 显示分辨率/比例面板（拍照模式） */
    fun showRatioPanel() {
        // Panel 1 is the photo layout; showPanel hides the color section and refreshColorPicker
        // shows it again, so that call must come after showPanel.
        showPanel(1)
        refreshColorPicker()
        cameraViewModel.photoResolutionLive().value?.let {
            updateRatioPicker(ratioIndex(cameraViewModel.ratioList(), it.ratio()))
        }
        updatePhotoFormatPicker(photoFormatIndex(cameraViewModel.photoFormatLive().value))
        updateColorPanel()
    }

    /** 显示分辨率面板（录制模式） */
    fun showResolutionPanel() {
        // Panel 2 is the video layout; the pickers are rebuilt only when a current video setting
        // exists.
        showPanel(2)
        refreshColorPicker()
        cameraViewModel.videoSettingLive().value?.let {
            updateRatioPicker(ratioIndex(cameraViewModel.ratioList(), it.ratio()))
            updateResolutionPicker(it)
            updateFpsPicker(it)
        }
        updateColorPanel()
    }

    /**
     * 处理点击面板外部的触摸事件：面板可见且触点不在面板内时隐藏面板并返回 true。
     */
    fun handleOutsideTouch(x: Float, y: Float): Boolean {
        // A touch outside rlResolution while the panel is visible closes it and returns true so
        // the caller can consume the event; otherwise false and nothing changes.
        if (mBind.viewResolutionReal.root.visibility == View.VISIBLE
            && !ViewUtils.isPointInside(mBind.rlResolution, x, y)
        ) {
            hideResolutionPanel()
            return true
        }
        return false
    }

    /**
     * which picks the layout: 0 shows only the exposure picker, 1 ratio and photo format, 2 ratio,
     * resolution and fps; the color section is always hidden here and left to refreshColorPicker.
     */
    private fun showPanel(which: Int) {
        mBind.viewResolutionReal.root.visibility = View.VISIBLE
        setPanelLayout(true)
        mBind.viewResolutionReal.rvEm.visibility = if (which == 0) View.VISIBLE else View.GONE
        mBind.viewResolutionReal.rlCameraColorRoot.visibility = View.GONE
        mBind.viewResolutionReal.dividerCameraColor.visibility = if (which == 1 || which == 2) View.VISIBLE else View.GONE
        mBind.viewResolutionReal.rvRatio.visibility = if (which == 1 || which == 2) View.VISIBLE else View.GONE
        mBind.viewResolutionReal.dividerRatio.visibility = if (which == 1 || which == 2) View.VISIBLE else View.GONE
        mBind.viewResolutionReal.rvPhotoFormat.visibility = if (which == 1) View.VISIBLE else View.GONE
        mBind.viewResolutionReal.rvResolution.visibility = if (which == 2) View.VISIBLE else View.GONE
        mBind.viewResolutionReal.rvFps.visibility = if (which == 2) View.VISIBLE else View.GONE
        mBind.viewResolutionReal.dividerFps.visibility = if (which == 2) View.VISIBLE else View.GONE
    }

    /**
     * Fresh params each time, so no rule from the previous state survives; an open panel centers
     * rootResolutionParam, a closed one aligns it to the parent end, and -1 is
     * RelativeLayout.TRUE.
     */
    private fun setPanelLayout(centerHorizontal: Boolean) {
        val lp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        lp.addRule(RelativeLayout.BELOW, mBind.viewResolutionReal.root.id)
        if (centerHorizontal) lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1)
        else lp.addRule(RelativeLayout.ALIGN_PARENT_END, -1)
        mBind.rootResolutionParam.layoutParams = lp
    }

    /**
     * Returns at once when no tab is selected, so repeated timeouts or outside touches change
     * nothing; otherwise it closes the panel, clears every selection flag and color, redraws the
     * SD icon and sets toastMessage to false.
     */
    private fun hideResolutionPanel() {
        if (!mBind.tvResolution.isSelected && !mBind.tvEm.isSelected && !mBind.tvSdCard.isSelected && !mBind.ivSdCard.isSelected) return
        mBind.viewResolutionReal.root.visibility = View.GONE
        setPanelLayout(false)
        mBind.rlResolution.background = null
        mBind.tvResolution.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        mBind.tvResolution.isSelected = false
        mBind.tvEm.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        mBind.tvEmDes.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        mBind.tvEm.isSelected = false
        mBind.tvSdCard.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        mBind.tvSdCard.isSelected = false
        mBind.ivSdCard.isSelected = false
        updateSdCardIcon(cameraViewModel.sdCardStateLive().value)
        kernelViewModel.toastMessage.value = false
    }

    /**
     * Only colors and the SD icon come back here; texts blanked by resetResolutionUi return when
     * their observers next fire.
     */
    private fun restoreResolutionUi() {
        mBind.tvResolution.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        mBind.tvEm.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        mBind.tvEmDes.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        mBind.tvSdCard.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        updateSdCardIcon(cameraViewModel.sdCardStateLive().value)
    }

    /**
     * Hides the info row and panel, writes n/a into the three tab texts and dims them, and shows
     * the disabled SD icon.
     */
    private fun resetResolutionUi() {
        mBind.llCameraInfo.visibility = View.GONE
        mBind.viewResolutionReal.root.visibility = View.GONE
        setPanelLayout(false)
        mBind.rlResolution.background = null
        mBind.tvResolution.setText(R.string.n_a)
        mBind.tvResolution.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_40))
        mBind.tvEm.setText(R.string.n_a)
        mBind.tvEm.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_40))
        mBind.tvEmDes.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_40))
        mBind.tvSdCard.setText(R.string.n_a)
        mBind.tvSdCard.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_40))
        mBind.ivSdCard.setImageResource(R.mipmap.camera_icon_sd_card_disabled)
    }

    // ========== 标签栏 ==========

    private fun updateTabSelection(index: Int) {
        // The chosen tab gets the highlight color and the rest dim white, while the shared
        // background marks the bar as active.
        mBind.rlResolution.setBackgroundResource(R.drawable.shape_window_bg_8)
        val sel = ContextCompat.getColor(requireContext(), R.color.highlight2)
        val unsel = ContextCompat.getColor(requireContext(), R.color.white_40)
        mBind.tvResolution.setTextColor(if (index == 0) sel else unsel)
        mBind.tvResolution.isSelected = index == 0
        mBind.tvEm.setTextColor(if (index == 1) sel else unsel)
        mBind.tvEm.isSelected = index == 1
        mBind.tvEmDes.setTextColor(if (index == 1) sel else unsel)
        mBind.tvSdCard.setTextColor(if (index == 2) sel else unsel)
        mBind.tvSdCard.isSelected = index == 2
        // This flag is inverted: it is true whenever a tab other than SD is chosen, e.g. index 0
        // gives tvSdCard false and ivSdCard true, so updateSdCardIcon shows the disabled icon for
        // a healthy card.
        mBind.ivSdCard.isSelected = index != 2
        updateSdCardIcon(cameraViewModel.sdCardStateLive().value)
        // toastMessage is true for the resolution and exposure tabs and false for SD;
        // hideResolutionPanel resets it to false.
        kernelViewModel.toastMessage.value = index != 2
    }

    // ========== Picker 数据更新 ==========

    private fun updateEmText() {
        // Shows n/a until settings are ready.
        if (cameraViewModel.isSettingsReady()) {
            mBind.tvEm.text = cameraViewModel.emText()
        } else {
            mBind.tvEm.text = getString(R.string.n_a)
        }
    }

    /**
     * Panoramic mode dims and disables the color section; other modes enable it.
     */
    private fun updateColorPanel() {
        if (cameraViewModel.isPanoramicMode()) {
            ViewUtils.setInteractiveAndAlpha(mBind.viewResolutionReal.rlCameraColorRoot, false)
            mBind.viewResolutionReal.cameraColorSelection.setEnabledNotAlpha(false)
        } else {
            ViewUtils.setInteractiveAndAlpha(mBind.viewResolutionReal.rlCameraColorRoot, true)
            mBind.viewResolutionReal.cameraColorSelection.setEnabledNotAlpha(true)
        }
    }

    /**
     * Locked right after a format send and unlocked when ratioPickLive emits.
     */
    private fun setPhotoFormatScrollEnabled(enabled: Boolean) {
        mBind.viewResolutionReal.rvPhotoFormat.setPeriodScroll(enabled)
    }

    /**
     * All three move together because every video send and the photo resolution send lock ratio,
     * resolution and fps at once.
     */
    private fun setResolutionScrollEnabled(enabled: Boolean) {
        mBind.viewResolutionReal.rvResolution.setPeriodScroll(enabled)
        mBind.viewResolutionReal.rvFps.setPeriodScroll(enabled)
        mBind.viewResolutionReal.rvRatio.setPeriodScroll(enabled)
    }

    /**
     * The first call creates the controller with the formats and selection; later calls update it
     * in place.
     */
    private fun updatePhotoFormatPicker(selectedPosition: Int) {
        val pfp = photoFormatPicker
        if (pfp == null) {
            photoFormatPicker = PhotoFormatPicker(requireContext(), cameraViewModel.photoFormats(),
                selectedPosition, mBind.viewResolutionReal.rvPhotoFormat)
        } else {
            pfp.update(cameraViewModel.photoFormats(), selectedPosition)
        }
    }

    /**
     * Same create-then-update pattern for the ratio list.
     */
    private fun updateRatioPicker(selectedPosition: Int) {
        val rp = ratioPicker
        if (rp == null) {
            ratioPicker = ScrollPickerController2(requireContext(), cameraViewModel.ratioList(),
                selectedPosition, mBind.viewResolutionReal.rvRatio)
        } else {
            rp.setData(cameraViewModel.ratioList(), selectedPosition)
        }
    }

    /**
     * The resolution list depends on the setting's ratio; a resolution not found in it selects
     * position 0.
     */
    private fun updateResolutionPicker(setting: VideoSetting) {
        val resList = cameraViewModel.availableResolutions(setting.ratio())
        val sel = resolutionIndex(resList, setting)
        val rp = resolutionPicker
        if (rp == null) {
            resolutionPicker = StringPicker(requireContext(), resList, sel, mBind.viewResolutionReal.rvResolution)
        } else {
            rp.setData(resList, sel)
        }
    }

    /**
     * The fps list depends on ratio and resolution; an fps not found selects position 0.
     */
    private fun updateFpsPicker(setting: VideoSetting) {
        val fpsList = cameraViewModel.fpsFor(setting.ratio(), setting.resolution())
        val sel = indexOfFpsItem(fpsList, setting)
        val fp = fpsPicker
        if (fp == null) {
            fpsPicker = FpsPickerController(requireContext(), fpsList, sel, mBind.viewResolutionReal.rvFps)
        } else {
            fp.updateData(fpsList, sel)
        }
    }

    /**
     * The current value is looked up in emValues(); a value not in the list selects position 0.
     */
    private fun refreshEmPicker() {
        val emVals = cameraViewModel.emValues()
        val current = cameraViewModel.currentEmValue()
        val idx = indexOfInt(emVals, current)
        val ep = emPicker
        if (ep == null) {
            emPicker = EmPickerController(requireContext(), emVals, idx, mBind.viewResolutionReal.rvEm)
        } else {
            ep.update(emVals, idx)
        }
    }

    /**
     * A null list hides the color section and divider; an empty list shows a fixed Standard text
     * with a 50 dp title row; a non-empty list shows the selector with a 36 dp title and selects
     * the current mode. -1 is MATCH_PARENT.
     */
    private fun refreshColorPicker() {
        val supported = cameraViewModel.colorModes()
        if (supported == null) {
            mBind.viewResolutionReal.rlCameraColorRoot.visibility = View.GONE
            mBind.viewResolutionReal.dividerCameraColor.visibility = View.GONE
            return
        }
        mBind.viewResolutionReal.rlCameraColorRoot.visibility = View.VISIBLE
        mBind.viewResolutionReal.dividerCameraColor.visibility = View.VISIBLE
        if (supported.isEmpty()) {
            mBind.viewResolutionReal.cameraColorSelection.visibility = View.GONE
            mBind.viewResolutionReal.tvCameraColorValue.visibility = View.VISIBLE
            mBind.viewResolutionReal.tvCameraColorValue.text = getString(R.string.Settings_Camera_General_Settings_Standard)
            val tLp = mBind.viewResolutionReal.rlCameraColorTitle.layoutParams as RelativeLayout.LayoutParams
            tLp.width = -1
            tLp.height = ResourceHelper.dp(requireContext(), 50)
            mBind.viewResolutionReal.rlCameraColorTitle.layoutParams = tLp
        } else {
            mBind.viewResolutionReal.cameraColorSelection.visibility = View.VISIBLE
            mBind.viewResolutionReal.tvCameraColorValue.visibility = View.GONE
            val tLp = mBind.viewResolutionReal.rlCameraColorTitle.layoutParams as RelativeLayout.LayoutParams
            tLp.width = -1
            tLp.height = ResourceHelper.dp(requireContext(), 36)
            mBind.viewResolutionReal.rlCameraColorTitle.layoutParams = tLp
            mBind.viewResolutionReal.cameraColorSelection.setIntItems(supported)
            cameraViewModel.colorModeLive().value?.let { mBind.viewResolutionReal.cameraColorSelection.selectByCode(it.code) }
        }
    }

    /**
     * With the card shown, the text is the space text when the capacity flag is on, otherwise
     * remaining time in time display or the photo count with a P suffix, e.g. 128 gives "128 P"; a
     * missing count gives n/a and missing seconds count as 0.
     */
    private fun updateSdCapacityText() {
        val isVisible = cameraViewModel.isSdCardVisible()
        val showCapacity = cameraViewModel.showSdCapacityLive().value ?: false
        val spaceText: String?
        if (isVisible) {
            if (showCapacity) {
                spaceText = cameraViewModel.sdSpaceTextLive().value
            } else {
                if (cameraViewModel.isTimeDisplay()) {
                    val secLeft = cameraViewModel.sdVideoSecondsLive().value ?: 0
                    spaceText = TimeFormatter.formatDuration(secLeft)
                } else {
                    val pc = cameraViewModel.sdPhotoCountLive().value
                    spaceText = if (pc != null) "$pc P" else getString(R.string.n_a)
                }
            }
            mBind.tvSdCard.text = spaceText
        } else {
            mBind.tvSdCard.setText(R.string.n_a)
        }
    }

    /**
     * The ratio picker is usable only when the camera is enabled and ratio is available, and
     * scrolls only when the ratio is neither locked nor restricted.
     */
    private fun updateRatioPanel() {
        if (cameraViewModel.isCameraEnabled() && cameraViewModel.isRatioAvailable()) {
            ViewUtils.setInteractiveAndAlpha(mBind.viewResolutionReal.rvRatio, true)
            if (!cameraViewModel.isRatioLocked() && !cameraViewModel.isRatioRestricted()) {
                mBind.viewResolutionReal.rvRatio.setCanScroll(true)
            } else {
                mBind.viewResolutionReal.rvRatio.setCanScroll(false)
            }
        } else {
            ViewUtils.setInteractiveAndAlpha(mBind.viewResolutionReal.rvRatio, false)
            mBind.viewResolutionReal.rvRatio.setCanScroll(false)
        }
    }

    /**
     * Enabled and scrollable unless the camera is disabled or in panoramic mode.
     */
    private fun updateResolutionPanel() {
        if (cameraViewModel.isCameraEnabled() && !cameraViewModel.isPanoramicMode()) {
            ViewUtils.setInteractiveAndAlpha(mBind.viewResolutionReal.rvResolution, true)
            mBind.viewResolutionReal.rvResolution.setCanScroll(true)
        } else {
            ViewUtils.setInteractiveAndAlpha(mBind.viewResolutionReal.rvResolution, false)
            mBind.viewResolutionReal.rvResolution.setCanScroll(false)
        }
    }

    /**
     * Same rule as the resolution picker.
     */
    private fun updateFpsPanel() {
        if (cameraViewModel.isCameraEnabled() && !cameraViewModel.isPanoramicMode()) {
            ViewUtils.setInteractiveAndAlpha(mBind.viewResolutionReal.rvFps, true)
            mBind.viewResolutionReal.rvFps.setCanScroll(true)
        } else {
            ViewUtils.setInteractiveAndAlpha(mBind.viewResolutionReal.rvFps, false)
            mBind.viewResolutionReal.rvFps.setCanScroll(false)
        }
    }

    /**
     * Maps card state to an icon; a null or unlisted state shows the disabled icon.
     */
    private fun updateSdCardIcon(state: SdCardState?) {
        when (state) {
            SdCardState.NO_CARD, SdCardState.CARD_DETECTING -> mBind.ivSdCard.setImageResource(R.mipmap.camera_icon_sd_card_none)
            SdCardState.CARD_OK -> {
                // For a healthy card, 0 remaining photos in photo mode or 0 seconds in time
                // display shows full; a null value becomes -1, so an unknown count never reads as
                // full.
                if (cameraViewModel.isPhotoMode() && (cameraViewModel.sdPhotoCountLive().value ?: -1) == 0) {
                    mBind.ivSdCard.setImageResource(R.mipmap.camera_icon_sd_card_full)
                } else if (cameraViewModel.isTimeDisplay() && (cameraViewModel.sdVideoSecondsLive().value ?: -1) == 0) {
                    mBind.ivSdCard.setImageResource(R.mipmap.camera_icon_sd_card_full)
                } else {
                    // Otherwise the icon follows ivSdCard.isSelected, which updateTabSelection
                    // sets while a non-SD tab is open.
                    if (mBind.ivSdCard.isSelected) {
                        mBind.ivSdCard.setImageResource(R.mipmap.camera_icon_sd_card_disabled)
                    } else {
                        mBind.ivSdCard.setImageResource(R.mipmap.camera_icon_sd_card)
                    }
                }
            }
            SdCardState.CARD_NOT_RECOGNITION -> mBind.ivSdCard.setImageResource(R.mipmap.camera_icon_sd_card_error)
            SdCardState.ONLY_READ_CARD -> mBind.ivSdCard.setImageResource(R.mipmap.camera_icon_sd_card_read)
            SdCardState.CARD_NOT_FORMAT -> mBind.ivSdCard.setImageResource(R.mipmap.camera_icon_sd_card_format)
            SdCardState.CARD_SPACE_NOT_ENOUGH -> mBind.ivSdCard.setImageResource(R.mipmap.camera_icon_sd_card_full)
            SdCardState.LOW_SPEED_CARD, SdCardState.CARD_SPEED_NOT_STABLE -> mBind.ivSdCard.setImageResource(R.mipmap.camera_icon_sd_card_slow)
            SdCardState.CARD_SYSTEM_ERROR, SdCardState.FILE_SYSTEM_NOT_SUPPORT -> mBind.ivSdCard.setImageResource(R.mipmap.camera_icon_sd_card_error)
            else -> mBind.ivSdCard.setImageResource(R.mipmap.camera_icon_sd_card_disabled)
        }
    }

    // ========== 工具方法 ==========

    private fun indexOfFpsItem(list: List<PickerItem>, current: VideoSetting): Int {
        // Matches by identity (===), so the fps object has to be the same instance as the list
        // entry; no match returns 0.
        for (i in list.indices) {
            if (current.fps() === list[i]) return i
        }
        return 0
    }

    /**
     * Value equality; no match, including an empty list, returns 0.
     */
    private fun indexOfInt(list: List<Int>, value: Int): Int {
        for (i in list.indices) {
            if (value == list[i]) return i
        }
        return 0
    }

    /**
     * JPG maps to 0 and any other format, null included, to 1.
     */
    private fun photoFormatIndex(format: PhotoFormat?) = if (format == PhotoFormat.JPG) 0 else 1

    /**
     * Identity match; a null or unknown ratio returns 0.
     */
    private fun ratioIndex(list: List<AspectRatio>, ratio: AspectRatio?): Int {
        for (i in list.indices) {
            if (list[i] === ratio) return i
        }
        return 0
    }

    /**
     * Identity match on the setting's resolution; no match returns 0.
     */
    private fun resolutionIndex(list: List<VideoResolution>, current: VideoSetting): Int {
        for (i in list.indices) {
            if (list[i] === current.resolution()) return i
        }
        return 0
    }

    companion object
}
