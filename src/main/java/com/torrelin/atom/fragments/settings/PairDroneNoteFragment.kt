/*
 * Runs the drone pairing guide screen. It plays the pairing video for the current model and
 * switches between a pairing panel and a failure panel based on the activity-scoped GuideViewModel
 * state. initData sets a starting state and renders it, and initObserver re-renders through
 * handleState whenever the state changes. A 60-second countdown labels the disabled pair button
 * while pairing. On failure, a 10-second countdown either loads the saved guide step or finishes
 * the activity. Each state change cancels the timers it no longer needs, and onDestroy cancels
 * both countdowns.
 */
package com.torrelin.atom.fragments.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.utils.CountDownController
import com.torrelin.atom.bean.GuideStep
import com.torrelin.atom.controllers.VideoPlayerController
import com.torrelin.resource.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.DeviceModel
import unnamed.DroneModelResources
import unnamed.GuideViewModel
import unnamed.PairDroneNoteBinding
import unnamed.UnitFormatter

class PairDroneNoteFragment : BaseFragment<PairDroneNoteBinding>() {

    private lateinit var playerController: VideoPlayerController
    /**
     * Non-null only while the pairing countdown exists, and cleared on cancel or finish, so the
     * next start builds a new one.
     */
    private var pairingCountDown: CountDownController? = null
    /**
     * The null check in startExitCountDown uses this to keep a single exit countdown, and
     * cancelExitCountDown resets it so a later FAIL can start one again.
     */
    private var exitCountDown: CountDownController? = null
    /**
     * Scoped to the host activity, so state, currentStep and pairingRequested are shared with
     * whatever else uses that activity's GuideViewModel.
     */
    private val viewModel: GuideViewModel by activityViewModels()
    /**
     * Holds the 3-second loading-dialog timer from STARTING, so IDLE and PAIRING can cancel it
     * before it dismisses the dialog.
     */
    private var delayJob: Job? = null

