/*
 * Stores time as the waypoint task id before setting the reload value, so anything reacting to
 * that value sees the new id.
 */
package com.torrelin.atom.fragments.kernel

fun loadData(fragment: MapFragment, time: Long) {
    fragment.apply {
        waypointViewModel.taskId = time
        waypointViewModel.reloadAllWaypoints.value = "1"
    }
}
