/*
 * After a 200 ms delay, passes null to setHighTempPopup; if the coroutine is cancelled during the
 * delay, nothing is cleared.
 */
package com.torrelin.atom.fragments.kernel

import kotlinx.coroutines.delay

class DelayedClearFirst(
    private val fragment: StatusBarFragment
) {
    suspend operator fun invoke() {
        delay(200)
        StatusBarFragment.setHighTempPopup(fragment, null)
    }
}
