package com.torrelin.atom.activitys

import com.torrelin.atom.fragments.kernel.QuickMenuFragment
import com.torrelin.resource.R.anim
import unnamed.FragmentTransactions

/**
 * Callback that removes the given quick menu fragment through the activity's fragment manager with
 * the bottom-out animation; showQuickMenu passes it to the close-shortcut guide.
 */
class QuickMenuCloseAction(
    private val activity: KernelActivity,
    private val fragment: QuickMenuFragment
) : () -> Unit {
    override fun invoke() {
        FragmentTransactions.removeWithAnimation(
            activity.supportFragmentManager,
            fragment,
            anim.traslate_bottom_out
        )
    }
}
