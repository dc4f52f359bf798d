/*
 * Builds and shows a two-page guide over the activity's fly school and mine views after a short
 * delay. setupGuide sets the activity's guide-suppressed flag before building the guide, and
 * GuideRemovedListener clears it. Each page paints a background on its target view when inflated.
 * The fly school page's next button clears that background and moves to step 1, while the mine
 * page's button dismisses the guide.
 */
package com.torrelin.atom.activitys

import android.view.View
import android.widget.TextView
import com.lorrovia.common.views.guide.core.GuideController
import com.torrelin.atom.R.id
import com.torrelin.atom.R.layout
import com.torrelin.resource.R.drawable
import kotlinx.coroutines.delay
import unnamed.ActivityHelper
import unnamed.GuideLayoutHelper
import unnamed.MainBinding
import unnamed.ResourceHelper

internal class GuideSetupCoroutine(val activity: MainActivity) {
    suspend fun setupGuide() {
        // Waits 200 ms before anything else, suspending the calling coroutine.
        delay(200L)
        // Set before the guide is built, and it stays true until GuideRemovedListener.onRemoved
        // resets it.
        MainActivity.setGuideSuppressed(this.activity, true)
        val helper: ResourceHelper = ResourceHelper
        val flySchoolLayout = GuideLayoutHelper(layout.guide_fly_school, 48, helper.toPx(this.activity, 4), helper.toPx(this.activity, 180), 0, 0, 0)
        val mineLayout = GuideLayoutHelper(layout.guide_mine, 48, helper.toPx(this.activity, 4), -helper.toPx(this.activity, 100), 0, 0, 0)
        // Two guide pages: fly school first, then the mine tab
        ActivityHelper.newGuide(this.activity)
            .setGuideListener(GuideRemovedListener(this.activity))
            .addPage(
                MainActivity.toastBuilderOf(this.activity)
                    .bind((this.activity.mBind as MainBinding).flySchool, flySchoolLayout)
                    .setDismissable(false)
                    .setOnInflate { view, controller -> setupFirstGuideStep(this.activity, view, controller) }
            )
            .addPage(
                MainActivity.toastBuilderOf(this.activity)
                    .bind((this.activity.mBind as MainBinding).mine, mineLayout)
                    .setDismissable(false)
                    .setOnInflate { view, controller -> setupMineGuideStep(this.activity, view, controller) }
            )
            .show()
    }

    companion object {
        private fun setupFirstGuideStep(activity: MainActivity, view: View, controller: GuideController) {
            // Wires the page's tvNext button and highlights fly school; the !! throws if the
            // inflated layout has no tvNext.
            view.findViewById<TextView>(id.tvNext)!!.setOnClickListener { clickedView -> onFirstGuideNextClicked(activity, controller, clickedView) }
            (activity.mBind as MainBinding).flySchool.setBackgroundResource(drawable.shape_white30_8)
        }

        private fun onFirstGuideNextClicked(activity: MainActivity, controller: GuideController, view: View) {
            (activity.mBind as MainBinding).flySchool.setBackgroundResource(0)
            // Clearing the fly school background before moving on leaves only the next page's
            // highlight visible.
            controller.goToStep(1)
        }

        private fun setupMineGuideStep(activity: MainActivity, view: View, controller: GuideController) {
            // Same wiring for the second page, highlighting the mine view instead.
            view.findViewById<TextView>(id.tvNext)!!.setOnClickListener { clickedView -> onMineGuideNextClicked(controller, clickedView) }
            (activity.mBind as MainBinding).mine.setBackgroundResource(drawable.shape_white30_8)
        }

        private fun onMineGuideNextClicked(controller: GuideController, view: View) {
            // Only dismisses; the mine background and the suppression flag are reset in
            // GuideRemovedListener.onRemoved.
            controller.dismiss()
        }
    }
}
