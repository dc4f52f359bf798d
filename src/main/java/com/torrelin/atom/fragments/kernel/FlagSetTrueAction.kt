/*
 * Sets the waypoint view model's flag LiveData to true; assigning value must happen on the main
 * thread.
 */
package com.torrelin.atom.fragments.kernel

class FlagSetTrueAction(
    private val fragment: StatusBarFragment
) : Function0<Unit> {
    override fun invoke() {
        StatusBarFragment.getWaypointViewModelOf(fragment).flagLiveData().value = true
    }
}
