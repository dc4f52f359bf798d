/*
 * Builds a status query from the current aircraft and controller serials, the phone details and
 * the caller's firmware versions. Every field except flightSN is fixed once createBean returns it.
 */
package com.torrelin.atom.model

import android.os.Build
import unnamed.DeviceHolder
import unnamed.FeatureFlags
import unnamed.FlightRevAllParams
import unnamed.RemoteControllerHolder
import unnamed.RemoteControllerInfo

/**
 * flightSN is a var, so a caller can replace the serial after creation; the other fields are
 * read-only.
 */
data class UomStatusRequest(
    var flightSN: String,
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

        ): UomStatusRequest {
            val device: FlightRevAllParams? = DeviceHolder.current()
            // A missing device or serial yields an empty string here.
            val devInfo = device?.flightSn?.let { it } ?: ""
            val rc: RemoteControllerInfo? = RemoteControllerHolder.current()
            val rcInfo = rc?.serialNumber()
            val phoneType = FeatureFlags.phoneType()
            val phoneVersion = "Android${Build.VERSION.RELEASE}"
            val bean = UomStatusRequest(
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
