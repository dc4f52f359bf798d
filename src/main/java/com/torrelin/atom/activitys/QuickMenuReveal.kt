/*
 * Adds the quick menu to its container with the bottom-in animation, creating the fragment once
 * and reusing it on later calls, then shows the close-shortcut guide on its root view.
 */
package com.torrelin.atom.activitys

import com.torrelin.atom.R
import com.torrelin.atom.fragments.kernel.QuickMenuFragment
import com.torrelin.resource.R.anim
import kotlinx.coroutines.delay
import unnamed.FragmentTransactions

internal suspend fun showQuickMenu(activity: KernelActivity) {
    if (activity.quickMenuFragment == null) {
        activity.quickMenuFragment = QuickMenuFragment()
    }
    val fragment = activity.quickMenuFragment ?: return

    FragmentTransactions.add(
        activity.supportFragmentManager,
        R.id.fl_quick_menu,
        fragment,
        anim.traslate_bottom_in
    )
    // Suspends for 500 ms before calling into the fragment and reading its root view for the
    // guide.
    delay(500)
    fragment.removeHideMessage()
    activity.guideControl.showCloseShortcutMenuGuide(
        fragment.getRootView(),
        QuickMenuCloseAction(activity, fragment)
    )
}
