/*
 * Maps each GuideMode to a UI step on the activity: removing the quick menu, resetting video zoom,
 * or hiding the guide benchmark view; any other mode does nothing.
 */
package com.torrelin.atom.activitys

import android.view.View
import com.torrelin.resource.R.anim
import unnamed.FragmentTransactions
import unnamed.GuideMode

internal class GuideStateHandler(private val activity: KernelActivity) : (GuideMode) -> Unit {
    override fun invoke(guide: GuideMode) {
        when (guide) {
            GuideMode.CLOSE_SHORTCUT_MENU -> {
                // Acts only when a quick menu fragment exists; the activity's reference to it
                // stays set after the removal.
                activity.quickMenuFragment?.let {
                    FragmentTransactions.removeWithAnimation(
                        activity.supportFragmentManager,
                        it,
                        anim.traslate_bottom_out
                    )
                    it.removeHideMessage()
                }
            }
            GuideMode.ZOOM_MODE -> {
                activity.mBind.videoControllerView.resetZoom()
            }
            GuideMode.SLID_TAKEOFF -> {
                // This and the next two modes share one step: the benchmark anchor view is set to
                // GONE, so it takes no layout space.
                activity.mBind.guideBenchmark.visibility = View.GONE
            }
            GuideMode.STICK_MODE -> {
                activity.mBind.guideBenchmark.visibility = View.GONE
            }
            GuideMode.START_AIMODE -> {
                activity.mBind.guideBenchmark.visibility = View.GONE
            }
            else -> {
            }
        }
    }
}
