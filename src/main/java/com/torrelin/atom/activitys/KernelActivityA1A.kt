/*
 * Polls the current location once a second while the scope is active. For each valid fix it takes
 * one of three paths: inside a no-fly zone it warns and turns studio mode off; more than 500 from
 * the aircraft location it does the same; otherwise it forwards the fix through sendPhoneLocation.
 * A warning stops the send only for that pass, and the loop keeps running.
 */
package com.torrelin.atom.activitys

import com.zenlenix.log.LogUtil
import com.torrelin.resource.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import unnamed.FeatureFlags
import unnamed.MapDelegate
import unnamed.ToastHelper

/**
 * remote control status update
 */
suspend fun CoroutineScope.runGpsLoop(kernelActivity: KernelActivity) {
    // isActive is checked once per pass, and delay also ends the loop on cancellation by throwing
    // CancellationException.
    while (isActive) {
        val loc = FeatureFlags.currentLocation().toCommonLatLng()
        // An invalid fix skips every check and the send, and the loop goes on to wait for the next
        // pass.
        if (loc.isValid()) {
            LogUtil.errorWithTag(
                    "KernelActivity",
                    "gps=$loc"
            )
            // The no-fly check comes first, and a hit skips the distance check and the send. The
            // toast repeats every second while the location stays in the zone.
            if (kernelActivity.rcViewModel.isPointInNoFlyZone(loc)) {
                // The loop runs on an IO thread: the toast and the LiveData need the main one.
                withContext(Dispatchers.Main) {
                    ToastHelper.showToast(
                            kernelActivity,
                            R.string.Toast_The_remote_control_has_entered_the_no_fly_zone_and_has_exited_the_dynamic_RTH
                    )
                    kernelActivity.flightViewModel.setStudioMode(false)
                }
            } else {
                // A null aircraftInfoData value or a null location means there is no distance
                // check, so the fix is sent anyway.
                val battery = kernelActivity.flightViewModel.aircraftInfoData.value
                val aircraftLocation = battery?.location
                if (aircraftLocation != null) {
                    // The distance is truncated to Int before the comparison, so 500.9 becomes 500
                    // and does not exceed the limit.
                    val distance = MapDelegate.instance.calculateDistance(aircraftLocation, loc).toInt()
                    LogUtil.errorWithTag("KernelActivity", "distance=$distance")
                    if (distance > 500) {
                        withContext(Dispatchers.Main) {
                            ToastHelper.showToastText(
                                    kernelActivity,
                                    kernelActivity.getString(
                                            R.string.Toast_The_distance_between_the_remote_controller_and_the_aircraft_exceeds_the_500_limit,
                                            kernelActivity.flightViewModel.formatAltitude(500)
                                    )
                            )
                            // Studio mode is turned off in the same main-thread block as the
                            // toast, and no location is sent on this pass.
                            kernelActivity.flightViewModel.setStudioMode(false)
                        }
                    } else {
                        kernelActivity.sendPhoneLocation(loc)
                    }
                } else {
                    kernelActivity.sendPhoneLocation(loc)
                }
            }
        }
        // There is one second between passes, including after an invalid fix or a warning.
        delay(1000)
    }
}
