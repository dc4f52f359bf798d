/*
 * Drives the left-hand camera settings panel: it mirrors the camera state held in two
 * activity-scoped view models onto pickers, segmented selections and SD-card labels, and turns
 * user choices into device commands through KeyCommandSender. LiveData observers registered in
 * initObserver feed the update and refresh helpers, which rebuild the ratio, resolution and fps
 * pickers and enable or disable each control. A command sent from a picker calls
 * setScrollEnabled(false), and only a later getShowNotify emission turns it back on. applyProMode
 * switches the layout between photo mode (photo format row, ratio only) and video mode (ratio,
 * resolution and fps pickers).
 */
package com.torrelin.atom.fragments.camera

import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog
import com.torrelin.atom.R
import com.torrelin.protocol.data.send.entity.CameraProMode
import com.torrelin.resource.R.mipmap
import com.torrelin.resource.R.string
import unnamed.AspectRatio
import unnamed.CameraCommands2
import unnamed.CameraSettingBinding
import unnamed.CameraViewModel
import unnamed.ColorMode
import unnamed.DateUtils
import unnamed.DialogManager
import unnamed.FeatureAvailability
import unnamed.FpsPickerController
import unnamed.FragmentToast
import unnamed.KernelViewModel
import unnamed.KeyCommandSender
import unnamed.PreferenceStore
import unnamed.VisibilityState as PanelSide
import unnamed.PhotoFormat
import unnamed.PhotoResolution
import unnamed.ResourceHelper
import unnamed.ScrollPickerController2
import unnamed.SdCardSpeed
import unnamed.SdCardState
import unnamed.StringPicker
import unnamed.VideoFps
import unnamed.VideoResolution
import unnamed.VideoSetting
import unnamed.ViewUtils

