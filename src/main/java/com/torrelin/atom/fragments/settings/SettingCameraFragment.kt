/*
 * Drives the camera settings screen: initListener turns each control change into a command sent
 * through KeyCommandSender, usually a copy of the current CameraViewModel state with one field
 * changed, and initObserver redraws the controls whenever that view model's live data change.
 * Observers push the view model's values back into the same controls, so what the camera reports
 * is what the screen shows. A set of update…Visibility methods asks FeatureAvailability whether
 * each section is usable and dims or enables it. They are rerun on connection, parameter, status
 * and mode changes. Three preview overlay toggles are kept locally in PreferenceStore and are
 * never sent.
 */
package com.torrelin.atom.fragments.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog
import com.torrelin.atom.views.commonview.CustomSeekbar
import com.torrelin.protocol.data.send.entity.CameraAutoParam
import com.torrelin.resource.R
import kotlin.math.pow
import unnamed.CameraCommands2
import unnamed.CameraParamType
import unnamed.CameraSettingsBinding
import unnamed.CameraViewModel
import unnamed.ColorMode
import unnamed.DeviceHolder
import unnamed.DeviceManager
import unnamed.DeviceModel
import unnamed.DialogManager
import unnamed.FeatureAvailability
import unnamed.FragmentToast.showToastResource
import unnamed.KernelViewModel
import unnamed.KeyCommandSender
import unnamed.PreferenceStore
import unnamed.ResourceHelper
import unnamed.SdCardSpeed
import unnamed.SdCardState
import unnamed.ViewUtils.setAlphaDimmed
import unnamed.ViewUtils.setChildrenInteractive
import unnamed.ViewUtils.setInteractiveAndAlpha
import unnamed.ViewUtils.setThrottledClickListener
import unnamed.ViewUtils.setViewInteractive

/**
 * Both view models come from activityViewModels, so their state is shared with other screens of
 * the same activity and outlives this fragment's view.
 */
