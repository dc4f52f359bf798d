/*
 * Returns a callback that saves the waypoints to that file and shows the loading indicator.
 */
package com.torrelin.atom.fragments.kernel

fun MapFragment.SaveFileCallback(): (String) -> Unit {
    return { it ->
        waypointViewModel.saveToFile(it)
        flightViewModel.waypointLoadingVisible.value = true
    }
}