class CameraSettingLeftFragment : BaseFragment<CameraSettingBinding>() {
    /**
     * Created on the first updateRatioPicker call and reused after that. Every scroll-stopped
     * listener reads the ratio from here, so each one does nothing while it is still null.
     */
    var ratioPicker: ScrollPickerController2? = null
    /**
     * Created lazily by updateResolutionPicker. pickResolution and pickFps read the chosen
     * resolution from here.
     */
    var resolutionPicker: StringPicker? = null
    /**
     * Created lazily by updateFpsPicker. The pickFps listener reads the chosen frame rate from
     * here.
     */
    var fpsPicker: FpsPickerController? = null
    /**
     * Holds the last format confirmation dialog so the getDialogVisible observer can hide it when
     * visibility turns false.
     */
    var formatDialog: CommonTwoButtonDialog? = null
    /**
     * Scoped to the activity's ViewModelStore, so every fragment of the same activity that asks
     * for CameraViewModel this way shares this instance and its LiveData.
     */
    private val settingViewModel: Lazy<CameraViewModel> = createViewModelLazy(CameraViewModel::class, { requireActivity().viewModelStore }, factoryProducer = { requireActivity().defaultViewModelProviderFactory })
    /**
     * Also activity-scoped. It supplies the panel visibility state and the speed event fired from
     * the format dialog.
     */
    private val cameraSharedViewModel: Lazy<KernelViewModel> = createViewModelLazy(KernelViewModel::class, { requireActivity().viewModelStore }, factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    /**
     * Returns the position of the setting's fps in the list by reference identity (===). It falls
     * back to 0 when nothing matches, so the picker lands on the first entry instead of an invalid
     * index.
     */
    private fun indexOfFps(list: List<VideoFps>, current: VideoSetting): Int {
        var index = 0
        for (fps in list) {
            if (current.getFps() === fps) {
                return index
            }
            index++
        }
        // An empty list also ends here, so callers get 0 whatever the list size.
        return 0
    }

    /**
     * Same identity search as indexOfFps, but it takes the ratio directly, which lets photo and
     * video callers share it. It returns 0 on no match.
     */
    private fun indexOfRatio(list: List<AspectRatio>, ratio: AspectRatio): Int {
        var index = 0
        for (item in list) {
            if (item === ratio) {
                return index
            }
            index++
        }
        return 0
    }

    /**
     * Identity search for the setting's resolution. Called with the list filtered for the
     * setting's own ratio, and returns 0 on no match.
     */
    private fun indexOfResolution(list: List<VideoResolution>, current: VideoSetting): Int {
        var index = 0
        for (resolution in list) {
            if (resolution === current.getResolution()) {
                return index
            }
            index++
        }
        return 0
    }

    /**
     * Rebuilds the resolution area for the given mode. Photo mode shows a photo format row and
     * keeps only the ratio picker. Video mode shows the resolution and fps pickers and syncs all
     * three. Both branches end by recomputing the color row.
     */
    fun applyProMode(proMode: CameraProMode) {
        // In the photo branch the resolution row's title becomes the photo format label, and its
        // content depends on whether quick shot is available.
        if (proMode.isTakePhoto()) {
            getMBind().tvResolution.setText(getString(string.Photo_Format))
            // With quick shot the JPG / JPG+DNG selection is interactive, so the root is 36dp
            // tall. Without it only a fixed "JPG" label is shown in a taller 50dp root.
            if (FeatureAvailability.canStartQuickShot(settingViewModel.value)) {
                getMBind().photoFormatSelection.setVisibility(View.VISIBLE)
                getMBind().tvResolutionValue.setVisibility(View.GONE)
                val rootView: View = getMBind().resolutionRoot
                val params = rootView.getLayoutParams() as RelativeLayout.LayoutParams
                // -1 is MATCH_PARENT, so the root keeps full width and only its height changes
                // between modes.
                params.width = -1
                val context = requireContext()
                params.height = ResourceHelper.dp2px(context, 36)
                rootView.setLayoutParams(params)
            } else {
                getMBind().photoFormatSelection.setVisibility(View.GONE)
                getMBind().tvResolutionValue.setVisibility(View.VISIBLE)
                getMBind().tvResolutionValue.setText("JPG")
                val rootView: View = getMBind().resolutionRoot
                val params = rootView.getLayoutParams() as RelativeLayout.LayoutParams
                params.width = -1
                val context = requireContext()
                params.height = ResourceHelper.dp2px(context, 50)
                rootView.setLayoutParams(params)
            }
            // The resolution and fps pickers belong to video mode only, so they and their divider
            // are hidden here. applyProMode's video branch makes them visible again.
            getMBind().pickResolution.setVisibility(View.GONE)
            getMBind().pickFps.setVisibility(View.GONE)
            getMBind().divider1.setVisibility(View.GONE)
            // Maps the current format to a segment: 1 for JPG_DNG, 0 for anything else. This
            // matches the index mapping the photoFormatSelection listener uses in reverse.
            val value = settingViewModel.value.getPhotoFormat().value
            if (value != null) {
                getMBind().photoFormatSelection.selectValue(if (value == PhotoFormat.JPG_DNG) 1 else 0)
            }
            // In photo mode the ratio picker follows the ratio of the current photo resolution.
            // With no value yet, the picker is left untouched.
            val photoResolution = settingViewModel.value.getPhotoResolution().value
            if (photoResolution != null) {
                updateRatioPicker(indexOfRatio(settingViewModel.value.getRatioList(), photoResolution.getRatio()))
            }
        } else {
            // The video branch undoes every photo-mode change: it resets the root height to 36dp,
            // hides the format widgets and shows the pickers.
            getMBind().tvResolution.setText(getString(string.Resolution_Frame_Rate))
            getMBind().tvResolutionValue.setVisibility(View.GONE)
            val rootView: View = getMBind().resolutionRoot
            val params = rootView.getLayoutParams() as RelativeLayout.LayoutParams
            params.width = -1
            val context = requireContext()
            params.height = ResourceHelper.dp2px(context, 36)
            rootView.setLayoutParams(params)
            getMBind().photoFormatSelection.setVisibility(View.GONE)
            getMBind().pickResolution.setVisibility(View.VISIBLE)
            getMBind().pickFps.setVisibility(View.VISIBLE)
            getMBind().divider1.setVisibility(View.VISIBLE)
            // Pickers are rebuilt only when a video setting has already arrived. Otherwise the
            // getVideoSetting observer fills them later.
            val value = settingViewModel.value.getVideoSetting().value
            if (value != null) {
                updateRatioPicker(indexOfRatio(settingViewModel.value.getRatioList(), value.getRatio()))
                updateResolutionPicker(value)
                updateFpsPicker(value)
            }
        }
        // Runs for both modes, because the color row's visibility depends on the mode list rather
        // than on photo versus video.
        updatePickerVisibility()
    }

    /**
     * Renders content1 at normal size and content2 at 80% as one spanned text. For example, a
     * 7-character title plus a 5-character suffix gives a 1.0 span over 0..7 and a 0.8 span over
     * 7..12. An empty content2 leaves a zero-length second span.
     */
    fun setSpannedTitle(tv: TextView, content1: String, content2: String) {
        val suffix = content2.toString()
        tv.setText("")
        val spannable = SpannableString(content1 + suffix)
        spannable.setSpan(RelativeSizeSpan(1.0f), 0, content1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(RelativeSizeSpan(0.8f), content1.length, (content1 + suffix).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.setText(spannable)
    }

    /**
     * Inflates with attachToParent false, so the base fragment decides where the root view is
     * attached.
     */
    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): CameraSettingBinding {
        val binding = CameraSettingBinding.inflate(inflater, container, false)
        return binding
    }

    /**
     * A positive tips resource shows the notice with icon as its start drawable. A tips value of 0
     * or less hides it, so showSdCardTip(0, 0) clears the notice.
     */
    fun showSdCardTip(icon: Int, tips: Int) {
        if (tips > 0) {
            getMBind().tvSdCardNotice.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
            getMBind().tvSdCardNotice.setText(getString(tips))
            getMBind().tvSdCardNotice.setVisibility(View.VISIBLE)
        } else {
            getMBind().tvSdCardNotice.setVisibility(View.GONE)
        }
        // Runs after every tip change, so the format button's enabled state follows each
        // card-state update that reaches the notice.
        refreshFormatState()
    }

    // True for every detected card state, a healthy card included; gates the format button.
    fun isSdCardError(): Boolean {
        // Reads the current card state once; a null state falls into the else branch and yields
        // false.
        val value = settingViewModel.value.getSdCardState().value
        return when (value) {
            SdCardState.CARD_OK,
            SdCardState.CARD_NOT_RECOGNITION,
            SdCardState.ONLY_READ_CARD,
            SdCardState.CARD_NOT_FORMAT,
            SdCardState.CARD_SPACE_NOT_ENOUGH,
            SdCardState.LOW_SPEED_CARD,
            SdCardState.CARD_SPEED_NOT_STABLE,
            SdCardState.CARD_SYSTEM_ERROR,
            SdCardState.FILE_SYSTEM_NOT_SUPPORT -> true
            else -> false
        }
    }

    /**
     * Intentionally empty; all data arrives through the observers registered in initObserver.
     */
    override fun initData() {}

    /**
     * Registers the user-input handlers. Each one turns a UI choice into a KeyCommandSender
     * command rather than writing the view model directly, and the view model's LiveData later
     * reflects the result.
     */
    override fun initListener() {
        // Segment 0 sends JPG and any other index sends JPG_DNG, which matches the 0/1 mapping
        // used when the selection is displayed.
        getMBind().photoFormatSelection.setListener { index, _ ->
            if (index == 0) {
                KeyCommandSender.getInstance().sendValue(CameraCommands2.getPhotoFormatSetCommand(), PhotoFormat.JPG)
            } else {
                KeyCommandSender.getInstance().sendValue(CameraCommands2.getPhotoFormatSetCommand(), PhotoFormat.JPG_DNG)
            }
        }
        // Opens a two-button confirmation and stores it in formatDialog so it can be dismissed
        // when getDialogVisible reports false.
        getMBind().tvFormat.setOnClickListener {
            val dialogManager = DialogManager.getInstance()
            val activity = requireActivity()
            val title = getString(string.Popup_Format_the_SD_card_title)
            val tips = getString(string.Popup_Format_the_SD_card_tips)
            formatDialog = dialogManager.showTwoButton(activity, title, tips, {
                // The callback passed to showTwoButton does not format anything here; it fires the
                // shared view model's speed event for other observers to act on.
                cameraSharedViewModel.value.getSpeedEvent().trigger()
            })
        }

        // The right radio button means "show capacity". The choice is written to the view model
        // first and then persisted, so the value read back on the next line is the one just set.
        getMBind().rgSdcard.setOnCheckedChangeListener { _, checkedId ->
            settingViewModel.value.getShowSdCapacity().setValue(checkedId == R.id.rb_right)
            val store = PreferenceStore.getInstance()
            val value = settingViewModel.value.getShowSdCapacity().value
            // checkNotNull throws if the LiveData holds null at this point. The stored boolean
            // goes under the key "current_show_sd_capacity".
            store.put("current_show_sd_capacity", checkNotNull(value))
        }

        // When the ratio picker settles, it sends a command built for the new ratio. Photo mode
        // sends the photo resolution tied to that ratio. Video mode rebuilds a full video setting
        // by picking a resolution and fps valid for the ratio.
        getMBind().pickRatio.setOnScrollStoppedListener { _ ->
            val picker = ratioPicker
            if (picker != null) {
                val ratio = picker.getSelectedItem()
                if (ratio != null) {
                    if (settingViewModel.value.isPhotoMode()) {
                        // In photo mode the ratio alone determines the resolution, so only its
                        // code is sent. The early return skips the video path.
                        val photoResolution = PhotoResolution.fromRatio(ratio)
                        KeyCommandSender.getInstance().sendValue(CameraCommands2.getPhotoResolutionCommand(), photoResolution.getResolution().getCode())
                        // Locks all three pickers until getShowNotify fires. This keeps the user
                        // from stacking changes while the device has not yet answered.
                        setScrollEnabled(false)
                        return@setOnScrollStoppedListener
                    }
                    // The resolution list is narrowed to the new ratio. The index into it is
                    // worked out from the current video setting by the VideoResolution companion.
                    val resolutions = settingViewModel.value.getResolutionsForRatio(ratio)
                    val settingCompanion = VideoResolution.Companion
                    val resolutionIndex = settingCompanion.indexOfResolutionIn(settingViewModel.value.getVideoSetting().value, resolutions)
                    // Fps options depend on both ratio and resolution. If the list is empty,
                    // nothing is sent and the pickers stay scrollable.
                    val fpsList = settingViewModel.value.getFpsList(ratio, resolutions[resolutionIndex])
                    if (!fpsList.isEmpty()) {
                        val fpsIndex = settingCompanion.indexOfFpsIn(settingViewModel.value.getVideoSetting().value, fpsList)
                        // The fps index is range-checked before use. A negative or out-of-range
                        // result from indexOfFpsIn sends nothing.
                        if (fpsIndex >= 0 && fpsIndex < fpsList.size) {
                            val setting = settingCompanion.build(resolutions[resolutionIndex], fpsList[fpsIndex], ratio)
                            KeyCommandSender.getInstance().sendValue(CameraCommands2.getVideoSettingCommand(), setting.getCode())
                            // The picker stays locked until the next getShowNotify emission, as in
                            // the photo branch.
                            setScrollEnabled(false)
                        }
                    }
                }
            }
        }

        // A resolution change keeps the ratio currently selected in the ratio picker. It then
        // looks up the fps from the existing setting in the fps list for that ratio and
        // resolution.
        getMBind().pickResolution.setOnScrollStoppedListener { _ ->
            val picker = ratioPicker
            if (picker != null) {
                val ratio = picker.getSelectedItem()
                if (ratio != null) {
                    val resPicker = resolutionPicker
                    if (resPicker != null) {
                        val resolution = resPicker.getSelectedItem()
                        if (resolution != null) {
                            // An empty fps list for this combination means no command is sent.
                            val fpsList = settingViewModel.value.getFpsList(ratio, resolution)
                            if (!fpsList.isEmpty()) {
                                val settingCompanion = VideoResolution.Companion
                                val fpsIndex = settingCompanion.indexOfFpsIn(settingViewModel.value.getVideoSetting().value, fpsList)
                                // The same bounds guard as in the ratio listener; only a valid
                                // index builds and sends a setting.
                                if (fpsIndex >= 0 && fpsIndex < fpsList.size) {
                                    val setting = settingCompanion.build(resolution, fpsList[fpsIndex], ratio)
                                    KeyCommandSender.getInstance().sendValue(CameraCommands2.getVideoSettingCommand(), setting.getCode())
                                    setScrollEnabled(false)
                                }
                            }
                        }
                    }
                }
            }
        }

        // A frame-rate change sends all three current picker values. This needs a known video
        // setting and all three pickers created with selections.
        getMBind().pickFps.setOnScrollStoppedListener { _ ->
            val value = settingViewModel.value.getVideoSetting().value
            if (value != null) {
                val picker = ratioPicker
                if (picker != null) {
                    val ratio = picker.getSelectedItem()
                    if (ratio != null) {
                        val resPicker = resolutionPicker
                        if (resPicker != null) {
                            val resolution = resPicker.getSelectedItem()
                            if (resolution != null) {
                                val framePicker = fpsPicker
                                if (framePicker != null) {
                                    val fps = framePicker.getSelectedItem()
                                    // The command goes out only if at least one of fps, resolution
                                    // or ratio differs by identity from the current setting.
                                    // Settling on the same values sends nothing and leaves
                                    // scrolling enabled.
                                    if (fps != null && (value.getFps() !== fps || value.getResolution() !== resolution || value.getRatio() !== ratio)) {
                                        // Unlike the other listeners, this one encodes directly
                                        // with buildCode instead of building a setting object
                                        // first.
                                        KeyCommandSender.getInstance().sendValue(CameraCommands2.getVideoSettingCommand(), VideoResolution.Companion.buildCode(resolution, fps, ratio))
                                        setScrollEnabled(false)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Segment index picks the color mode: 0 is NORMAL, 1 is HDR and 2 is PLOG. Any other index
        // is ignored.
        getMBind().cameraColorSelection.setListener { index, _ ->
            if (index != 0) {
                // The nested checks read from the outside in: anything other than 0, then anything
                // other than 1, then exactly 2 reaches the PLOG path.
                if (index != 1) {
                    if (index != 2) return@setListener
                    val value = settingViewModel.value.getCamParamsLive().value
                    // PLOG is sent only when the camera parameters are known and report PLOG
                    // support.
                    if (value != null && value.isPlogSupported()) {
                        KeyCommandSender.getInstance().sendValue(CameraCommands2.getColorModeCommand(), ColorMode.PLOG.getCode())
                        return@setListener
                    }
                    // If parameters are missing or PLOG is unsupported, no command is sent and a
                    // firmware-upgrade toast appears instead.
                    FragmentToast.showToastResource(this, string.Toast_Please_upgrade_the_drone_to_the_latest_firmware)
                    return@setListener
                }
                // Index 1 sends HDR.
                KeyCommandSender.getInstance().sendValue(CameraCommands2.getColorModeCommand(), ColorMode.HDR.getCode())
                return@setListener
            }
            // Index 0 sends NORMAL.
            KeyCommandSender.getInstance().sendValue(CameraCommands2.getColorModeCommand(), ColorMode.NORMAL.getCode())
        }
    }

    /**
     * All observers use the fragment as lifecycle owner. State changes feed applyProMode, the
     * picker update helpers, the refresh*State helpers that enable or disable controls, and
     * updateSdCardTips.
     */
    override fun initObserver() {
        // When the shared view model reports LEFT_CHECK and the fragment is attached, the layout
        // is reapplied from the current pro mode, so the panel is up to date each time it is
        // shown.
        cameraSharedViewModel.value.getVisibilityState().observe(this) { side ->
            if (side == PanelSide.LEFT_CHECK && isAdded) {
                val value = settingViewModel.value.getProMode().value
                if (value != null) {
                    applyProMode(value)
                }
            }
        }
        // Only a false value acts. It dismisses the format dialog if one has been shown.
        settingViewModel.value.getDialogVisible().observe(this) { visible ->
            if (!visible) {
                val dialog: BaseDialog? = formatDialog
                if (dialog != null) {
                    dialog.hideDialog()
                }
            }
        }
        // On a mode change, the layout is rebuilt and the ratio enabled state is refreshed,
        // because ratio locking may differ between modes.
        settingViewModel.value.getProMode().observe(this) { mode ->
            if (mode != null) {
                applyProMode(mode)
                refreshRatioState()
            }
        }
        // Any camera state change re-evaluates every control's enabled state, the format button
        // included.
        settingViewModel.value.getStateLive().observe(this) {
            refreshRatioState()
            refreshResolutionState()
            refreshFpsState()
            refreshFormatState()
            refreshColorState()
        }
        // App info changes refresh the same controls as state changes, except the format button.
        settingViewModel.value.getAppInfoLive().observe(this) {
            refreshRatioState()
            refreshResolutionState()
            refreshFpsState()
            refreshColorState()
        }
        // The selection is kept in sync with device-reported format changes, including ones the
        // user did not make here. Only JPG_DNG maps to segment 1.
        settingViewModel.value.getPhotoFormat().observe(this) { format ->
            getMBind().photoFormatSelection.selectValue(if (format == PhotoFormat.JPG_DNG) 1 else 0)
        }
        settingViewModel.value.getSdCardState().observe(this) { state ->
            updateSdCardTips(state)
        }
        // In photo mode, tips are recomputed when the photo count changes, because the CARD_OK
        // branch of updateSdCardTips checks for a remaining count of 0.
        settingViewModel.value.getPhotoRemaining().observe(this) {
            if (settingViewModel.value.isPhotoMode()) {
                updateSdCardTips(settingViewModel.value.getSdCardState().value)
            }
        }
        // Same as the photo count observer, but for remaining video time while in video mode.
        settingViewModel.value.getVideoRemaining().observe(this) {
            if (settingViewModel.value.isVideoMode()) {
                updateSdCardTips(settingViewModel.value.getSdCardState().value)
            }
        }
        // Builds the SD card title with a speed suffix. A low-speed card gets a dedicated label,
        // any other known speed shows its display name in parentheses, and an unavailable card or
        // UNKNOWN speed gets no suffix.
        settingViewModel.value.getSdSpeed().observe(this) { speed ->
            val sdCardView = getMBind().tvSdCard
            val sdCardTitle = getString(string.Settings_Camera_SD_Card)
            if (settingViewModel.value.isSdCardAvailable() && speed != SdCardSpeed.UNKNOWN) {
                if (speed == SdCardSpeed.LOW_SPEED) {
                    setSpannedTitle(sdCardView, sdCardTitle, getString(string.Settings_Camera_SD_Card_low_speed_truck))
                    return@observe
                }
                // A null speed passes the UNKNOWN check. The safe call then puts the text "null"
                // into the parentheses.
                setSpannedTitle(sdCardView, sdCardTitle, "(${speed?.getDisplayName()})")
                return@observe
            }
            setSpannedTitle(sdCardView, sdCardTitle, "")
        }
        // Mirrors the persisted capacity flag onto the radio group. checkNotNull throws if the
        // LiveData emits null.
        settingViewModel.value.getShowSdCapacity().observe(this) { showCapacity ->
            checkNotNull(showCapacity)
            if (showCapacity) {
                getMBind().rgSdcard.check(R.id.rb_right)
            } else {
                getMBind().rgSdcard.check(R.id.rb_left)
            }
        }
        // In photo mode the left radio shows the remaining photo count followed by " P", or the
        // n/a string when no card is available. Outside photo mode this observer changes nothing.
        settingViewModel.value.getPhotoRemaining().observe(this) { remaining ->
            if (settingViewModel.value.isPhotoMode()) {
                if (settingViewModel.value.isSdCardAvailable()) {
                    getMBind().rbLeft.setText("$remaining P")
                    return@observe
                }
                getMBind().rbLeft.setText(getString(string.n_a))
            }
        }
        // Applies whenever the mode is not photo, so it covers more than isVideoMode. It shows the
        // remaining time through DateUtils.formatDuration and throws on a null value because of
        // checkNotNull.
        settingViewModel.value.getVideoRemaining().observe(this) { remaining ->
            if (!settingViewModel.value.isPhotoMode()) {
                if (settingViewModel.value.isSdCardAvailable()) {
                    getMBind().rbLeft.setText(DateUtils.formatDuration(checkNotNull(remaining)))
                    return@observe
                }
                getMBind().rbLeft.setText(getString(string.n_a))
            }
        }
        // The right radio's label comes straight from the view model's title.
        settingViewModel.value.getTitleLive().observe(this) { title ->
            getMBind().rbRight.setText(title)
        }
        // Any notify emission re-enables picker scrolling that a sent command disabled. This is
        // the only call that passes true to setScrollEnabled.
        settingViewModel.value.getShowNotify().observe(this) {
            setScrollEnabled(true)
        }
        // In video mode, every new setting rebuilds all three pickers, so a device-confirmed
        // change shows up even when it came from elsewhere.
        settingViewModel.value.getVideoSetting().observe(this) { setting ->
            if (setting != null) {
                if (settingViewModel.value.isVideoMode()) {
                    updateRatioPicker(indexOfRatio(settingViewModel.value.getRatioList(), setting.getRatio()))
                    updateResolutionPicker(setting)
                    updateFpsPicker(setting)
                    updatePickerVisibility()
                }
            }
        }
        // In photo mode only the ratio picker follows the photo resolution. Resolution and fps
        // pickers stay hidden from applyProMode.
        settingViewModel.value.getPhotoResolution().observe(this) { photoResolution ->
            if (photoResolution != null) {
                if (settingViewModel.value.isPhotoMode()) {
                    updateRatioPicker(indexOfRatio(settingViewModel.value.getRatioList(), photoResolution.getRatio()))
                    updatePickerVisibility()
                }
            }
        }
        // Selects the segment by the mode's code, and the selection's items are set from
        // getColorModeList in updatePickerVisibility.
        settingViewModel.value.getColorMode().observe(this) { colorMode ->
            if (colorMode != null) {
                getMBind().cameraColorSelection.selectValue(colorMode.getCode())
            }
        }
    }

    /**
     * The format button is interactive only when isSdCardError returns true and control is
     * enabled. Per the existing comment on isSdCardError, that covers any listed card state.
     */
    fun refreshFormatState() {
        ViewUtils.setInteractiveAndAlpha(getMBind().tvFormat, isSdCardError() && settingViewModel.value.isControlEnabled())
    }

    /**
     * Sets the period-scroll flag on all three pickers together. This flag is separate from
     * setCanScroll, which the refresh*State helpers manage.
     */
    private fun setScrollEnabled(canScroll: Boolean) {
        getMBind().pickResolution.setPeriodScroll(canScroll)
        getMBind().pickFps.setPeriodScroll(canScroll)
        getMBind().pickRatio.setPeriodScroll(canScroll)
    }

    /**
     * Three cases for the color row. A null mode list hides the row. An empty list shows a fixed
     * "Standard" value. A non-empty list fills the selection and selects the current mode. Enabled
     * state is refreshed afterwards.
     */
    private fun updatePickerVisibility() {
        val list = settingViewModel.value.getColorModeList()
        // Null and empty are handled differently: null removes the row, empty keeps it but makes
        // it read-only text.
        if (list != null) {
            getMBind().line3.setVisibility(View.VISIBLE)
            getMBind().tvCameraColor.setVisibility(View.VISIBLE)
            if (list.isEmpty()) {
                getMBind().tvCameraColorValue.setVisibility(View.VISIBLE)
                getMBind().tvCameraColorValue.setText(getString(string.Settings_Camera_General_Settings_Standard))
                getMBind().cameraColorSelection.setVisibility(View.GONE)
            } else {
                // Items are set before selectValue so the current mode's code can be matched
                // against the new list.
                getMBind().tvCameraColorValue.setVisibility(View.GONE)
                getMBind().cameraColorSelection.setVisibility(View.VISIBLE)
                getMBind().cameraColorSelection.setIntItems(list)
                val value = settingViewModel.value.getColorMode().value
                if (value != null) {
                    getMBind().cameraColorSelection.selectValue(value.getCode())
                }
            }
        } else {
            getMBind().line3.setVisibility(View.GONE)
            getMBind().tvCameraColor.setVisibility(View.GONE)
            getMBind().tvCameraColorValue.setVisibility(View.GONE)
            getMBind().cameraColorSelection.setVisibility(View.GONE)
        }
        refreshColorState()
    }

    /**
     * Fps options come from the setting's own ratio and resolution. The picker is created on the
     * first call and updated on later ones, so the controller instance lives across updates.
     */
    private fun updateFpsPicker(current: VideoSetting) {
        val list = settingViewModel.value.getFpsList(current.getRatio(), current.getResolution())
        // If the current fps is not in the list, this is 0, which selects the first option.
        val selectedIndex = indexOfFps(list, current)
        val picker = fpsPicker
        if (picker == null) {
            val context = requireContext()
            val pickFps = getMBind().pickFps
            fpsPicker = FpsPickerController(context, list, selectedIndex, pickFps)
        } else {
            // Reuses the existing controller with updateData, so the pickFps view is bound only
            // once.
            picker.updateData(list, selectedIndex)
        }
    }

    /**
     * selectedPos comes from indexOfRatio, so it is 0 when the ratio is not found. The full ratio
     * list is passed on both creation and update.
     */
    private fun updateRatioPicker(selectedPos: Int) {
        val picker = ratioPicker
        if (picker == null) {
            val context = requireContext()
            val list = settingViewModel.value.getRatioList()
            val pickRatio = getMBind().pickRatio
            ratioPicker = ScrollPickerController2(context, list, selectedPos, pickRatio)
        } else {
            // Later calls refresh the list and position on the existing controller.
            picker.setData(settingViewModel.value.getRatioList(), selectedPos)
        }
    }

    /**
     * The resolution list is filtered to the current setting's ratio, so switching ratio changes
     * which resolutions are offered.
     */
    private fun updateResolutionPicker(current: VideoSetting) {
        val list: List<VideoResolution> = settingViewModel.value.getResolutionsForRatio(current.getRatio())
        val selectedIndex = indexOfResolution(list, current)
        val picker = resolutionPicker
        if (picker == null) {
            val context = requireContext()
            val pickResolution = getMBind().pickResolution
            resolutionPicker = StringPicker(context, list, selectedIndex, pickResolution)
        } else {
            // Updates the existing StringPicker in place.
            picker.setData(list, selectedIndex)
        }
    }

    /**
     * Maps each card state to an icon and message. CARD_OK shows the "full" tip only when the
     * active mode's remaining count is exactly 0, and hides the notice otherwise. A null or
     * unmatched state shows the insert-card prompt.
     */
    private fun updateSdCardTips(state: SdCardState?) {
        when (state) {
            // Both the missing-card and detecting states show the insert-card tip.
            SdCardState.NO_CARD, SdCardState.CARD_DETECTING -> {
                showSdCardTip(mipmap.camera_icon_sd_card_none, string.TIPS_Please_insert_an_SD_card)
            }
            // For example, CARD_OK in video mode with videoRemaining 0 shows the full-card tip,
            // while videoRemaining 120 falls through to showSdCardTip(0, 0) and hides the notice.
            SdCardState.CARD_OK -> {
                // Photo mode checks the remaining photo count; a null count is not treated as
                // full.
                if (settingViewModel.value.isPhotoMode()) {
                    val value = settingViewModel.value.getPhotoRemaining().value
                    if (value != null && value == 0) {
                        showSdCardTip(mipmap.camera_icon_sd_card_full, string.TIPS_The_SD_card_is_full)
                        return
                    }
                }
                // Video mode checks remaining video time in the same way.
                if (settingViewModel.value.isVideoMode()) {
                    val value = settingViewModel.value.getVideoRemaining().value
                    if (value != null && value == 0) {
                        showSdCardTip(mipmap.camera_icon_sd_card_full, string.TIPS_The_SD_card_is_full)
                        return
                    }
                }
                // A healthy card with space left hides the notice, which also triggers a format
                // button refresh.
                showSdCardTip(0, 0)
            }
            SdCardState.CARD_NOT_RECOGNITION -> {
                showSdCardTip(mipmap.camera_icon_sd_card_error, string.TIPS_Unknown_SD_card)
            }
            SdCardState.ONLY_READ_CARD -> {
                showSdCardTip(mipmap.camera_icon_sd_card_read, string.TIPS_SD_card_does_not_support_storage)
            }
            SdCardState.CARD_NOT_FORMAT -> {
                showSdCardTip(mipmap.camera_icon_sd_card_format, string.TIPS_Please_format_the_SD_Card)
            }
            SdCardState.CARD_SPACE_NOT_ENOUGH -> {
                showSdCardTip(mipmap.camera_icon_sd_card_full, string.TIPS_The_SD_card_is_full)
            }
            SdCardState.LOW_SPEED_CARD, SdCardState.CARD_SPEED_NOT_STABLE -> {
                showSdCardTip(mipmap.camera_icon_sd_card_slow, string.TIPS_The_SD_card_is_a_low_speed_card)
            }
            SdCardState.CARD_SYSTEM_ERROR -> {
                showSdCardTip(mipmap.camera_icon_sd_card_error, string.TIPS_SD_card_Reading_error)
            }
            SdCardState.FILE_SYSTEM_NOT_SUPPORT -> {
                showSdCardTip(mipmap.camera_icon_sd_card_error, string.TIPS_SD_Card_file_system_mismatch)
            }
            else -> {
                showSdCardTip(mipmap.camera_icon_sd_card_none, string.TIPS_Please_insert_an_SD_card)
            }
        }
    }

    /**
     * A locked color mode dims and disables the label, the static value and the selection
     * together. Otherwise all three are re-enabled.
     */
    private fun refreshColorState() {
        if (settingViewModel.value.isColorLocked()) {
            ViewUtils.setInteractiveAndAlpha(getMBind().tvCameraColor, false)
            ViewUtils.setInteractiveAndAlpha(getMBind().tvCameraColorValue, false)
            getMBind().cameraColorSelection.setEnabled(false)
            return
        }
        ViewUtils.setInteractiveAndAlpha(getMBind().tvCameraColor, true)
        ViewUtils.setInteractiveAndAlpha(getMBind().tvCameraColorValue, true)
        getMBind().cameraColorSelection.setEnabled(true)
    }

    /**
     * The fps picker is interactive only when the setting is adjustable and control is enabled;
     * both conditions set the alpha and the scroll flag together.
     */
    private fun refreshFpsState() {
        if (settingViewModel.value.isAdjustable() && settingViewModel.value.isControlEnabled()) {
            ViewUtils.setInteractiveAndAlpha(getMBind().pickFps, true)
            getMBind().pickFps.setCanScroll(true)
            return
        }
        ViewUtils.setInteractiveAndAlpha(getMBind().pickFps, false)
        getMBind().pickFps.setCanScroll(false)
    }

    /**
     * Ratio uses two levels. If it is not adjustable or control is off, the picker is dimmed and
     * cannot scroll. If it is adjustable but locked or restricted, it keeps full alpha but still
     * cannot scroll.
     */
    private fun refreshRatioState() {
        if (settingViewModel.value.isAdjustable() && settingViewModel.value.isControlEnabled()) {
            ViewUtils.setInteractiveAndAlpha(getMBind().pickRatio, true)
            if (!settingViewModel.value.isRatioLocked() && !settingViewModel.value.isRatioRestricted()) {
                getMBind().pickRatio.setCanScroll(true)
                return
            }
            // This is the locked or restricted case: the picker looks active but cannot be
            // scrolled.
            getMBind().pickRatio.setCanScroll(false)
            return
        }
        ViewUtils.setInteractiveAndAlpha(getMBind().pickRatio, false)
        getMBind().pickRatio.setCanScroll(false)
    }

    /**
     * Like refreshFpsState, but it also dims the whole resolution root, so the photo-format
     * widgets inside it follow the same state.
     */
    private fun refreshResolutionState() {
        if (settingViewModel.value.isAdjustable() && settingViewModel.value.isControlEnabled()) {
            ViewUtils.setInteractiveAndAlpha(getMBind().resolutionRoot, true)
            ViewUtils.setInteractiveAndAlpha(getMBind().pickResolution, true)
            getMBind().pickResolution.setCanScroll(true)
            return
        }
        ViewUtils.setInteractiveAndAlpha(getMBind().resolutionRoot, false)
        ViewUtils.setInteractiveAndAlpha(getMBind().pickResolution, false)
        getMBind().pickResolution.setCanScroll(false)
    }
}
