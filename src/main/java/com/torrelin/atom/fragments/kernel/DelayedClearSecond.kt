/*
 * After a 200 ms delay, passes null to setGimbalPopup; cancellation during the delay skips the
 * clear.
 */
package com.torrelin.atom.fragments.kernel

import kotlinx.coroutines.delay

class DelayedClearSecond(
    private val fragment: StatusBarFragment
) {
    suspend operator fun invoke() {
        delay(200)
        StatusBarFragment.setGimbalPopup(fragment, null)
    }
}
