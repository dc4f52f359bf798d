package com.torrelin.atom.fragments.kernel

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.CommonPopupWindow
import unnamed.ViewListener

/**
 * Answers a popup view event by launching a coroutine in the fragment's lifecycle scope that waits
 * 200 ms and then passes null to setA4gPopup.
 */
class PopupActionListener(
    private val fragment: StatusBarFragment
) : ViewListener {
    override fun onViewEvent(view: View, commonPopupWindow: CommonPopupWindow) {
        // The lifecycle scope cancels this coroutine if the fragment is destroyed during the wait,
        // leaving the popup reference set.
        fragment.lifecycleScope.launch {
            delay(200)
            StatusBarFragment.setA4gPopup(fragment, null)
        }
    }
}
