package com.torrelin.atom.activitys

import android.view.ViewTreeObserver

/**
 * On the benchmark view's next layout, unregisters itself so it fires once, then shows the
 * start-AI-mode guide anchored to that view.
 */
internal class StartAiModeGuideListener(private val activity: KernelActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        activity.mBind.guideBenchmark.viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.guideControl.showStartAiModeGuide(activity.mBind.guideBenchmark)
    }
}
