/*
 * Restarts the no-fly load check by dropping any queued code-1 message on the fragment's handler
 * and posting a fresh one 1000 ms later.
 */
package com.torrelin.atom.fragments.replay

internal class ScheduleLoadCheckCoroutine(
    private val fragment: ReplayMapFragment
) {
    suspend operator fun invoke() {
        ReplayMapFragment.getHandler(fragment).removeMessages(1)
        ReplayMapFragment.getHandler(fragment).sendMessageDelayed(
            ReplayMapFragment.getHandler(fragment).obtainMessage().apply { what = 1 },
            1000
        )
    }
}
