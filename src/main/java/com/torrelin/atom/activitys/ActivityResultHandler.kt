/*
 * Handles a returned activity result without reading it: resets and refreshes the AI view model,
 * gives the AI and flight view models fresh toasts, sets the mode index to 0 and resets guide
 * settings.
 */
package com.torrelin.atom.activitys

import androidx.activity.result.ActivityResult
import com.lorrovia.common.model.CommonToast
import unnamed.FlightSettings

internal class ActivityResultHandler(private val activity: KernelActivity) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        activity.aiViewModel.resetState()
        activity.aiViewModel.refresh()
        activity.aiViewModel.commonToast.value = CommonToast()
        activity.flightViewModel.commonToast.value = CommonToast()
        activity.flightViewModel.modeIndex.value = 0
        // finish() does not return early, so the guide settings reset below still runs.
        if (FlightSettings.shouldFinish()) {
            activity.finish()
        }
        activity.guideViewModel.guideSettings.reset()
    }
}
