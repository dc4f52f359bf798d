/*
 * Collects device, app and flight-usage figures for a report. Fields start empty or zero, and
 * update overwrites them from shared holders, the map utility and the given view model, so they
 * reflect state only at the last update call.
 */
package com.torrelin.atom.model

import android.os.Build
import com.torrelin.map.utils.MapUtil
import unnamed.DeviceHolder
import unnamed.FlightViewModel
import unnamed.ParamHolder
import unnamed.RemoteControllerHolder
import java.util.Locale

data class ReportFlyRequest(
    var phoneType: String = "",
    var appVersion: String = "",
    var flightSN: String? = null,
    var rcSN: String? = null,
    var remainTimes: Int? = null,
    var countryCode: String? = null,
    var flySeconds: Long = 0,
    var flyMetre: Long = 0,
    var flySortie: Int = 0
) {
    fun update(flightViewModel: FlightViewModel) {
        phoneType = Build.MODEL
        appVersion = "3.4.2"
        flightSN = DeviceHolder.flightParams?.flightSn
        rcSN = RemoteControllerHolder.remoteControllerInfo?.sn
        val session = flightViewModel.sessionFailed.value
        // remainTimes stays null when there is no session value or the session has expired.
        remainTimes = if (session == null || session.isExpired) {
            null
        } else {
            flightViewModel.sessionFailed.value?.remainTimes
        }

        countryCode = MapUtil.getCountryCode() ?: Locale.getDefault().country
        // If there is no flight record, time, distance and sorties are all set to zero.
        flySeconds = ParamHolder.flightRecord?.totalFlightDuration?.toLong() ?: 0L
        flyMetre = ParamHolder.flightRecord?.totalMileageFlown?.toLong() ?: 0L
        flySortie = ParamHolder.flightRecord?.sorties ?: 0
    }
}