    companion object {}

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): PairDroneNoteBinding {
        return PairDroneNoteBinding.inflate(inflater, container, false)
    }


    override fun initData() {
        playerController = VideoPlayerController(requireActivity(), lifecycle, mBind.videoView)


        // Shows the pairing panel and hides the failure panel before any state is rendered.
        mBind.failedLayout.visibility = View.GONE
        mBind.pairingLayout.visibility = View.VISIBLE

        // The failure tips text is filled with one meter, formatted by UnitFormatter.
        mBind.tipsText.text = getString(
            R.string.Settings_Calibration_Frequency_Pairing_Mode_failed_reasons_tips,
            UnitFormatter.formatWholeMeters(1)
        )


        // 1) 应用当前机型对应的配对视频
        playerController.replay(DroneModelResources.getPairVideo(requireContext(), DeviceModel.fromCode(viewModel.currentModel.code)))
        // pairingRequested is consumed once: it is reset to false before entering PAIRING, so a
        // later initData goes to IDLE instead of PAIRING again.
        if (viewModel.pairingRequested.value == true) {
            viewModel.setPairingRequested(false)
            viewModel.state.value = GuideViewModel.State.PAIRING
        } else {
            viewModel.state.value = GuideViewModel.State.IDLE
        }
        // 2) 根据当前状态刷新 UI
        handleState(viewModel.state.value ?: GuideViewModel.State.IDLE)

    }

    override fun initListener() {
        mBind.pairButton.setOnClickListener {
            onPairButtonClick(it)
        }
    }

    private fun onPairButtonClick(view: View) {
        // Taps are ignored once paired or while STARTING, so startPairing is not requested again
        // mid-start.
        if (viewModel.isPaired == true || viewModel.state.value == GuideViewModel.State.STARTING) return
        viewModel.startPairing()
    }


    private fun cancelPairingCountDown() {
        pairingCountDown?.cancel()
        pairingCountDown = null
    }


    private fun startExitCountDown() {
        // Repeated FAIL deliveries keep the running countdown instead of restarting the 10
        // seconds.
        if (exitCountDown == null) {
            exitCountDown = CountDownController(
                remainingSeconds = 10,
                onTick = { remaining ->
                    mBind.exitText.text = getString(R.string.Exiting) + "(${remaining}s)"
                },
                onFinish = {
                    val step: GuideStep? = viewModel.currentStep.value?.second
                    if (step != null) {
                        // 回到指定步骤
                        viewModel.loadStep(step)
                    } else {
                        // 结束 Activity
                        requireActivity().finish()
                    }
                },
                lifecycle = lifecycle
            )
            exitCountDown!!.start()
        }
    }

    private fun cancelExitCountDown() {
        exitCountDown?.cancel()
        exitCountDown = null
    }

    private fun handleState(state: GuideViewModel.State) {
        when (state) {
            GuideViewModel.State.IDLE -> {
                // 空闲状态：恢复按钮可用
                delayJob?.cancel()
                dismissLoadingDialog()
                cancelPairingCountDown()
                cancelExitCountDown()
                mBind.failedLayout.visibility = View.GONE
                mBind.pairingLayout.visibility = View.VISIBLE
                mBind.pairButton.isEnabled = true
                mBind.pairButton.setBackgroundResource(R.drawable.shape_blue_4)
                mBind.pairButton.text = getString(R.string.Settings_Calibration_Doubletap_drone_power_button)
            }

            // Shows the loading dialog and hides it after 3000 ms unless IDLE or PAIRING cancels
            // delayJob first.
            GuideViewModel.State.STARTING -> {
                showLoadingDialog()
                delayJob = lifecycleScope.launch {
                    delay(3000)
                    dismissLoadingDialog()
                }
            }

            // Cancels the loading timer and exit countdown, then disables the button and restarts
            // the 60-second pairing countdown.
            GuideViewModel.State.PAIRING -> {
                delayJob?.cancel()
                dismissLoadingDialog()
                cancelExitCountDown()
                mBind.failedLayout.visibility = View.GONE
                mBind.pairingLayout.visibility = View.VISIBLE
                // 配对中：按钮变灰进入倒计时
                mBind.pairButton.isEnabled = false
                mBind.pairButton.setBackgroundResource(R.drawable.shape_5a_4)
                startPairingCountDown()
            }

            // When the exit countdown reaches zero, it loads the second value of currentStep if
            // there is one, and otherwise finishes the activity.
            GuideViewModel.State.FAIL -> {
                // 失败：显示失败页并开启退出倒计时
                dismissLoadingDialog()
                cancelPairingCountDown()
                mBind.pairingLayout.visibility = View.GONE
                mBind.failedLayout.visibility = View.VISIBLE
                startExitCountDown()
            }

            else -> Unit
        }
    }

    override fun initObserver() {
        viewModel.state.observe(this) { s ->
            handleState(s)
        }
    }

    private fun startPairingCountDown() {
        // Cancels any existing countdown first, so a repeated PAIRING restarts from 60 rather than
        // running two timers on one button.
        cancelPairingCountDown()
        // For example, a tick with 45 remaining shows the ongoing-pairing text with "45". On
        // finish the button shows "0" and stays disabled until another state re-enables it.
        pairingCountDown = CountDownController(
            remainingSeconds = 60,
            onTick = { remaining ->
                mBind.pairButton.text = getString(
                    R.string.Settings_Calibration_Pairing_Ongoing_Button,
                    remaining.toString()
                )
            },
            onFinish = {
                mBind.pairButton.text = getString(
                    R.string.Settings_Calibration_Pairing_Ongoing_Button,
                    "0"
                )
                pairingCountDown = null
            },
            lifecycle = lifecycle
        )
        pairingCountDown?.start()
    }

    override fun isClickThrough(): Boolean {
        return false
    }

    /**
     * Cancels both countdowns before the base class teardown.
     */
    override fun onDestroy() {
        // 停止并清空倒计时
        cancelExitCountDown()
        cancelPairingCountDown()
        super.onDestroy()
    }
}
