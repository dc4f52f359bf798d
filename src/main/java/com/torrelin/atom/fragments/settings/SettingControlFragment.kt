/*
 * Builds the control settings screen: gimbal pitch speed, pitch smoothing, roll smoothing, pitch
 * presets, stable/FPV mode selection, remote-controller entry points and the auto-boot switch.
 * Seekbar drags update LiveData in the gimbal view model for live feedback, and on release the
 * value is committed through that view model, usually on an edited clone of gimbalSettingLive's
 * current setting. Observers on connection, gimbal, camera and flight view models redraw the
 * widgets, so the view model, not the widget, holds each displayed value. Most writes check
 * controlViewModel.isConnect() first and show a toast when disconnected.
 */
package com.torrelin.atom.fragments.settings

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.views.commonview.CustomSeekbar
import com.torrelin.atom.views.dialog.GimbalModeDialog
import com.torrelin.resource.R
import unnamed.CameraViewModel
import unnamed.CommandCatalog
import unnamed.DeviceHelper
import unnamed.FeatureFlags
import unnamed.FlightViewModel
import unnamed.FragmentToast
import unnamed.GimbalViewModel
import unnamed.KernelViewModel
import unnamed.KeyCommandSender
import unnamed.SettingControlBinding
import unnamed.ViewUtils

@SuppressLint("SetTextI18n")
class SettingControlFragment : BaseFragment<SettingControlBinding>() {

    /**
     * Shared with the activity, so the event flags set here (modeEvent, calibrationEvent,
     * ctrlEvent, gearEvent, guideDismissed) are read by whoever observes them at activity scope.
     */
    private val controlViewModel by activityViewModels<KernelViewModel>()

    private val gimbalViewModel by activityViewModels<GimbalViewModel>()

    /**
     * Read only for gimbal availability and busy state in refreshEnableState, and for the live and
     * record streams that trigger it.
     */
    private val droneViewModel by activityViewModels<CameraViewModel>()

    private val modeViewModel by activityViewModels<FlightViewModel>()
    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SettingControlBinding = SettingControlBinding.inflate(inflater, container, false);
    override fun initData() {
        // The pitch speed label below shows the range 1~100°/s; keep it in step with the arguments
        // passed here, and likewise for the roll and pitch smoothing seekbars.
        mBind.pitchSpeedSeekbar.setSeekBar(
            100,
            10, 1
        )
        mBind.rollSeekbar.setSeekBar(
            10,
            10, 0
        )
        mBind.pitchSpeedText.text =
            getString(R.string.Settings_Control_Gimbal_Settings_Max_Pitch_Speed) + "(1~100°/s)"
        mBind.rollText.text =
            getString(R.string.Settings_Control_Gimbal_Settings_Roll_Smoothness) + "(0~10)"

        // The 45° preset is hidden entirely unless the feature flag is on, though its click
        // handler is still registered in initListener.
        mBind.pitch45Text.visibility = if (FeatureFlags.isPitch45Enabled()) View.VISIBLE else View.GONE

        mBind.pitchSmoothSeekbar.setSeekBar(
            30,
            8,0
        )
        mBind.pitchSmoothText.text =
            getString(R.string.Settings_Control_Gimbal_Settings_Pitch_Smoothness) + "(0~30)"


        // Picks the starting pitch speed: the full gimbal setting wins, then the standalone
        // pitchSpeedLive value, then 10. For example, with no gimbal setting yet and
        // pitchSpeedLive holding 30, the screen opens at 30°/s.
        var defaultSpeed = 10
        if (gimbalViewModel.gimbalSettingLive().value != null) {
            defaultSpeed = gimbalViewModel.gimbalSettingLive().value!!.pitchSpeed
        } else if (gimbalViewModel.pitchSpeedLive().value!=null){
            defaultSpeed = gimbalViewModel.pitchSpeedLive().value ?: 10
        }
        displayPitchSpeed(
            defaultSpeed
        )
    }

