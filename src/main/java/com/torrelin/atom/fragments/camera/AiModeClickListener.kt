/*
 * Routes a debounced tap to one of three paths, chosen at click time from the fragment's
 * proModeViewModel. An active AI session goes to the fragment's aiControl. Pano mode triggers a
 * capture. A selected AI mode starts or stops depending on camera status. The listener keeps no
 * state of its own, and blocked cases show a toast instead of acting.
 */
package com.torrelin.atom.fragments.camera

import android.view.View
import com.torrelin.resource.R
import unnamed.CameraStatus2
import unnamed.DebouncedClickListener
import unnamed.FragmentToast

/**
 * Handles AI mode start/stop, panorama shooting, and countdown.
 */
internal class AiModeClickListener(
    private val fragment: CameraRightControlFragment
) : DebouncedClickListener(1000, true, false) {
    
    /**
     * The branches are checked in order, so an active AI session wins over pano mode, and pano
     * mode over AI selection; if none holds, the tap does nothing.
     */
    override fun onDebouncedClick(view: View) {
        when {
            fragment.proModeViewModel.isAiActive() -> fragment.aiControl.handleAiState()
            fragment.proModeViewModel.isPanoModeActive() -> handlePanoModeCapture()
            fragment.proModeViewModel.isAiModeSelected() -> handleAiModeToggle()
        }
    }
    
    private fun handlePanoModeCapture() {
        // Any camera status not listed below is ignored.
        when (fragment.proModeViewModel.cameraStatus().value) {
            CameraStatus2.IDLE -> {
                // While flight is active, takeoff, RTH, landing, not being airborne and low
                // battery each block the capture. They are checked in that order, so only the
                // first match shows its toast.
                if (fragment.proModeViewModel.isFlightActive()) {
                    when {
                        fragment.flightViewModel.isTakingOff() ->
                            FragmentToast.instance.showToastResource(fragment, R.string.Toast_During_takeoff_unable_to_enter_Pano_mode)
                        fragment.flightViewModel.isReturningHome() ->
                            FragmentToast.instance.showToastResource(fragment, R.string.Toast_During_RTH_unable_to_enter_Pano_mode)
                        fragment.flightViewModel.isLanding() ->
                            FragmentToast.instance.showToastResource(fragment, R.string.Toast_During_landing_unable_to_enter_Pano_mode)
                        // This blocks only when both view models report the drone as not flying.
                        !fragment.proModeViewModel.isDroneAirborne() && !fragment.flightViewModel.isFlyingNow() ->
                            FragmentToast.instance.showToastResource(fragment, R.string.Toast_Not_airborne_unable_to_enter_Pano_mode)
                        // A null battery state does not block, since only an explicit true counts.
                        fragment.flightViewModel.batteryState.value?.isBatteryLow() == true ->
                            FragmentToast.instance.showToastResource(fragment, R.string.Toast_Battery_level_less_than_10_unable_to_enter_Pano_mode)
                        
                        else -> fragment.proModeViewModel.triggerCapture()
                    }
                } else {
                    // With no active flight, the capture fires without any of the checks above.
                    fragment.proModeViewModel.triggerCapture()
                }
            }
            // In these in-progress states, the same trigger call is sent again without flight
            // checks.
            CameraStatus2.TAKEING_HORIZONTAL_180,
            CameraStatus2.TAKEING_VERTICAL_180,
            CameraStatus2.TAKEING_SUPER_WIDE_ANGLE,
            CameraStatus2.TIMER_TAKING_PHOTO,
            CameraStatus2.TAKEING_SPHERICAL -> fragment.proModeViewModel.triggerCapture()
            else -> {}
        }
    }
    
    private fun handleAiModeToggle() {
        when (fragment.proModeViewModel.cameraStatus().value) {
            CameraStatus2.IDLE -> {
                when {
                    // A required countdown takes precedence over starting AI.
                    fragment.proModeViewModel.isAiCountdownRequired() -> fragment.aiControl.startCountdown()
                    // This branch only matters when the drone is not airborne and AI is allowed;
                    // flightViewModel's flying flag then decides between a toast and startAi.
                    // Every other case starts AI.
                    !fragment.proModeViewModel.isDroneAirborne() && fragment.proModeViewModel.isAiAllowed() ->
                        if (!fragment.flightViewModel.isFlyingNow()) {
                            FragmentToast.instance.showToastResource(fragment, R.string.Toast_Not_airborne_unable_to_start_AI_Night)
                        } else {
                            fragment.proModeViewModel.startAi()
                        }
                    
                    else -> fragment.proModeViewModel.startAi()
                }
            }
            // These running modes stop through stopCurrentMode, while AI_WEIGHTLESSNESSING uses
            // stopAiMode.
            CameraStatus2.RECORDING,
            CameraStatus2.AI_NIGHTING,
            CameraStatus2.SLOW_MOTIONING,
            CameraStatus2.DELAY_SHOT_FREEING,
            CameraStatus2.DELAY_SHOT_SURROUNDING,
            CameraStatus2.DELAY_SHOT_ORIENTATIONING,
            CameraStatus2.DELAY_SHOT_ORBITING -> fragment.proModeViewModel.stopCurrentMode()
            CameraStatus2.AI_WEIGHTLESSNESSING -> fragment.proModeViewModel.stopAiMode()
            else -> {}
        }
    }
}
