/*
 * Lets the user tune three sensitivity values and a maximum turn speed for each speed level,
 * reading and writing them through the flight state held in FlightViewModel. initData picks the
 * level, shows a loading dialog and sends the query key five times, 500 ms apart, with a 5 s
 * timeout. Each flight-state emission cancels that loop, closes the dialog and calls refreshViews,
 * which fills the bars for the current level. Releasing any bar writes one field of that level's
 * speed parameters and sends the whole state object with SUB_8. A main-looper handler runs the
 * delayed dismissals.
 */
package com.torrelin.atom.fragments.settings

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.model.PopTitleItem
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog
import com.torrelin.resource.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.CommandCatalog
import unnamed.ConnectState
import unnamed.DensityUtils
import unnamed.DialogManager
import unnamed.FlightViewModel
import unnamed.KernelViewModel
import unnamed.KeyCommandSender
import unnamed.NumberUtils
import unnamed.SpeedLevel
import unnamed.SettingRockerSensBinding

class SettingRockerSensFragment : BaseFragment<SettingRockerSensBinding>() {
    private val mainViewModel by activityViewModels<KernelViewModel>()
    private val settingViewModel by activityViewModels<FlightViewModel>()
    /**
     * Selects which speed parameters every read and write uses; initData replaces this default
     * when the view model already holds a level.
     */
    private var speedMode = SpeedLevel.SPEED_LOW
    /**
     * Kept so a second tap does not stack dialogs and so onDestroy can hide an open one.
     */
    private var resetDialog: CommonTwoButtonDialog? = null
    /**
     * The query loop from initData, kept so the first flight-state emission can stop it.
     */
    private var speedJob: Job? = null

