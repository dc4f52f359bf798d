/*
 * Builds a removal request the same way as the activation request, with a caller-supplied type
 * code and reason added. The device, controller and phone fields come from the same holders, read
 * at call time. The app version is a fixed literal.
 */
package com.torrelin.atom.model

import android.os.Build
import unnamed.DeviceHolder
import unnamed.FeatureFlags
import unnamed.FlightRevAllParams
import unnamed.RemoteControllerHolder
import unnamed.RemoteControllerInfo

data class UomRemoveRequest(
    val flightSN: String,
    val type: Int,
    val reason: String,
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
            rcVersion: String?,
            type: Int,
            reason: String
        ): UomRemoveRequest {
            // If there is no current device or it has no serial, flightSN falls back to an empty
            // string.
            val device: FlightRevAllParams? = DeviceHolder.current()
            val devInfo = device?.flightSn?.let { it } ?: ""
            val rc: RemoteControllerInfo? = RemoteControllerHolder.current()
            val rcInfo = rc?.serialNumber()
            val phoneType = FeatureFlags.phoneType()
            val phoneVersion = "Android${Build.VERSION.RELEASE}"
            // The arguments are positional, so type and reason must stay second and third to match
            // the constructor order.
            val bean = UomRemoveRequest(
                devInfo,
                type,
                reason,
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