    override fun initListener() {
        // Setting guideDismissed to false is how this fragment asks for the guide to be shown
        // again; the observer lives elsewhere at activity scope.
        mBind.titleView.setOnRightClick {
            controlViewModel.guideDismissed.value = false
        }
        with(ViewUtils) {
            mBind.stickModeText.onThrottledClick {
                controlViewModel.modeEvent.value = true
            }
        }
        with(ViewUtils) {
            mBind.remoterDefineButtonText.onThrottledClick {
                // Calibration and stick sensitivity need a live link, so the event is raised only
                // while connected; otherwise only the toast appears.
                if (controlViewModel.isConnect()) {
                    controlViewModel.calibrationEvent.value = true
                } else {
                    with(FragmentToast) { this@SettingControlFragment.showToast(R.string.Toast_Please_connect_the_drone) }
                }
            }
        }
        with(ViewUtils) {
            mBind.remoterRockerSensitivityText.onThrottledClick {
                if (controlViewModel.isConnect()) {
                    controlViewModel.ctrlEvent.value = true
                } else {
                    with(FragmentToast) { this@SettingControlFragment.showToast(R.string.Toast_Please_connect_the_drone) }
                }
            }
        }
        mBind.pitchSpeedSeekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Only user drags are pushed to pitchSpeedLive; programmatic value changes from
            // displayPitchSpeed also fire this callback, and the fromUser check keeps them from
            // looping back.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    val value = (seekBar as CustomSeekbar).value
                    gimbalViewModel.pitchSpeedLive().value = value
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // Commits on release rather than on every step. When connected, the clone's pitchSpeed
            // is set and sent; if no gimbal setting exists yet, nothing is sent. When
            // disconnected, pitchSpeedLive is forced to 10, which its observer turns into a
            // display of 10°/s.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val value = (seekBar as CustomSeekbar).value
                if (controlViewModel.isConnect()) {
                    gimbalViewModel.gimbalSettingLive().value?.clone()?.let {
                        it.pitchSpeed = value
                        gimbalViewModel.updateGimbalSetting(it)
                    }
                } else {
                    with(FragmentToast) { this@SettingControlFragment.showToast(R.string.Toast_Please_connect_the_drone) }
                    gimbalViewModel.pitchSpeedLive().value = 10
                }
            }

        })


        mBind.pitchSmoothSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    val value = (seekBar as CustomSeekbar).value
                    // Dragging only previews the smoothing value; it is written with
                    // setPitchSmooth on release, or rolled back with restorePitchSmooth if the
                    // link is down.
                    gimbalViewModel.previewPitchSmooth(value)
                }

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val seekBar = (seekBar as CustomSeekbar)
                val value = seekBar.value
                if (controlViewModel.isConnect()) {
                    // setPitchSmooth takes a Short, so the Int value is narrowed here; the seekbar
                    // range 0~30 fits easily.
                    gimbalViewModel.setPitchSmooth(value.toShort())
                } else {
                    with(FragmentToast) { this@SettingControlFragment.showToast(R.string.Toast_Please_connect_the_drone) }
                    gimbalViewModel.restorePitchSmooth()
                }
            }
        })

        mBind.pitchSpeedDefaultText.setOnClickListener {
            //俯仰速度 恢复默认值
            if (controlViewModel.isConnect()) {
                // A reset is sent as a cloned setting with gimbalReset set to 1, the code used for
                // pitch speed; the roll default button uses 2.
                gimbalViewModel.gimbalSettingLive().value?.clone()?.let {
                    it.gimbalReset = 1
                    gimbalViewModel.resetGimbalSetting(it, false)
                }
            } else {
                with(FragmentToast) { this@SettingControlFragment.showToast(R.string.Toast_Please_connect_the_drone) }
            }
        }

        mBind.pitchSmoothDefaultText.setOnClickListener {
            //俯仰舒缓 恢复默认值
            if (controlViewModel.isConnect()) {
                gimbalViewModel.resetPitchSmooth()
            } else {
                with(FragmentToast) { this@SettingControlFragment.showToast(R.string.Toast_Please_connect_the_drone) }
            }
        }

        // The three preset buttons send pitchControl 1, 2 and 3 respectively; their selected
        // highlight is not set here but comes from the pitchAngleLive observer.
        mBind.pitch0Text.setOnClickListener {
            gimbalViewModel.gimbalSettingLive().value?.clone()?.let {
                it.pitchControl = 1
                gimbalViewModel.updateGimbalSetting(it)
            }
        }
        mBind.pitch90Text.setOnClickListener {
            gimbalViewModel.gimbalSettingLive().value?.clone()?.let {
                it.pitchControl = 2
                gimbalViewModel.updateGimbalSetting(it)
            }
        }
        mBind.pitch45Text.setOnClickListener {
            gimbalViewModel.gimbalSettingLive().value?.clone()?.let {
                it.pitchControl = 3
                gimbalViewModel.updateGimbalSetting(it)
            }
        }
        // Index 0 turns stable mode on and index 1 turns it off.
        mBind.pitchSelection.setListener { i, _ ->
            if (i == 0) {
                gimbalViewModel.gimbalSettingLive().value?.clone()?.let {
                    it.isStableMode = true
                    gimbalViewModel.updateGimbalSetting(it)
                }
            } else {
                gimbalViewModel.gimbalSettingLive().value?.clone()?.let {
                    it.isStableMode = false
                    gimbalViewModel.updateGimbalSetting(it)
                }
                // stableModeLive is cleared directly as well, so the roll controls become visible
                // at once without waiting for the device to report the change.
                gimbalViewModel.stableModeLive().value = false
                // The scroll is posted so it runs after the newly visible roll views are laid out;
                // scrolling immediately would use the old content height.
                mBind.settingsScroll.post {
                    mBind.settingsScroll.fullScroll(View.FOCUS_DOWN)
                }
            }
        }
        mBind.rollSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    val value = (seekBar as CustomSeekbar).value
                    gimbalViewModel.rollSmoothLive().value = value
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Unlike the pitch sliders, the roll value is committed into fpvSmooth without a
            // connection check.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val value = (seekBar as CustomSeekbar).value
                gimbalViewModel.gimbalSettingLive().value?.clone()?.let {
                    it.fpvSmooth = value
                    gimbalViewModel.updateGimbalSetting(it)
                }

            }

        })

        mBind.rollDefaultText.setOnClickListener {
            gimbalViewModel.gimbalSettingLive().value?.clone()?.let {
                it.gimbalReset = 2
                gimbalViewModel.resetGimbalSetting(it, false)
            }

        }

        with(ViewUtils) {
            mBind.gimbalModeImage.onThrottledClick {
                GimbalModeDialog(
                    gimbalViewModel.stableModeLive().value ?: true
                ).show(requireActivity())
            }
        }
        with(ViewUtils) {
            mBind.remoterIntroduceText.onThrottledClick {
                controlViewModel.gearEvent.value = true
            }
        }
        // The switch is put back to its previous state at once and only the command is sent; the
        // displayed state changes when autoBootLive reports the new value through its observer.
        mBind.autoBootSwitch.setOnCheckChangeListener {
            mBind.autoBootSwitch.setCheckedState(!it)
            KeyCommandSender.getInstance().sendValue(CommandCatalog.autoBootKey(), if (it) 1 else 0)
        }

    }

    override fun initObserver() {
        // Every connection change re-runs the enable logic and hides the boot settings section, so
        // that section never shows on this screen.
        controlViewModel.connectState.observe(this) {
            refreshEnableState()
            hideBootSettings()
            ViewUtils.setInteractiveAndAlpha(
                mBind.pitchSpeedText,
                controlViewModel.isConnect()
            )
            ViewUtils.setInteractiveAndAlpha(
                mBind.pitchSpeedDefaultText,
                controlViewModel.isConnect()
            )
            ViewUtils.setInteractiveAndAlpha(
                mBind.pitchSpeedValueText,
                controlViewModel.isConnect()
            )
            ViewUtils.setInteractiveAndAlpha(
                mBind.pitchSpeedSeekbar,
                controlViewModel.isConnect()
            )

            ViewUtils.setInteractiveAndAlpha(
                mBind.pitchSmoothText,
                controlViewModel.isConnect()
            )
            ViewUtils.setInteractiveAndAlpha(
                mBind.pitchSmoothValueText,
                controlViewModel.isConnect()
            )
            ViewUtils.setInteractiveAndAlpha(
                mBind.pitchSmoothSeekbar,
                controlViewModel.isConnect()
            )
            ViewUtils.setInteractiveAndAlpha(
                mBind.pitchSmoothDefaultText,
                controlViewModel.isConnect()
            )
        }

        gimbalViewModel.pitchSpeedLive().observe(this) {
            // pitchSpeedLive must never emit null while observed, because the value is unwrapped
            // here.
            displayPitchSpeed(it!!)
        }
        gimbalViewModel.pitchSmoothLive().observe(this) {
            // -1 leaves the pitch smoothing display unchanged
            if (it != null && it != -1) {
                mBind.pitchSmoothValueText.text = "$it"
                mBind.pitchSmoothSeekbar.value = it!!
            }

        }
        gimbalViewModel.pitchAngleLive().observe(this) {
            // Highlights are matched on exact angles, so an angle such as -44 selects none of the
            // presets.
            mBind.pitch0Text.isSelected = it != null && it == 0
            mBind.pitch45Text.isSelected = it != null && it == -45
            mBind.pitch90Text.isSelected = it != null && it == -90
            // An angle of 1000 shows the label without a number; any other value is appended in
            // full-width parentheses, for example -30 gives the label followed by "（-30°）".
            if (it != null && it == 1000) {
                mBind.currentPitchText.text =
                    getString(R.string.Settings_Control_Gimbal_Settings_Current_Pitch_Angle)
            } else {
                mBind.currentPitchText.text =
                    getString(R.string.Settings_Control_Gimbal_Settings_Current_Pitch_Angle) + "（" + it + "°）"
            }
        }

        gimbalViewModel.stableModeLive().observe(this) {
            // In stable mode the roll controls are hidden; in the other mode they are shown.
            mBind.pitchSelection.selectItem(if (it == true) 0 else 1)
            if (it == true) {
                mBind.rollText.visibility = View.GONE
                mBind.rollValueText.visibility = View.GONE
                mBind.rollDefaultText.visibility = View.GONE
                mBind.rollSeekbar.visibility = View.GONE
            } else {
                mBind.rollText.visibility = View.VISIBLE
                mBind.rollValueText.visibility = View.VISIBLE
                mBind.rollDefaultText.visibility = View.VISIBLE
                mBind.rollSeekbar.visibility = View.VISIBLE
            }
        }
        gimbalViewModel.rollSmoothLive().observe(this) {
            mBind.rollValueText.text = "$it"
            // Setting the seekbar value here fires onProgressChanged with fromUser false, so it
            // does not write back to rollSmoothLive.
            mBind.rollSeekbar.value = it!!
        }
        // Live streaming and recording can change whether the gimbal is busy, so either event
        // re-checks which gimbal controls are usable.
        droneViewModel.liveLive().observe(this) {
            refreshEnableState()
        }
        droneViewModel.recordLive().observe(this) {
            refreshEnableState()
        }

        modeViewModel.autoBootLive().observe(this){
            mBind.autoBootSwitch.setCheckedState(it==true)
        }

        // Support for smoothing is judged per device; when supported, the current value is
        // requested, and its reply arrives through pitchSmoothLive.
        modeViewModel.deviceLive().observe(this) {
            val supported = DeviceHelper.isSmoothSupported()
            mBind.smoothLayout.visibility = if(supported) View.VISIBLE else View.GONE
            if (supported) {
                gimbalViewModel.requestPitchSmooth()
            }
        }
    }

    /**
     * Updates the text and the seekbar together so both always show the same speed; called for the
     * initial value and for every pitchSpeedLive change.
     */
    private fun displayPitchSpeed(pitchSpeed: Int) {
        mBind.pitchSpeedValueText.text = String.format("%d°/s", pitchSpeed)
        mBind.pitchSpeedSeekbar.value = pitchSpeed
    }

    /**
     * Mode selection, presets and the current angle need three things at once: a connection, an
     * available gimbal and a gimbal that is not busy. For example, while connected but with the
     * gimbal busy, all these controls are disabled and dimmed.
     */
    private fun refreshEnableState() {
        ViewUtils.setInteractiveAndAlpha(
            mBind.gimbalModeText,
            controlViewModel.isConnect() && droneViewModel.isGimbalAvailable() && !droneViewModel.isGimbalBusy()
        )
        mBind.pitchSelection.isEnabled =
            controlViewModel.isConnect() && droneViewModel.isGimbalAvailable() && !droneViewModel.isGimbalBusy()

        ViewUtils.setInteractiveAndAlpha(
            mBind.pitch90Text,
            controlViewModel.isConnect() && droneViewModel.isGimbalAvailable() && !droneViewModel.isGimbalBusy()
        )
        ViewUtils.setInteractiveAndAlpha(
            mBind.pitch45Text,
            controlViewModel.isConnect() && droneViewModel.isGimbalAvailable() && !droneViewModel.isGimbalBusy()
        )
        ViewUtils.setInteractiveAndAlpha(
            mBind.pitch0Text,
            controlViewModel.isConnect() && droneViewModel.isGimbalAvailable() && !droneViewModel.isGimbalBusy()
        )
        ViewUtils.setInteractiveAndAlpha(
            mBind.currentPitchText,
            controlViewModel.isConnect() && droneViewModel.isGimbalAvailable() && !droneViewModel.isGimbalBusy()
        )
    }

    private fun hideBootSettings() {
        mBind.bootSettingsText.visibility = View.GONE
        mBind.bootSettingsLayout.visibility = View.GONE
    }

}
