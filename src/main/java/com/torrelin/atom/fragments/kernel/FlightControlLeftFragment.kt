/*
 * Fragment that runs the left-side flight buttons: land or return, cancel of the current action,
 * cancel of swoop return, and waypoint entry. Clicks either send commands through KeyCommandSender
 * or write values into view models shared across the activity. Observers on those view models set
 * button visibility and the waypoint icon, show toasts, and close the land and return dialogs.
 * updateButtonVisibility chooses the land and cancel visibility from the fly state, and then
 * updateWaypointMargin sets the waypoint spacing from that result. One exit-guide popup field is
 * shared by three one-time guides, and a delayed handler message closes it after five seconds.
 */
package com.torrelin.atom.fragments.kernel

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.R
import com.torrelin.atom.bean.WaypointState
import com.torrelin.atom.viewmodels.kernel.WaypointViewModel
import com.torrelin.atom.views.dialog.FlightReturnDialog
import com.torrelin.atom.views.dialog.FlightSimpleLandDialog
import com.torrelin.protocol.data.send.entity.CameraProMode
import com.torrelin.resource.R.dimen
import com.torrelin.resource.R.mipmap
import com.torrelin.resource.R.string
import unnamed.AiExecuteType
import unnamed.CameraViewModel
import unnamed.CommandCatalog
import unnamed.CommandValue
import unnamed.ConnectState
import unnamed.DialogManager
import unnamed.FlightAction
import unnamed.FlightSettings
import unnamed.FlightViewModel
import unnamed.FlyState
import unnamed.FragmentFlightControlLeftBinding
import unnamed.FragmentToast
import unnamed.GuidePopup
import unnamed.KernelViewModel
import unnamed.KeyCommandSender
import unnamed.PopupHelper
import unnamed.PreferenceStore
import unnamed.ResourceHelper
import unnamed.ViewUtils

class FlightControlLeftFragment : BaseFragment<FragmentFlightControlLeftBinding>() {
    /**
     * activityViewModels scopes these to the host activity, so other fragments of the same
     * activity see the same instances and values.
     */
    private val flightViewModel: FlightViewModel by activityViewModels()
    private val waypointStateViewModel: KernelViewModel by activityViewModels()
    private val waypointViewModel: WaypointViewModel by activityViewModels()
    private val cameraViewModel: CameraViewModel by activityViewModels()

