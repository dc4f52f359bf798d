/*
 * Builds an activation request from the current aircraft, the remote controller, the phone type
 * and the OS release, plus the firmware versions the caller passes in. createBean reads each
 * holder at call time, so the result reflects whatever is current then.
 */
package com.torrelin.atom.model

import android.os.Build
import unnamed.DeviceHolder
import unnamed.FeatureFlags
import unnamed.FlightRevAllParams
import unnamed.RemoteControllerHolder
import unnamed.RemoteControllerInfo

data class UomActiveRequest(
    val flightSN: String,
    val rcSN: String?,
    val flightVersion: String?,
    val rcVersion: String?,
    val appVersion: String,
    val phoneType: String,
    val phoneSystems: String
) {
    companion object {
        fun createBean(
            flightVersion: String?,
            rcVersion: String?

        ): UomActiveRequest {
            // A missing device or serial gives an empty flightSN, never null.
            val device: FlightRevAllParams? = DeviceHolder.current()
            val devInfo = device?.flightSn?.let { it } ?: ""
            val rc: RemoteControllerInfo? = RemoteControllerHolder.current()
            // rcSN stays null when no controller is current.
            val rcInfo = rc?.serialNumber()
            val phoneType = FeatureFlags.phoneType()
            // No separator is added, so OS release "13" yields "Android13".
            val phoneVersion = "Android${Build.VERSION.RELEASE}"
            val bean = UomActiveRequest(
                devInfo,
                rcInfo,
                flightVersion,
                rcVersion,
                "3.4.2",
                phoneType,
                phoneVersion
            )
            return bean
        }
    }
}
