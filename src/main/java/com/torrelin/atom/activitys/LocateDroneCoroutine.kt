/*
 * Centres the map on the drone: after a 100 ms delay, it marks the drone position on the activity
 * with the remote-point icon, then moves the camera there at zoom 17.
 */
package com.torrelin.atom.activitys

import com.torrelin.resource.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import unnamed.FeatureFlags
import unnamed.MapDelegate

class LocateDroneCoroutine(private val activity: FindDroneActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        delay(100L)

        activity.updateRemotePoint(FeatureFlags.getDronePosition().toCommonLatLng(), R.mipmap.icon_remoter_point_normal)

        MapDelegate.getInstance().moveCamera(
            FeatureFlags.getDronePosition().toCommonLatLng(),
            17f
        )
    }
}
