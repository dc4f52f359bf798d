/*
 * Reloads waypoints through the fragment's waypoint view model, passing true.
 */
package com.torrelin.atom.fragments.kernel

suspend fun reloadWaypoints(fragment: MapFragment) {
    fragment.waypointViewModel.loadWaypoints(true)
}
