/*
 * Refreshes no-fly-zone data unless a non-forced call finds the current state locked, then clears
 * all zones and refreshes the track inside the block given to FragmentToast.launchDefault.
 */
package com.torrelin.atom.fragments.kernel

import unnamed.FragmentToast
import unnamed.ParamHolder

fun checkPermission(fragment: MapFragment, force: Boolean) {
    // Stays null when forced or when no current state exists, so both cases go on to the refresh.
    var locked: Boolean? = null
    if (!force) {
        ParamHolder.instance.currentState()?.apply {
            locked = isLocked()
        }
    }
    // Without force, a locked state skips the update
    locked?.apply {
        if (this) return
    }
    fragment.apply {
        mapViewModel.refreshNoFlyZoneData {
            FragmentToast.launchDefault(fragment) {
                mapViewModel.removeAllZones(force)
                refreshTrack()
            }
        }
    }
}
