package com.torrelin.atom.activitys

/**
 * Callback that resets zoom on the activity's video controller view.
 */
class ZoomResetAction(private val activity: KernelActivity) : () -> Unit {
    override fun invoke() {
        activity.mBind.videoControllerView.resetZoom()
    }
}
