package com.torrelin.atom.activitys

import android.view.ViewTreeObserver

/**
 * On the benchmark view's next layout, unregisters itself so it fires once, then shows the
 * slide-takeoff guide anchored to that view.
 */
internal class SlidTakeoffGuideListener(private val activity: KernelActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        activity.mBind.guideBenchmark.viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.guideControl.showSlidTakeoffGuide(activity.mBind.guideBenchmark)
    }
}
