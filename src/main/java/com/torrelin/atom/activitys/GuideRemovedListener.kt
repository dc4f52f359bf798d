/*
 * Reacts to the guide being removed by clearing the mine view's background, clearing the
 * activity's guide-suppressed flag, storing false under key_main_guide, and then showing the Wi-Fi
 * dialog.
 */
package com.torrelin.atom.activitys

import com.lorrovia.common.views.guide.core.GuideController
import unnamed.GuideListener
import unnamed.MainBinding
import unnamed.PreferenceStore.PreferenceStoreFactory

internal class GuideRemovedListener(val activity: MainActivity) : GuideListener {
    /**
     * Nothing happens when the guide first appears.
     */
    override fun onShowed(guide: GuideController) {
    }

    override fun onRemoved(guide: GuideController, firstFlag: Boolean, secondFlag: Boolean, thirdFlag: Boolean, fourthFlag: Boolean) {
        (this.activity.mBind as MainBinding).mine.setBackgroundResource(0)
        MainActivity.setGuideSuppressed(this.activity, false)
        PreferenceStoreFactory.getInstance().put("key_main_guide", false)
        MainActivity.showWifiDialogOf(this.activity)
    }
}
