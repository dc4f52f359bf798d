/*
 * Finishes the host activity, first deactivating the waypoint view model when the flight view
 * model's confirmed value is true.
 */
package com.torrelin.atom.fragments.kernel

class FinishIfConfirmedAction(
    private val fragment: StatusBarFragment
) : Function0<Unit> {
    override fun invoke() {
        val userConfirmed = StatusBarFragment.getFlightViewModelOf(fragment).confirmedLiveData().value
        // A null value counts as not confirmed, so only an explicit true skips straight past
        // nothing.
        if (userConfirmed == true) {
            StatusBarFragment.getWaypointViewModelOf(fragment).setActive(false)
        }
        fragment.requireActivity().finish()
    }
}
