package com.torrelin.atom.activitys

import android.view.ViewTreeObserver
import unnamed.RockerMode

/**
 * On the benchmark view's next layout, unregisters itself so it fires once, then shows the
 * stick-mode guide there, using AMERICAN_HANDS when no rocker mode is set.
 */
internal class StickModeGuideListener(private val activity: KernelActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        activity.mBind.guideBenchmark.viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.guideControl.showStickModeGuide(
            activity.mBind.guideBenchmark,
            activity.flightViewModel.rockerMode.value ?: RockerMode.AMERICAN_HANDS,
            activity.flightViewModel.remoterRocker.value
        )
    }
}
