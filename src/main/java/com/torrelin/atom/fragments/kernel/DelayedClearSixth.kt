/*
 * After a 200 ms delay, passes null to setBladePopup; cancellation during the delay skips the
 * clear.
 */
package com.torrelin.atom.fragments.kernel

import kotlinx.coroutines.delay

class DelayedClearSixth(
    private val fragment: StatusBarFragment
) {
    suspend operator fun invoke() {
        delay(200)
        StatusBarFragment.setBladePopup(fragment, null)
    }
}