    // 0: loading timeout, 1-3: hide the tip shown above the matching seek bar
    private val handler =
        object : Handler(Looper.getMainLooper()) {
            // Runs on the main looper, so these branches may touch views directly.
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    0 -> dismissLoadingDialog()
                    1 -> mBind.rockerUpDownTip.visibility = View.GONE
                    2 -> mBind.rockerTurnTip.visibility = View.GONE
                    3 -> mBind.rockerMoveTip.visibility = View.GONE
                    else -> {}
                }
            }
        }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending timeout and tip-hide messages so none runs after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
        dismissLoadingDialog()
        resetDialog?.hideDialog()
    }

    override fun initObserver() {
        mainViewModel.connectState.observe(this) {
            // On disconnect this sets the same ctrlEvent value that the title bar's left click
            // sets.
            if (it.first == ConnectState.DISCONNECT) {
                mainViewModel.ctrlEvent.value = false
            }
        }

        settingViewModel.flightStateLiveData().observe(this) {
            // The first emission ends the query loop and the loading dialog. Any later emission
            // also redraws, so the bars follow the stored state.
            speedJob?.cancel()
            dismissLoadingDialog()
            refreshViews()
        }
    }

    private fun showResetDialog() {
        // Ignores repeat taps while the dialog is open.
        if (resetDialog?.isShowing == true) {
            return
        }
        resetDialog = DialogManager.getInstance().showTwoButtonFull(
            requireActivity(),
            getString(R.string.Popup_Reset_to_default_title),
            getString(R.string.Popup_Reset_to_default_tips),
            {
                // Runs on confirm. Only the current level's parameters are reset, but the whole
                // state is sent. Nothing is sent if no flight state has arrived yet.
                settingViewModel.flightStateLiveData().value?.let {
                    it.getSpeedParam(speedMode).reset(speedMode)
                    KeyCommandSender.getInstance().setValue(CommandCatalog.SUB_8, it)
                }
            },
            getString(R.string.Button_Reset)
        )
    }

    override fun initListener() {
        mBind.rockerTitleBar.setOnLeftClick {
            mainViewModel.ctrlEvent.value = false
        }
        mBind.rockerTitleBar.setOnRightOptClick {
            showResetDialog()
        }
        // Each item's checked flag comes from speedMode as it is when this list is built.
        mBind.rockerSpeedSelection.setItems(
            requireActivity(), listOf(
                PopTitleItem(
                    resources.getString(R.string.Settings_Safety_Flight_Mode_Speed_Settings_Video_options),
                    speedMode == SpeedLevel.SPEED_LOW
                ),
                PopTitleItem(
                    resources.getString(R.string.Settings_Safety_Flight_Mode_Speed_Settings_Normal_options),
                    speedMode == SpeedLevel.SPEED_NORMAL
                ),
                PopTitleItem(
                    resources.getString(R.string.Settings_Safety_Flight_Mode_Speed_Settings_Sport_options),
                    speedMode == SpeedLevel.SPEED_HIGH
                )
            )
        ) { position, _ ->
            when (position) {
                // Positions 0, 1 and 2 map to low, normal and high. Any other position keeps the
                // mode but still refreshes.
                0 -> {
                    speedMode = SpeedLevel.SPEED_LOW
                }
                1 -> {
                    speedMode = SpeedLevel.SPEED_NORMAL
                }
                2 -> {
                    speedMode = SpeedLevel.SPEED_HIGH
                }
            }
            // Reloads the bars from the newly chosen level's stored values.
            refreshViews()
        }

        // The sensitivity seek bars start at 10, so stored values are offset by 10
        mBind.rockerUpDownSeek.setOnSeekListener { progress, isUser ->
            if (isUser) {
                // Shown value is (progress + 10) / 100. For example, progress 30 shows 0.4 while
                // dragging.
                mBind.rockerUpDownValue.text =
                    NumberUtils.round((progress + 10) / 100f).toString()
                // Curve percent uses integer division over the 0..80 bar range, so progress 30
                // gives 3000 / 80 = 37.
                mBind.rockerCurve.setUpDownPercent( (progress * 100 / 80))
            }
        }
        mBind.rockerUpDownSeek.setOnStopSeekListener { progress, x, _ ->
            settingViewModel.flightStateLiveData().value?.let {
                // Stored values are progress + 10, so with max 80 they span 10..90.
                it.getSpeedParam(speedMode).setUpDown(progress + 10)
                KeyCommandSender.getInstance().setValue(CommandCatalog.SUB_8, it)
            }
            // The tip appears only for progress above 40, that is, stored values above 50. A new
            // drag removes the pending hide, so the 2 s timer restarts.
            if (progress > 40) {
                mBind.rockerUpDownTip.visibility = View.VISIBLE
                mBind.rockerUpDownTip.updateLayoutParams<RelativeLayout.LayoutParams> {
                    // Centres the tip over the release point: the bar's left plus x plus 10 dp,
                    // minus half the tip width, converted to Int.
                    marginStart = ((mBind.rockerUpDownSeek.left + x) + DensityUtils.dp(requireContext(), 10) - mBind.rockerUpDownTip.width / 2).toInt()
                    // Places the tip's bottom 15 dp below the bar's top, so it overlaps the bar
                    // slightly.
                    topMargin =
                        (mBind.rockerUpDownSeek.top - mBind.rockerUpDownTip.height) + DensityUtils.dp(requireContext(), 15)
                }
                handler.removeMessages(1)
                handler.sendEmptyMessageDelayed(1, 2000)
            } else {
                mBind.rockerUpDownTip.visibility = View.GONE
            }
        }
        // Same mapping as the up/down bar, feeding the turn curve.
        mBind.rockerTurnSeek.setOnSeekListener { progress, isUser ->
            if (isUser) {
                mBind.rockerTurnValue.text =
                    NumberUtils.round((progress + 10) / 100f).toString()
                mBind.rockerCurve.setTurnPercent( (progress * 100 / 80))
            }
        }
        // Same write, tip and timer flow as up/down, using message 2.
        mBind.rockerTurnSeek.setOnStopSeekListener { progress, x, _ ->
            settingViewModel.flightStateLiveData().value?.let {
                it.getSpeedParam(speedMode).setTurn(progress + 10)
                KeyCommandSender.getInstance().setValue(CommandCatalog.SUB_8, it)
            }
            if (progress > 40) {
                mBind.rockerTurnTip.visibility = View.VISIBLE
                mBind.rockerTurnTip.updateLayoutParams<RelativeLayout.LayoutParams> {
                    marginStart = ((mBind.rockerTurnSeek.left + x) + DensityUtils.dp(requireContext(), 10) - mBind.rockerTurnTip.width / 2).toInt()
                    topMargin =
                        (mBind.rockerTurnSeek.top - mBind.rockerTurnTip.height) + DensityUtils.dp(requireContext(), 15)
                }
                handler.removeMessages(2)
                handler.sendEmptyMessageDelayed(2, 2000)
            } else {
                mBind.rockerTurnTip.visibility = View.GONE
            }
        }

        // Same mapping as the up/down bar, feeding the move curve.
        mBind.rockerMoveSeek.setOnSeekListener { progress, isUser ->
            if (isUser) {
                mBind.rockerMoveValue.text =
                    NumberUtils.round((progress + 10) / 100f).toString()
                mBind.rockerCurve.setMovePercent((progress * 100 / 80))
            }
        }
        // Same write, tip and timer flow, using message 3 and the move setter.
        mBind.rockerMoveSeek.setOnStopSeekListener { progress, x, _ ->
            settingViewModel.flightStateLiveData().value?.let {
                it.getSpeedParam(speedMode).setMove(progress + 10)
                KeyCommandSender.getInstance().setValue(CommandCatalog.SUB_8, it)
            }
            if (progress > 40) {
                mBind.rockerMoveTip.visibility = View.VISIBLE
                mBind.rockerMoveTip.updateLayoutParams<RelativeLayout.LayoutParams> {
                    marginStart = ((mBind.rockerMoveSeek.left + x) + DensityUtils.dp(requireContext(), 10) - mBind.rockerMoveTip.width / 2).toInt()
                    topMargin =
                        (mBind.rockerMoveSeek.top - mBind.rockerMoveTip.height) + DensityUtils.dp(requireContext(), 15)
                }
                handler.removeMessages(3)
                handler.sendEmptyMessageDelayed(3, 2000)
            } else {
                mBind.rockerMoveTip.visibility = View.GONE
            }
        }

        // This bar has no offset: progress is the turn speed in °/s. fromUser is ignored, so
        // refreshViews' assignments also update the text.
        mBind.rockerYawSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                mBind.rockerYawValue.text = "$progress°/s"
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                settingViewModel.flightStateLiveData().value?.let {
                    // Sends the raw progress as the speed, unlike the +10 sensitivity bars.
                    it.getSpeedParam(speedMode).setSpeed(seekBar.progress)
                    KeyCommandSender.getInstance().setValue(CommandCatalog.SUB_8, it)
                }
            }
        })
    }

    override fun initData() {
        settingViewModel.speedLiveData().value?.let {
            speedMode = it
        }
        showLoadingDialog()
        // Five query sends 500 ms apart take about 2.5 s. The job is tied to lifecycleScope, so it
        // stops with the fragment's lifecycle.
        speedJob = lifecycleScope.launch {
            for (i in 0 until 5) {
                KeyCommandSender.getInstance().resetKey(CommandCatalog.getQueryKey())
                delay(500)
            }
        }
        // Timeout: closes the loading dialog after 5 s even if no flight state arrives.
        handler.sendEmptyMessageDelayed(0, 5000)
        // Max 80 with the +10 offset gives the 10..90 stored range used throughout.
        mBind.rockerUpDownSeek.max = 80
        mBind.rockerTurnSeek.max = 80
        mBind.rockerMoveSeek.max = 80
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SettingRockerSensBinding {
        return SettingRockerSensBinding.inflate(inflater, container, false)
    }

    private fun refreshViews() {
        // Turn-speed bar max per level: high 90, normal 60, anything else 40. The label below
        // repeats the max.
        when (speedMode) {
            SpeedLevel.SPEED_HIGH -> {
                mBind.rockerYawSeek.max = 90
            }
            SpeedLevel.SPEED_NORMAL -> {
                mBind.rockerYawSeek.max = 60
            }
            else -> {
                mBind.rockerYawSeek.max = 40
            }
        }
        mBind.rockerYawLabel.text = getString(R.string.Settings_Control_Maximum_Turn_Speed) + "（ 20~${mBind.rockerYawSeek.max}°/s）"
        settingViewModel.flightStateLiveData().value?.let {
            // Indices 1 to 4 select up/down, turn, forward and speed, matching the setters used by
            // the listeners.
            val upDown = it.getSensValue(speedMode, 1)
            val turn = it.getSensValue(speedMode, 2)
            val forward = it.getSensValue(speedMode, 3)
            val speed = it.getSensValue(speedMode, 4)
            // Removes the +10 offset. For example, stored 50 gives progress 40, shown as 0.5 with
            // a curve percent of 50.
            mBind.rockerUpDownSeek.progress = upDown - 10
            mBind.rockerTurnSeek.progress = turn - 10
            mBind.rockerMoveSeek.progress = forward - 10
            mBind.rockerYawSeek.progress = speed
            // Text uses the stored value directly, matching (progress + 10) / 100 in the drag
            // listeners.
            mBind.rockerUpDownValue.text = NumberUtils.round((upDown / 100f)).toString()
            mBind.rockerTurnValue.text = NumberUtils.round((turn / 100f)).toString()
            mBind.rockerMoveValue.text = NumberUtils.round((forward / 100f)).toString()
            mBind.rockerYawValue.text = "$speed°/s"
            val preset = it.getSpeedParam(speedMode).isDefault(speedMode)
            // The reset button is enabled only while the current level differs from its defaults.
            mBind.rockerTitleBar.setRightOptEnabled(!preset)
            // Computed from the assigned progress rather than the stored value, so the curve
            // matches what the bar actually holds.
            mBind.rockerCurve.setUpDownPercent( (mBind.rockerUpDownSeek.progress * 100 / 80))
            mBind.rockerCurve.setTurnPercent( (mBind.rockerTurnSeek.progress * 100 / 80))
            mBind.rockerCurve.setMovePercent( (mBind.rockerMoveSeek.progress * 100 / 80))
        }
    }

    companion object
}
