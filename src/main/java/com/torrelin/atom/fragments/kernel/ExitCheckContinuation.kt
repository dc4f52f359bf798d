/*
 * Finishes the host activity when canExit is true, clearing the exit flag first; otherwise posts
 * Pair(true, false) to request the exit dialog.
 */
package com.torrelin.atom.fragments.kernel


fun MapFragment.ExitCheckContinuation(){
    if (waypointViewModel.canExit().value == true) {
        waypointViewModel.updateExitFlag(false)
        requireActivity().finish()
    } else {
        waypointViewModel.exitDialog().value = Pair(true, false)
    }
}