class SettingCameraFragment : BaseFragment<CameraSettingsBinding>() {
    private val dialogViewModel: KernelViewModel by activityViewModels()
    private val cameraViewModel: CameraViewModel by activityViewModels()
    /**
     * Holds the last reset-number dialog so that observers can close it when the camera
     * disconnects or its parameters change. Each new dialog replaces it.
     */
    private var resetFileSnDialog: CommonTwoButtonDialog? = null
    /**
     * Holds the last format dialog for the same reason. The connection and camera-parameter
     * observers close it.
     */
    private var formatSdCardDialog: CommonTwoButtonDialog? = null

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): CameraSettingsBinding {
        return CameraSettingsBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        val sharedPreference = PreferenceStore.getInstance()
        // Preview overlays are local preferences. They are loaded into the view model here so the
        // observers set up in initObserver select the matching texts. The click handlers write
        // back to the same three keys.
        cameraViewModel.exposureLockLive().value = sharedPreference.getBoolean("key_preview_show_dot", false)
        cameraViewModel.appVersion().value = sharedPreference.getBoolean("key_preview_show_cross", false)
        cameraViewModel.previewLineLive().value = sharedPreference.getBoolean("key_preview_show_line", false)
        // The white-balance bar value maps to kelvin as value * 100 + 2000 in the listeners. The
        // definition and saturation bars are only ever set to 0, 50 or 100 by setSeekbarLevel.
        mBind.wbSeekbar.initValues(80, 0, 0)
        mBind.definitionSeekbar.initValues(100, 50, 0)
        mBind.saturationSeekbar.initValues(100, 50, 0)
    }

    override fun initListener() {
        // The title's right button only resets guideDismissed to false on the activity-scoped
        // KernelViewModel.
        mBind.titleView.setOnRightClick {
            dialogViewModel.guideDismissed.value = false
        }
        // Position 0 is auto white balance and any other position is manual. The current wbLive
        // state is copied with only wbAuto changed, so nothing is sent while wbLive is still null.
        mBind.wbSelection.setListener { position, item ->
            val isAuto = position == 0
            cameraViewModel.wbLive().value?.copy(wbAuto = isAuto)?.let {
                KeyCommandSender.getInstance().sendValue(CameraCommands2.setWhiteBalanceCommand(), it)
            }

        }
        mBind.wbSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // While dragging, only the view model's kelvin value is updated, and the wbKelvinFlow
            // observer refreshes the label from it. For example, bar value 35 gives 35 * 100 +
            // 2000 = 5500. The command waits until the touch ends.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    val value = (seekBar as CustomSeekbar).value
                    cameraViewModel.wbKelvinFlow().value =  value * 100 + 2000
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // Sends the kelvin value last stored in wbKelvinFlow. The !! requires that flow to
            // hold a value by the time a drag ends. Nothing is sent if wbLive is null.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val value = cameraViewModel.wbKelvinFlow().value!!
                cameraViewModel.wbLive().value?.copy(wbValue = value)?.let {
                    KeyCommandSender.getInstance().sendValue(CameraCommands2.setWhiteBalanceCommand(), it)
                }
            }
        })
        // Stores the inverse of the text's current selected state. The view model update sets
        // isSelected back through its observer, and the preference keeps the choice across
        // launches.
        mBind.auxiliaryLine1Text.setOnClickListener {
            val value = !it.isSelected
            cameraViewModel.exposureLockLive().value = value
            PreferenceStore.getInstance().putBoolean("key_preview_show_dot", value)
        }
        mBind.auxiliaryLine2Text.setOnClickListener {
            val value = !it.isSelected
            cameraViewModel.appVersion().value = value
            PreferenceStore.getInstance().putBoolean("key_preview_show_cross", value)
        }
        mBind.auxiliaryLine3Text.setOnClickListener {
            val value = !it.isSelected
            cameraViewModel.previewLineLive().value = value
            PreferenceStore.getInstance().putBoolean("key_preview_show_line", value)
        }
        // Positions 0, 1 and 2 send the NORMAL, HDR and PLOG codes, and positions beyond 2 do
        // nothing. PLOG is sent only when pendingSync reports PLOG support. Otherwise a
        // firmware-upgrade toast is shown and no command goes out.
        mBind.cameraColorSelection.setListener { position, item ->
            when (position) {
                0 -> { // 标准
                    KeyCommandSender.getInstance().sendValue(CameraCommands2.setColorModeCommand(), ColorMode.NORMAL.code)
                }

                1 -> { // HDR
                    KeyCommandSender.getInstance().sendValue(CameraCommands2.setColorModeCommand(), ColorMode.HDR.code)
                }
                2 -> { // PLOG
                    if (cameraViewModel.pendingSync().value?.isPlogSupported() == true) {
                        KeyCommandSender.getInstance().sendValue(CameraCommands2.setColorModeCommand(), ColorMode.PLOG.code)
                    } else {
                        this@SettingCameraFragment.showToastResource(R.string.Toast_Please_upgrade_the_drone_to_the_latest_firmware)
                    }
                }
            }
        }
        // Maps the position to the split value that is sent: 1 gives 1, 2 gives 3 and 3 gives 5.
        // Position 0 or any other position gives 0.
        mBind.segRecSelection.setListener { position, item ->
            val value = when (position) {
                1 -> 1
                2 -> 3
                3 -> 5
                else -> 0
            }
            KeyCommandSender.getInstance().sendValue(CameraCommands2.setVideoSplitValueCommand(), value)
        }
        // Position 1 means H.265 on. The whole current function state is resent with functionMask
        // 2^4 = 16 and functionMask2 0. The switches below each use their own mask: 64, 128, 1, 2,
        // or functionMask 0 with functionMask2 1. Nothing is sent while cameraFunctionLive is
        // null.
        mBind.fpvFormatSelection.setListener { position, item ->
            val isH265Open = position == 1
            (cameraViewModel.cameraFunctionLive().value)?.copy(isH265Open = isH265Open, functionMask = 2f.pow(4).toInt(), functionMask2 = 0)?.let {
                KeyCommandSender.getInstance().sendValue(CameraCommands2.setCameraFunctionSwitchCommand(), it)
            }
        }
        // The format request goes through dialogViewModel.speedEvent only after the user confirms.
        // Throttling the click limits repeated dialogs, and the stored reference lets observers
        // close the dialog.
        mBind.sdCardFormatText.setThrottledClickListener {
            formatSdCardDialog = DialogManager.getInstance().showTwoButton(
                requireActivity(),
                getString(R.string.Popup_Format_the_SD_card_title),
                getString(R.string.Popup_Format_the_SD_card_tips),
                confirm = {
                    dialogViewModel.speedEvent.format()
                }
            )
        }
        // Once the user confirms, the reset is issued as a payload-free sendCommand of
        // getAeMeterStatusCommand().
        mBind.resetFileSnText.setThrottledClickListener {
            resetFileSnDialog = DialogManager.getInstance().showTwoButton(
                requireActivity(),
                getString(R.string.Settings_Camera_SD_Card_Reset_Filename_Number),
                getString(R.string.Popup_Reset_Filename_Number_tips),
                confirm = {
                    KeyCommandSender.getInstance().sendCommand(CameraCommands2.getAeMeterStatusCommand())
                },
                confirmText = getString(R.string.Button_Reset)
            )
        }
        // Sends getRemoteIdCommand() at once, without a confirmation dialog, then marks the record
        // sync state true in the view model.
        mBind.shootModeParamResetText.setThrottledClickListener {
            KeyCommandSender.getInstance().sendCommand(CameraCommands2.getRemoteIdCommand())
            cameraViewModel.setRecordSyncState(true)
        }
        // 去雾
        mBind.defogSwitch.setOnCheckChangeListener {
            (cameraViewModel.cameraFunctionLive().value)?.copy(isDefog = it, functionMask = 2f.pow(6).toInt(), functionMask2 = 0)?.let {
                KeyCommandSender.getInstance().sendValue(CameraCommands2.setCameraFunctionSwitchCommand(), it)
            }
        }

        // 目标自动居中
        mBind.targetAutoCenterSwitch.setOnCheckChangeListener {
            (cameraViewModel.cameraFunctionLive().value)?.copy(isTargetAutoCenter = it, functionMask = 2f.pow(7).toInt(), functionMask2 = 0)?.let {
                KeyCommandSender.getInstance().sendValue(CameraCommands2.setCameraFunctionSwitchCommand(), it)
            }
        }

        // 水印
        mBind.watermarkSwitch.setOnCheckChangeListener {
            (cameraViewModel.cameraFunctionLive().value)?.copy(isWaterMarkerOpen = it, functionMask = 1, functionMask2 = 0)?.let {
                KeyCommandSender.getInstance().sendValue(CameraCommands2.setCameraFunctionSwitchCommand(), it)
            }
        }

        // 照片定位
        mBind.photoLocationSwitch.setOnCheckChangeListener {
            (cameraViewModel.cameraFunctionLive().value)?.copy(isPhotoGpsOpen = it, functionMask = 2, functionMask2 = 0)?.let {
                KeyCommandSender.getInstance().sendValue(CameraCommands2.setCameraFunctionSwitchCommand(), it)
            }
        }

        mBind.shootParamApplyAllSwitch.setOnCheckChangeListener {
        }

        // Unlike the other function switches, this one clears functionMask and sets functionMask2
        // to 1.
        mBind.remoteSemiButtonSwitch.setOnCheckChangeListener {
            (cameraViewModel.cameraFunctionLive().value)?.copy(isRemoteSemiButton = it, functionMask = 0, functionMask2 = 1)?.let {
                KeyCommandSender.getInstance().sendValue(CameraCommands2.setCameraFunctionSwitchCommand(), it)
            }
        }

        mBind.definitionSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Dragging only updates the label with the level the position falls into. The bar
            // snaps and the value is sent when the touch ends.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                 if (fromUser) {
                     setLevelText(mapProgressToLevel(progress), mBind.definitionValueText)
                 }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val barValue = (seekBar as CustomSeekbar).value
                // Example: releasing at bar value 80 gives level 1. The bar then snaps to 100 and
                // CameraAutoParam(DEFINITION, 1) is sent with the default-settings command.
                var value = mapProgressToLevel(barValue)
                setSeekbarLevel(value, mBind.definitionSeekbar)
                KeyCommandSender.getInstance().sendValue(CameraCommands2.getDefaultSettingsCommand(), CameraAutoParam(CameraParamType.DEFINITION, value))
            }
        })

        // Runs from CustomSeekbar's disable callback. The upgrade toast appears only when the
        // camera is online and camParams reports no sharpness support. When the camera is offline
        // or camParams is null, nothing happens.
        mBind.definitionSeekbar.setOnDisableListener {
            if (cameraViewModel.isCameraOnline()) {
                DeviceManager.camParams()?.let {
                    if (!it.isSharpnessSupported) {
                        showToastResource(R.string.Toast_Please_upgrade_the_drone_to_the_latest_firmware)
                    }
                }
            }
        }

        mBind.saturationSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    setLevelText(mapProgressToLevel(progress), mBind.saturationValueText)
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val barValue = (seekBar as CustomSeekbar).value
                val value = mapProgressToLevel(barValue)
                setSeekbarLevel(value, mBind.saturationSeekbar)
                KeyCommandSender.getInstance().sendValue(CameraCommands2.getDefaultSettingsCommand(), CameraAutoParam(CameraParamType.SATURATION, value))
            }
        })

        // Follows the same rule as the definition bar, checked against isSaturationSupported.
        mBind.saturationSeekbar.setOnDisableListener {
            if (cameraViewModel.isCameraOnline()) {
                DeviceManager.camParams()?.let {
                    if (!it.isSaturationSupported) {
                        showToastResource(R.string.Toast_Please_upgrade_the_drone_to_the_latest_firmware)
                    }
                }
            }
        }

    }

    override fun initObserver() {
        // Every connection change reruns each section's availability check, so sections follow the
        // new online state.
        cameraViewModel.getConnectedFlag().observe(this) {
            updateWhiteBalanceVisibility()
            updateColorVisibility()
            updateSegRecVisibility()
            updateEncodeFormatVisibility()
            updateSdCardInfoVisibility()
            updateFileSnVisibility()
            updateDefogVisibility()
            updateWatermarkVisibility()
            updatePhotoLocationVisibility()
            updateTargetAutoCenterVisibility()
            updateApplyAllVisibility()
            updateShootModeLineVisibility()
            updateShootParamVisibility()
            updateRemainCapacityVisibility()
            // Only a disconnect clears the card texts and closes any open format or reset dialog.
            // On reconnect the SD card observers fill the texts in again.
            if (!it) {
                resetFileSnDialog?.hideDialog()
                formatSdCardDialog?.hideDialog()
                mBind.sdCardSpeedText.text = ""
                mBind.remainCapacityText.text = getString(R.string.n_a)
                mBind.sdCardNoticeText.visibility = View.GONE
            }
        }
        // Any camera parameter update closes the format and reset dialogs even while the camera
        // stays connected, then re-evaluates most sections.
        cameraViewModel.cameraParamsLive().observe(this) {
            updateWhiteBalanceVisibility()
            updateColorVisibility()
            updateSegRecVisibility()
            updateEncodeFormatVisibility()
            updateSdCardInfoVisibility()
            updateFileSnVisibility()
            updateDefogVisibility()
            updateWatermarkVisibility()
            updatePhotoLocationVisibility()
            updateShootParamVisibility()
            resetFileSnDialog?.hideDialog()
            formatSdCardDialog?.hideDialog()
        }
        // Status changes affect only white-balance and defog availability.
        cameraViewModel.cameraStatusLive().observe(this) {
            updateWhiteBalanceVisibility()
            updateDefogVisibility()
        }
        // The children of detailLayout are interactive only with the camera online and a mode that
        // is not AI night. In AI night the two bars keep their previous enabled state. In other
        // modes they follow the sharpness and saturation support flags, and are disabled when
        // camParams is null.
        cameraViewModel.proModeLive().observe(this) { mode ->
            updateEncodeFormatVisibility()
            mBind.detailLayout.setChildrenInteractive(cameraViewModel.isCameraOnline() && !mode.isAINight())

            if (!mode.isAINight()) {
                mBind.definitionSeekbar.isEnabled = DeviceManager.camParams()?.isSharpnessSupported ?: false
                mBind.saturationSeekbar.isEnabled = DeviceManager.camParams()?.isSaturationSupported ?: false
            }
            // Only record mode shows the encode-format section and the colour line, plus the H.265
            // warning when H.265 is on. Other modes reset the format selector to position 0
            // locally without sending anything.
            if (mode.isRecord()) {
                mBind.fpvFormatSelection.selectItem(if (cameraViewModel.cameraFunctionLive().value?.isH265Open == true) 1 else 0)
                mBind.cameraColorLine.visibility = View.VISIBLE
                mBind.encodeFormatRoot.visibility = View.VISIBLE
                if (cameraViewModel.cameraFunctionLive().value?.isH265Open == true) {
                    mBind.lostActionWarningText.visibility = View.VISIBLE
                } else {
                    mBind.lostActionWarningText.visibility = View.GONE
                }
            } else {
                mBind.fpvFormatSelection.selectItem(0)
                mBind.cameraColorLine.visibility = View.GONE
                mBind.encodeFormatRoot.visibility = View.GONE
            }
            // After the branch above, the segment row, colour options and defog state are
            // recomputed for the new mode.
            updateRecordingSegmentVisibility()
            updateColorList()
            updateDefogVisibility()
        }

        // Manual white balance selects position 1 and makes the bar usable. Auto selects position
        // 0 and dims the bar.
        cameraViewModel.wbManualLive().observe(this) {
            if (it) {
                mBind.wbSelection.selectItem(1)
                mBind.wbSeekbar.setInteractiveAndAlpha(true)
            } else {
                mBind.wbSelection.selectItem(0)
                mBind.wbSeekbar.setInteractiveAndAlpha(false)
            }
        }

        // This is the inverse of the drag formula, using integer division. For example, 5550 gives
        // (5550 - 2000) / 100 = 35, so values between steps land on the lower step.
        cameraViewModel.wbKelvinFlow().observe(this) {
            mBind.wbValueText.text = it.toString()
            mBind.wbSeekbar.setValue((it - 2000) / 100)
        }

        // sdUnknownLive carries the ColorMode, and its code is used directly as the selector
        // position. PLOG hides the detail text and the detail layout, and defog is re-evaluated
        // for the new mode.
        cameraViewModel.sdUnknownLive().observe(this) {
            it?.run {
                mBind.cameraColorSelection.selectItem(it.code)
                mBind.detailText.visibility = if (it == ColorMode.PLOG) View.GONE else View.VISIBLE
                mBind.detailLayout.visibility = if (it == ColorMode.PLOG) View.GONE else View.VISIBLE
                updateDefogVisibility()
            }
        }
        // segRecLive's value is used directly as the selector position.
        cameraViewModel.segRecLive().observe(this) {
            mBind.segRecSelection.selectItem(it)
        }
        cameraViewModel.exposureLockLive().observe(this) {
            mBind.auxiliaryLine1Text.isSelected = it
        }
        cameraViewModel.appVersion().observe(this) {
            mBind.auxiliaryLine2Text.isSelected = it
        }
        cameraViewModel.previewLineLive().observe(this) {
            mBind.auxiliaryLine3Text.isSelected = it
        }
        cameraViewModel.remainCapacityLive().observe(this) {
            mBind.remainCapacityText.text = it
        }
        // Applies the function state to every switch and to the encode format. Outside record mode
        // the format selector is forced to 0 and the warning is hidden, even when H.265 is on.
        cameraViewModel.cameraFunctionLive().observe(this) {
            mBind.watermarkSwitch.setChecked(it.isWaterMarkerOpen)
            mBind.photoLocationSwitch.setChecked(it.isPhotoGpsOpen)
            updateEncodeFormatVisibility()
            if (cameraViewModel.isRecordMode()) {
                mBind.fpvFormatSelection.selectItem(if (it.isH265Open) 1 else 0)
                if (it.isH265Open) {
                    mBind.lostActionWarningText.visibility = View.VISIBLE
                } else {
                    mBind.lostActionWarningText.visibility = View.GONE
                }
            } else {
                mBind.fpvFormatSelection.selectItem(0)
                mBind.lostActionWarningText.visibility = View.GONE
            }
            mBind.defogSwitch.setSwitchChecked(it.isDefog)
            mBind.targetAutoCenterSwitch.setSwitchChecked(it.isTargetAutoCenter)
            mBind.remoteSemiButtonSwitch.setSwitchChecked(it.isRemoteSemiButton)
        }
        cameraViewModel.sdCardStateLive().observe(this) {
            updateSdCardState(it)
        }
        // For a healthy card, the notice also depends on the remaining photo count or record time.
        // A change to either of these redraws the notice only in the matching mode.
        cameraViewModel.remainingPhotoCount().observe(this) {
            if (cameraViewModel.isPhotoMode()) {
                updateSdCardState(cameraViewModel.sdCardStateLive().value)
            }
        }
        cameraViewModel.remainingRecordTime().observe(this) {
            if (cameraViewModel.isRecordMode()) {
                updateSdCardState(cameraViewModel.sdCardStateLive().value)
            }
        }
        // The speed text appears only when a card is present and its speed is known. Low speed
        // gets its own string, and any other speed is shown as its describe() text in brackets.
        cameraViewModel.sdCardSpeedLive().observe(this) {
            if (cameraViewModel.hasSdCard() && it != SdCardSpeed.UNKNOWN) {
                if (it == SdCardSpeed.LOW_SPEED) {
                    mBind.sdCardSpeedText.text = getString(R.string.Settings_Camera_SD_Card_low_speed_truck)
                } else {
                    mBind.sdCardSpeedText.text = "(" + it?.describe() + ")"
                }
            } else {
                mBind.sdCardSpeedText.text = ""
            }
        }
        // Both capability sources rebuild the colour option list.
        cameraViewModel.colorCapabilityLive().observe(this) {
            updateColorList()
        }
        cameraViewModel.cameraCapabilityLive().observe(this) {
            updateColorList()
        }
        cameraViewModel.shootParamStateLive().observe(this) {
            updateShootParamVisibility()
        }
        // When isImageParamDefault() is true, the label and bar show level 0 whatever value
        // arrived. Otherwise the level is shown, for example 1 as "+1" with the bar at 100.
        cameraViewModel.definitionLive().observe(this) {
            if (cameraViewModel.isImageParamDefault()) {
                setLevelText(0, mBind.definitionValueText)
                setSeekbarLevel(0, mBind.definitionSeekbar)
            } else {
                setLevelText(it, mBind.definitionValueText)
                setSeekbarLevel(it, mBind.definitionSeekbar)
            }
        }

        cameraViewModel.saturationLive().observe(this) {
            if (cameraViewModel.isImageParamDefault()) {
                setLevelText(0, mBind.saturationValueText)
                setSeekbarLevel(0, mBind.saturationSeekbar)
            } else {
                setLevelText(it, mBind.saturationValueText)
                setSeekbarLevel(it, mBind.saturationSeekbar)
            }
        }
    }

    /**
     * Builds the colour-mode row from meteringFlow(). A null list hides the whole row, and an
     * empty list shows only the text. A non-empty list shows the selector, 300 dp wide for more
     * than two items and 200 dp otherwise, always 36 dp high.
     */
    private fun updateColorList() {
        cameraViewModel.meteringFlow()?.let {
            mBind.cameraColorRoot.visibility = View.VISIBLE
            if (it.isEmpty()) {
                mBind.cameraColorText.visibility = View.VISIBLE
                mBind.cameraColorSelection.visibility = View.GONE
            } else {
                mBind.cameraColorText.visibility = View.GONE
                mBind.cameraColorSelection.visibility = View.VISIBLE
                if (it.size > 2) {
                    mBind.cameraColorSelection.updateLayoutParams {
                        width = ResourceHelper.dpToPx(requireActivity(), 300)
                        height = ResourceHelper.dpToPx(requireActivity(), 36)
                    }
                } else {
                    mBind.cameraColorSelection.updateLayoutParams {
                        width = ResourceHelper.dpToPx(requireActivity(), 200)
                        height = ResourceHelper.dpToPx(requireActivity(), 36)
                    }
                }
                // setIntItems replaces the items, so the current ColorMode is selected again
                // afterwards and colour availability is reapplied.
                mBind.cameraColorSelection.setIntItems(it)
                cameraViewModel.sdUnknownLive().value?.run {
                    mBind.cameraColorSelection.selectItem(code)
                }
                updateColorVisibility()
            }
        } ?: run {
            mBind.cameraColorRoot.visibility = View.GONE
        }
    }

    /**
     * Buckets a bar position into three levels: below 25 is -1, 25 to 74 is 0, and 75 or more is
     * 1. For example, 24 gives -1, 50 gives 0 and 75 gives 1.
     */
    private fun mapProgressToLevel(progress: Int): Int {
        return when {
            progress < 25 -> -1
            progress < 75 -> 0
            else -> 1
        }
    }

    /**
     * This is the inverse of mapProgressToLevel: levels -1, 0 and 1 snap the bar to 0, 50 and 100.
     * Any other level also goes to 100.
     */
    private fun setSeekbarLevel(level: Int, sb: CustomSeekbar) {
        when (level) {
            0 -> sb.value = 50
            -1 -> sb.value = 0
            else -> sb.value = 100
        }
    }

    /**
     * Positive levels get a leading plus, while zero and negative levels print as is. So 1, 0 and
     * -1 become "+1", "0" and "-1".
     */
    private fun setLevelText(level: Int, tv: TextView) {
        when {
            level > 0 -> tv.text = "+$level"
            else -> tv.text = level.toString()
        }
    }
    /**
     * Starts with the notice shown and a 15 dp top margin on the card name, and updateSdCardStatus
     * undoes both when no message applies. A null or unlisted state hides the notice and makes the
     * format button non-interactive.
     */
    private fun updateSdCardState(state: SdCardState?) {
        mBind.sdCardNoticeText.visibility = View.VISIBLE
        mBind.sdCardNameText.updateLayoutParams<RelativeLayout.LayoutParams> {
            topMargin = resources.getDimensionPixelSize(R.dimen.dp_15)
            bottomMargin = 0
        }
        when (state) {
            SdCardState.ONLY_READ_CARD -> {
                updateSdCardStatus(R.mipmap.camera_icon_sd_card_read, R.string.TIPS_SD_card_does_not_support_storage, true)
            }
            SdCardState.NO_CARD, SdCardState.CARD_DETECTING -> {
                updateSdCardStatus(R.mipmap.camera_icon_sd_card_none, R.string.TIPS_Please_insert_an_SD_card, false)
            }
            // A working card still reports full when the active mode has nothing left: zero
            // remaining photos in photo mode, or zero record time in record mode. The early
            // returns skip the no-message call below. A null count is not treated as full.
            SdCardState.CARD_OK -> {
                if (cameraViewModel.isPhotoMode()) {
                    cameraViewModel.remainingPhotoCount().value?.takeIf { it == 0 }?.let {
                        updateSdCardStatus(R.mipmap.camera_icon_sd_card_full, R.string.TIPS_The_SD_card_is_full, true)
                        return
                    }
                }
                if (cameraViewModel.isRecordMode()) {
                    cameraViewModel.remainingRecordTime().value?.takeIf { it == 0 }?.let {
                        updateSdCardStatus(R.mipmap.camera_icon_sd_card_full, R.string.TIPS_The_SD_card_is_full, true)
                        return
                    }
                }

                updateSdCardStatus(0, 0, true)
            }
            SdCardState.LOW_SPEED_CARD, SdCardState.CARD_SPEED_NOT_STABLE -> {
                updateSdCardStatus(R.mipmap.camera_icon_sd_card_slow, R.string.TIPS_The_SD_card_is_a_low_speed_card, true)
            }
            SdCardState.CARD_NOT_FORMAT -> {
                updateSdCardStatus(R.mipmap.camera_icon_sd_card_format, R.string.TIPS_Please_format_the_SD_Card, true)
            }
            SdCardState.CARD_SPACE_NOT_ENOUGH -> {
                updateSdCardStatus(R.mipmap.camera_icon_sd_card_full, R.string.TIPS_The_SD_card_is_full, true)
            }
            SdCardState.CARD_NOT_RECOGNITION -> {
                updateSdCardStatus(R.mipmap.camera_icon_sd_card_error, R.string.TIPS_Unknown_SD_card, true)
            }
            SdCardState.FILE_SYSTEM_NOT_SUPPORT -> {
                updateSdCardStatus(R.mipmap.camera_icon_sd_card_error, R.string.TIPS_SD_Card_file_system_mismatch, true)
            }
            SdCardState.CARD_SYSTEM_ERROR -> {
                updateSdCardStatus(R.mipmap.camera_icon_sd_card_error, R.string.TIPS_SD_card_Reading_error, true)
            }
            else -> { updateSdCardStatus(0, 0, false) }
        }
    }

    /**
     * A textId of 0 means no message: the notice is hidden and the card name gets 24 dp margins
     * above and below. The format button follows isInteractive unless SD card info is disabled,
     * which forces it dimmed and non-interactive.
     */
    private fun updateSdCardStatus(resId: Int, textId: Int, isInteractive: Boolean) {
        if (textId > 0) {
            mBind.sdCardNoticeText.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0)
            mBind.sdCardNoticeText.text = getString(textId)
            mBind.sdCardNoticeText.visibility = View.VISIBLE
        } else {
            mBind.sdCardNoticeText.visibility = View.GONE
            mBind.sdCardNameText.updateLayoutParams<RelativeLayout.LayoutParams> {
                topMargin = resources.getDimensionPixelSize(R.dimen.dp_24)
                bottomMargin = resources.getDimensionPixelSize(R.dimen.dp_24)
            }
        }
        if (FeatureAvailability.isSdCardInfoDisabled(cameraViewModel)) {
            mBind.sdCardFormatText.setAlphaDimmed(true)
            mBind.sdCardFormatText.setViewInteractive(false)
        } else {
            mBind.sdCardFormatText.setInteractiveAndAlpha(isInteractive)
        }
    }

    private fun updateColorVisibility() {
        if (FeatureAvailability.isColorDisabled(cameraViewModel)) {
            mBind.cameraColorRoot.setInteractiveAndAlpha(false)
            mBind.cameraColorSelection.setViewInteractive(false)
        } else {
            mBind.cameraColorRoot.setInteractiveAndAlpha(true)
            mBind.cameraColorSelection.setViewInteractive(true)
        }
    }

    /**
     * Availability only decides whether the switch can be used. The checked state is handled
     * separately: forced off shows unchecked, and otherwise it mirrors isDefog, which is false
     * when no function state exists.
     */
    private fun updateDefogVisibility() {
        if (FeatureAvailability.isDefogDisabled(cameraViewModel)) {
            mBind.defogSwitch.setInteractiveAndAlpha(false)
            mBind.defogSwitch.setSwitchButtonEnable(false)
        } else {
            mBind.defogSwitch.setInteractiveAndAlpha(true)
            mBind.defogSwitch.setSwitchButtonEnable(true)
        }
        if (cameraViewModel.isDefogForcedOff()) {
            mBind.defogSwitch.setSwitchChecked(false)
        } else {
            mBind.defogSwitch.setSwitchChecked(cameraViewModel.cameraFunctionLive().value?.isDefog == true)
        }
    }

    /**
     * The selector is enabled or disabled with setEnabledNotAlpha, so its alpha is left alone. The
     * dimming comes from the root's setInteractiveAndAlpha.
     */
    private fun updateEncodeFormatVisibility() {
        if (FeatureAvailability.isEncodeFormatDisabled(cameraViewModel)) {
            mBind.encodeFormatRoot.setInteractiveAndAlpha(false)
            mBind.fpvFormatSelection.setEnabledNotAlpha(false)
        } else {
            mBind.encodeFormatRoot.setInteractiveAndAlpha(true)
            mBind.fpvFormatSelection.setEnabledNotAlpha(true)
        }
    }

    private fun updateFileSnVisibility() {
        if (FeatureAvailability.isFileSnDisabled(cameraViewModel)) {
            mBind.fileSnRoot.setInteractiveAndAlpha(false)
            mBind.resetFileSnText.setViewInteractive(false)
        } else {
            mBind.fileSnRoot.setInteractiveAndAlpha(true)
            mBind.resetFileSnText.setViewInteractive(true)
        }
    }

    private fun updatePhotoLocationVisibility() {
        if (FeatureAvailability.isPhotoLocationDisabled(cameraViewModel)) {
            mBind.photoLocationText.setInteractiveAndAlpha(false)
            mBind.photoLocationSwitch.setInteractiveAndAlpha(false)
        } else {
            mBind.photoLocationText.setInteractiveAndAlpha(true)
            mBind.photoLocationSwitch.setInteractiveAndAlpha(true)
        }
    }

    /**
     * Depends only on the online flag, not on FeatureAvailability.
     */
    private fun updateRemainCapacityVisibility() {
        if (cameraViewModel.isCameraOnline()) {
            mBind.remainCapacityRoot.setInteractiveAndAlpha(true)
        } else {
            mBind.remainCapacityRoot.setInteractiveAndAlpha(false)
        }
    }

    /**
     * Hides the default-mode line and the semi-press switch instead of dimming them, so both are
     * removed from the layout.
     */
    private fun updateShootModeLineVisibility() {
        if (FeatureAvailability.isShootModeLineHidden(cameraViewModel)) {
            mBind.shootModeDefaultLine.visibility = View.GONE
            mBind.remoteSemiButtonSwitch.visibility = View.GONE
        } else {
            mBind.shootModeDefaultLine.visibility = View.VISIBLE
            mBind.remoteSemiButtonSwitch.visibility = View.VISIBLE
        }
    }

    /**
     * This sets visibility, unlike updateSegRecVisibility, which only dims. The segment row is
     * gone when flightType is ATOM3 and in any non-record mode.
     */
    private fun updateRecordingSegmentVisibility() {
        if (DeviceHolder.flightParams()?.flightType == DeviceModel.ATOM3 || !cameraViewModel.isRecordMode()) {
            mBind.segRecRoot.visibility = View.GONE
        } else {
            mBind.segRecRoot.visibility = View.VISIBLE
        }
    }

    private fun updateSdCardInfoVisibility() {
        if (FeatureAvailability.isSdCardInfoDisabled(cameraViewModel)) {
            mBind.sdCardInfoRoot.setInteractiveAndAlpha(false)
            mBind.sdCardFormatText.setViewInteractive(false)
        } else {
            mBind.sdCardInfoRoot.setInteractiveAndAlpha(true)
            mBind.sdCardFormatText.setViewInteractive(true)
        }
    }

    private fun updateSegRecVisibility() {
        if (FeatureAvailability.isSegRecDisabled(cameraViewModel)) {
            mBind.segRecRoot.setInteractiveAndAlpha(false)
            mBind.segRecSelection.setViewInteractive(false)
        } else {
            mBind.segRecRoot.setInteractiveAndAlpha(true)
            mBind.segRecSelection.setViewInteractive(true)
        }
    }

    private fun updateShootParamVisibility() {
        if (FeatureAvailability.isShootParamDisabled(cameraViewModel)) {
            mBind.shootModeDefaultParamRoot.setInteractiveAndAlpha(false)
            mBind.shootModeParamResetText.setViewInteractive(false)
        } else {
            mBind.shootModeDefaultParamRoot.setInteractiveAndAlpha(true)
            mBind.shootModeParamResetText.setViewInteractive(true)
        }
    }

    private fun updateApplyAllVisibility() {
        if (FeatureAvailability.isApplyAllDisabled(cameraViewModel)) {
            mBind.shootParamApplyAllSwitch.setInteractiveAndAlpha(false)
            mBind.shootParamApplyAllSwitch.setSwitchButtonEnable(false)
        } else {
            mBind.shootParamApplyAllSwitch.setInteractiveAndAlpha(true)
            mBind.shootParamApplyAllSwitch.setSwitchButtonEnable(true)
        }
    }

    private fun updateTargetAutoCenterVisibility() {
        if (FeatureAvailability.isTargetAutoCenterDisabled(cameraViewModel)) {
            mBind.targetAutoCenterSwitch.setInteractiveAndAlpha(false)
            mBind.targetAutoCenterSwitch.setSwitchButtonEnable(false)
        } else {
            mBind.targetAutoCenterSwitch.setInteractiveAndAlpha(true)
            mBind.targetAutoCenterSwitch.setSwitchButtonEnable(true)
        }
    }

    private fun updateWatermarkVisibility() {
        if (FeatureAvailability.isWatermarkDisabled(cameraViewModel)) {
            mBind.watermarkText.setInteractiveAndAlpha(false)
            mBind.watermarkSwitch.setInteractiveAndAlpha(false)
            mBind.dividerLine2.setInteractiveAndAlpha(false)
        } else {
            mBind.watermarkText.setInteractiveAndAlpha(true)
            mBind.watermarkSwitch.setInteractiveAndAlpha(true)
            mBind.dividerLine2.setInteractiveAndAlpha(true)
        }
    }

    /**
     * Even when white balance is available, the bar is usable only in manual mode, which matches
     * the wbManualLive observer.
     */
    private fun updateWhiteBalanceVisibility() {
        if (FeatureAvailability.isWhiteBalanceDisabled(cameraViewModel)) {
            mBind.wbRoot.setInteractiveAndAlpha(false)
            mBind.wbSelection.setViewInteractive(false)
            mBind.wbSeekbar.setViewInteractive(false)
        } else {
            mBind.wbRoot.setInteractiveAndAlpha(true)
            mBind.wbSelection.setViewInteractive(true)
            mBind.wbSeekbar.setViewInteractive(cameraViewModel.wbManualLive().value == true)
        }
    }

    companion object
}