    private var returnDialog: FlightReturnDialog? = null
    private var landDialog: FlightSimpleLandDialog? = null
    private var popupWindow: GuidePopup? = null
    /**
     * Runs on the main looper and ignores the message contents, so any message it receives closes
     * whatever popupWindow refers to when it fires. The only sender here posts what=0 with a 5000
     * ms delay.
     */
    private val exitGuideHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (popupWindow?.isShowing == true) {
                popupWindow?.dismiss()
            }
        }
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFlightControlLeftBinding {
        return FragmentFlightControlLeftBinding.inflate(inflater, container, false)
    }

    override fun initData() {

    }

    override fun initListener() {
        // When isGpsFlying is true, the return dialog opens, which can also lead to a land
        // command. Otherwise the simple land dialog opens.
        mBind.ivLand.setOnClickListener { v: View? ->
            if (flightViewModel.isGpsFlying()) showReturnDialog() else showLandDialog()
        }
        mBind.ivCancelAction.setOnClickListener { v: View? -> this.onCancelClick() }
        // Sends the cancel directly with no confirmation. The button is shown only while
        // swoopReturnVisible is true.
        mBind.ivCancelSwoopReturn.setOnClickListener { v: View? ->
            KeyCommandSender.getInstance().setValue(
                CommandCatalog.FLIGHT_ACTION,
                FlightAction.CANCEL_DIVE_RETURN
            )
        }
        // From HIDE this only switches to SHOW. From SHOW, FOLD or any other state the click means
        // exit.
        mBind.ivWaypoint.setOnClickListener { v: View? ->
            if (waypointStateViewModel.waypointStateLive.value == WaypointState.HIDE) {
                waypointStateViewModel.setWaypointState(WaypointState.SHOW)
            } else {
                if (!waypointViewModel.waypointList.isEmpty()) {
                    // A non-empty waypoint list needs a choice first. One callback sets flagLive
                    // to true and the other sets startLive to Pair(true, true).
                    DialogManager.getInstance().showNoTitleTwoButton(
                        requireActivity(), getString(string.Popup_Exit_Waypoin_title),
                        getString(string.Popup_Exit_Waypoin_tips), { waypointViewModel.flagLive.value = true },
                        { waypointViewModel.startLive.value = Pair(first = true, second = true) },
                        getString(string.Button_Save_and_Exit), getString(string.Button_Exit_Without_Saving)
                    )
                } else {
                    // With nothing to lose, the exit goes through at once, using the same
                    // startLive value as the dialog's second callback.
                    waypointViewModel.startLive.value = Pair(first = true, second = true)
                }
            }
        }
    }

    override fun initObserver() {
        // Any state other than FLIGHT_CONNECT closes both dialogs, so neither stays open after the
        // link drops.
        waypointStateViewModel.connectState.observe(this) { connectState ->
            if (connectState.first != ConnectState.FLIGHT_CONNECT) {
                hideReturnDialog()
                hideLandDialog()
            }
        }
        // The guide appears only when AI is running, AI mode is on, and the matching one-time flag
        // is still true. updateButtonVisibility runs on every emission either way.
        cameraViewModel.liveLive.observe(this) {
            if (cameraViewModel.isAiRunning()) {
                if (cameraViewModel.isAiMode()) {
                    if (cameraViewModel.aiExecuteType == AiExecuteType.AI_ADJOINT) {
                        if (FlightSettings.isParallelExitGuideShown) {
                            // The flag is cleared before the popup is shown, so later emissions
                            // skip the guide for the rest of the time the flag stays false.
                            FlightSettings.isParallelExitGuideShown = false
                            // Clears any pending dismiss message and the previous popup. Without
                            // this, an older five-second timer could close the new guide early.
                            dismissExitGuide()
                            // The message is posted before popupWindow is replaced. The handler
                            // only reads the field when it fires, so it closes the new popup.
                            exitGuideHandler.sendEmptyMessageDelayed(0, 5000)
                            popupWindow = PopupHelper.showPopup(
                                requireActivity(),
                                R.layout.pop_window_left_exit_guide,
                                mBind.ivCancelAction,
                                ResourceHelper.dpToPx(requireContext(), 5),
                                0
                            )
                            popupWindow?.contentView?.findViewById<TextView>(R.id.tvExitGuide)?.text =
                                getString(string.Toast_Exit_Parallel)
                        }
                    } else {
                        // Every AI execute type other than AI_ADJOINT gets the follow guide.
                        if (FlightSettings.isFollowExitGuideShown) {
                            FlightSettings.isFollowExitGuideShown = false
                            dismissExitGuide()
                            exitGuideHandler.sendEmptyMessageDelayed(0, 5000)
                            popupWindow = PopupHelper.showPopup(
                                requireActivity(),
                                R.layout.pop_window_left_exit_guide,
                                mBind.ivCancelAction,
                                ResourceHelper.dpToPx(requireContext(), 5),
                                0
                            )
                            popupWindow?.contentView?.findViewById<TextView>(R.id.tvExitGuide)?.text =
                                getString(string.Toast_Exit_Follow)
                        }
                    }
                }
            }
            updateButtonVisibility()
        }
        flightViewModel.flyStateLive.observe(this) { v: FlyState? -> this.updateButtonVisibility() }
        // The margin is recomputed after this change because updateWaypointMargin reads the
        // ivCancelSwoopReturn visibility.
        flightViewModel.swoopReturnVisible.observe(this) { aBoolean: Boolean? ->
            mBind.ivCancelSwoopReturn.visibility =
                if (aBoolean == true) View.VISIBLE else View.GONE
            updateWaypointMargin()
        }
        // On true the warning toast shows every time, but the guide shows only once. On false
        // there is an exit toast. Null does nothing.
        flightViewModel.cruiseLive.observe(this) {
            if (it == true) {
                FragmentToast.showToastResource(this, string.Toast_During_Cruise_Control_please_pay_attention_to_flight_safety)
                // The default of true means a missing key counts as not yet shown. Writing false
                // stores that, so the guide does not show again while that key stays false.
                if (PreferenceStore.getInstance().getBoolean("key_exit_cruise_guide",true)) {
                    PreferenceStore.getInstance().putBoolean("key_exit_cruise_guide",false)
                    dismissExitGuide()
                    exitGuideHandler.sendEmptyMessageDelayed(0, 5000)
                    popupWindow = PopupHelper.showPopup(requireActivity(),R.layout.pop_window_left_exit_guide, mBind.ivCancelAction, ResourceHelper.dpToPx(requireContext(), 5), 0)
                    popupWindow?.contentView?.findViewById<TextView>(R.id.tvExitGuide)?.text = getString(string.Toast_Exit_Cruise_Control)
                }
            } else if (it == false) {
                FragmentToast.showToastResource(this, string.Toast_Cruise_Control_exited)
            }
        }
        // This and the next five observers only toast on true. False and null are ignored.
        flightViewModel.gnssInaccurate.observe(this){
            if(it==true){
                FragmentToast.showToastResource(this, string.Toast_GNSS_is_not_accurate_enough_to_initiate_cruise_control)
            }
        }
        flightViewModel.batteryLow.observe(this){
            if (it==true){
                FragmentToast.showToastResource(this, string.Toast_the_battery_level_is_less_than_10_cruise_control_cannot_be_started)
            }
        }
        flightViewModel.notAirborne.observe(this){
            if(it==true){
                FragmentToast.showToastResource(this, string.Toast_Not_airborne_unable_to_start_Cruise_Control)
            }
        }
        flightViewModel.sticksNotToggled.observe(this){
            if(it==true){
                FragmentToast.showToastResource(this, string.Toast_Toggle_the_pitch_roll_sticks_and_then_start_Cruise_Control)
            }
        }
        flightViewModel.videoSignalLost.observe(this){
            if(it==true){
                FragmentToast.showToastResource(this, string.Toast_The_video_transmission_signal_is_lost_and_the_current_feature_is_unavailable)
            }
        }
        flightViewModel.videoTaskStopped.observe(this){
            if (it==true){
                FragmentToast.showToastResource(this, string.Toast_The_video_transmission_signal_is_lost_and_the_flight_task_has_stopped)
            }
        }
        // A return trigger closes both dialogs, so a pending slide cannot send a second action.
        flightViewModel.returnTrigger.observe(this) {
            if (it) {
                hideLandDialog()
                hideReturnDialog()
            }
        }
        cameraViewModel.cameraMode.observe(this) { cameraProMode: CameraProMode ->
            updateButtonVisibility()
        }
        waypointStateViewModel.waypointStateLive.observe(this) {
            when (it) {
                WaypointState.HIDE -> {
                    // If waypoints exist, HIDE keeps the current icon. Only an empty list returns
                    // to the plain icon.
                    if (waypointViewModel.waypointList.isEmpty()) mBind.ivWaypoint.setImageResource(
                        mipmap.icon_waypoint_entry
                    )
                }
                WaypointState.SHOW, WaypointState.FOLD -> mBind.ivWaypoint.setImageResource(
                    mipmap.icon_waypoint_entry_green
                )
                else -> {}
            }
        }
        // true gives a green icon and hides the button. false restores the plain icon only when
        // the list is empty, and shows the button.
        flightViewModel.guideFlag.observe(this) {
            if (it) mBind.ivWaypoint.setImageResource(mipmap.icon_waypoint_entry_green)
            else if (waypointViewModel.waypointList.isEmpty()) mBind.ivWaypoint.setImageResource(mipmap.icon_waypoint_entry)
            ViewUtils.setVisible(mBind.ivWaypoint, !it)
        }
        // Example: a count of 3 hides the button. A count of 0 shows it unless guideFlag is true.
        waypointViewModel.waypointCount.observe(this) { v: Int ->
            if (v > 0) {
                ViewUtils.setVisible(mBind.ivWaypoint, false)
            } else {
                ViewUtils.setVisible(mBind.ivWaypoint, flightViewModel.guideFlag.value != true)
            }
        }
        // Any emission shows the button with no conditions. ivWaypoint visibility is also written
        // by updateButtonVisibility, guideFlag and waypointCount, and whichever of them runs last
        // decides the result.
        flightViewModel.flightReady.observe(this) {
            ViewUtils.setVisible(mBind.ivWaypoint, true)
        }
    }

    /**
     * The checks run in priority order: quit AI, stop cruise, cancel landing, then cancel return.
     * Only the first match acts. If none match, the click does nothing.
     */
    private fun onCancelClick() {
        if (cameraViewModel.isAiMode()&& cameraViewModel.isAiRunning()) {
            cameraViewModel.quitAi()
        } else if (flightViewModel.cruiseLive.getValue() == true) {
            KeyCommandSender.getInstance()
                .setValue(CommandCatalog.CRUISE_START_AND_ABORT, CommandValue.STOP)
        } else if (flightViewModel.isLanding()) {
            KeyCommandSender.getInstance()
                .setValue(CommandCatalog.FLIGHT_ACTION, FlightAction.CANCEL_LAND)
        } else if (flightViewModel.isReturning()) {
            // During compass calibration the cancel is not sent. Instead returnConfirmLive is set
            // to true.
            if(flightViewModel.flightStatus.value?.isCompassCalibrating==true){
                flightViewModel.returnConfirmLive.value = true
            } else{
                KeyCommandSender.getInstance()
                    .setValue(CommandCatalog.FLIGHT_ACTION, FlightAction.CANCEL_RETURN)
            }
        }
    }

    private fun updateButtonVisibility() {
        // Example: camera connected, not in playback, no countdown, SD card not full and not
        // syncing gives true. If any one of these fails, the result is false.
        val waypointEnabled = cameraViewModel.isCameraConnected() && !cameraViewModel.isPlayback && !cameraViewModel.isCountingDown() && !cameraViewModel.isSdCardFull() && !cameraViewModel.isSyncing

        waypointStateViewModel.resumeEvent.value = waypointEnabled

        // Visibility is read back from resumeEvent right after writing it, so it follows
        // waypointEnabled as long as the value reads back as written.
        mBind.ivWaypoint.visibility = if (waypointStateViewModel.resumeEvent.value == true) View.VISIBLE else View.GONE
        // FORCE_LANDING hides both land and cancel. LANDING, RETURNING, DESCEND_RETURNING and
        // CRUISE show only cancel.
        if (flightViewModel.flyStateLive.value == FlyState.FORCE_LANDING) {
            mBind.ivLand.visibility = View.GONE
            mBind.ivCancelAction.visibility = View.GONE
        } else if (flightViewModel.flyStateLive.value == FlyState.LANDING) {
            mBind.ivLand.visibility = View.GONE
            mBind.ivCancelAction.visibility = View.VISIBLE
        } else if (flightViewModel.flyStateLive.value == FlyState.RETURNING) {
            mBind.ivLand.visibility = View.GONE
            mBind.ivCancelAction.visibility = View.VISIBLE
        } else if (flightViewModel.flyStateLive.value == FlyState.DESCEND_RETURNING) {
            mBind.ivLand.visibility = View.GONE
            mBind.ivCancelAction.visibility = View.VISIBLE
        } else if (flightViewModel.flyStateLive.value == FlyState.CRUISE) {
            mBind.ivLand.visibility = View.GONE
            mBind.ivCancelAction.visibility = View.VISIBLE
        } else if (flightViewModel.flyStateLive.value == FlyState.AI_FOLLOW) {
            // In AI_FOLLOW, cancel shows only while following and running. Otherwise the land
            // button falls back to canLand.
            if (cameraViewModel.isAiFollowing&& cameraViewModel.isAiRunning()) {
                mBind.ivCancelAction.visibility = View.VISIBLE
                mBind.ivLand.visibility = View.GONE
            } else {
                mBind.ivCancelAction.visibility = View.GONE
                mBind.ivLand.visibility = if (flightViewModel.canLand()) View.VISIBLE else View.GONE
            }
        } else {
            // This covers every other state, including a null fly state. The extra playback check
            // hides the waypoint button even though waypointEnabled is already false in playback.
            mBind.ivLand.visibility = if (flightViewModel.canLand()) View.VISIBLE else View.GONE
            mBind.ivCancelAction.visibility = View.GONE
            if (cameraViewModel.isPlayback) {
                mBind.ivWaypoint.visibility = View.GONE
            }
        }
        // Must run after the visibilities above, since the margin is derived from them.
        updateWaypointMargin()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending dismiss messages and closes any guide that is still showing.
        dismissExitGuide()
    }

    private fun dismissExitGuide() {
        // Passing null removes every pending message and callback, so no dismiss fires after this
        // point.
        exitGuideHandler.removeCallbacksAndMessages(null)
        if (popupWindow?.isShowing == true) popupWindow?.dismiss()
    }

    /**
     * ivWaypoint's parent must be a LinearLayout, because its layout params are cast to
     * LinearLayout.LayoutParams. Land visible gives dp_30. Cancel visible gives dp_10 when the
     * swoop cancel also shows, otherwise dp_30. Neither visible gives dp_90.
     */
    private fun updateWaypointMargin() {
        if (mBind.ivLand.visibility == View.VISIBLE) {
            val layoutParams = mBind.ivWaypoint.layoutParams as LinearLayout.LayoutParams
            layoutParams.bottomMargin = ResourceHelper.getDimension(requireActivity(), dimen.dp_30)
            mBind.ivWaypoint.layoutParams = layoutParams
        } else if (mBind.ivCancelAction.visibility == View.VISIBLE) {
            if (mBind.ivCancelSwoopReturn.visibility == View.VISIBLE) {
                val layoutParams = mBind.ivWaypoint.layoutParams as LinearLayout.LayoutParams
                layoutParams.bottomMargin = ResourceHelper.getDimension(requireActivity(), dimen.dp_10)
                mBind.ivWaypoint.layoutParams = layoutParams
            } else {
                val layoutParams = mBind.ivWaypoint.layoutParams as LinearLayout.LayoutParams
                layoutParams.bottomMargin = ResourceHelper.getDimension(requireActivity(), dimen.dp_30)
                mBind.ivWaypoint.layoutParams = layoutParams
            }
        } else {
            val layoutParams = mBind.ivWaypoint.layoutParams as LinearLayout.LayoutParams
            layoutParams.bottomMargin = ResourceHelper.getDimension(requireActivity(), dimen.dp_90)
            mBind.ivWaypoint.layoutParams = layoutParams
        }
    }

    private fun showLandDialog() {
        // Blocks a second dialog only while the current one is showing. A hidden dialog is
        // replaced by a new instance.
        if (landDialog != null && landDialog!!.isShowing) return
        landDialog = FlightSimpleLandDialog()
        landDialog?.onSlideFinished = {
            KeyCommandSender.getInstance()
                .setValue(CommandCatalog.FLIGHT_ACTION, FlightAction.LAND)
        }
        landDialog?.show(requireActivity())
    }

    private fun showReturnDialog() {
        if (returnDialog != null && returnDialog!!.isShowing) return
        // Example: a battery level of 15 passes 10 and a level of 45 passes -1. A null level
        // counts as 0, so it also passes 10.
        returnDialog = FlightReturnDialog(
            if ((flightViewModel.batteryLevel().value ?: 0) < 20.0f) 10 else -1
        )
        // In every callback the dialog is hidden before the command is sent. Right sends RETURN.
        // Left and countdown end send LAND. Close only hides.
        returnDialog?.onSlideRight = {
            hideReturnDialog()
            KeyCommandSender.getInstance().setValue(
                CommandCatalog.FLIGHT_ACTION,
                FlightAction.RETURN
            )
        }
        returnDialog?.onSlideLeft = {
            hideReturnDialog()
            KeyCommandSender.getInstance().setValue(
                CommandCatalog.FLIGHT_ACTION,
                FlightAction.LAND
            )
        }
        returnDialog?.onCloseClick = {
            hideReturnDialog()

        }
        returnDialog?.onCountdownEnd = {
            hideReturnDialog()
            KeyCommandSender.getInstance().setValue(
                CommandCatalog.FLIGHT_ACTION,
                FlightAction.LAND
            )
        }
        returnDialog?.show(requireActivity())
    }

    private fun hideLandDialog() {
        // Hides the dialog but keeps the reference. showLandDialog checks isShowing, so the next
        // click builds a new dialog.
        if (landDialog != null) landDialog!!.hideDialog()
    }

    private fun hideReturnDialog() {
        // Hides the dialog but keeps the reference. showReturnDialog builds a new one on the next
        // click because this one is no longer showing.
        if (returnDialog != null) returnDialog!!.hideDialog()
    }

    companion object
}
