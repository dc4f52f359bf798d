/*
 * Holds a device and app report whose fields start empty, null or zero until update fills them in
 * one pass. update reads the phone model and OS release from Build, serial numbers and firmware
 * versions from the view model's flight and camera live data and from the device and controller
 * managers, and totals from the stored flight record. It should therefore be called after those
 * sources hold data.
 */
package com.torrelin.atom.model

import android.os.Build
import com.torrelin.map.utils.NoFlyZoneUtil
import unnamed.DeviceManager
import unnamed.MainViewModel
import unnamed.ParamHolder
import unnamed.PreferenceStore.PreferenceStoreFactory
import unnamed.RemoteControllerManager

data class ReportInfoRequest(
    var phoneType: String = "",
    var appVersion: String = "",
    var flightSN: String? = null,
    var rcSN: String? = null,
    var remainTimes: Int? = null,
    var firmwareVersion: FirmwareVersion? = null,
    var flySeconds: Long = 0,
    var flyMetre: Long = 0,
    var flySortie: Int = 0,
    var flightNoflyVersion: String? = null,
    var appNoflyVersion: String? = null,
    var phoneSystems: String? = null
) {
    /**
     * Every field is overwritten on each call. Most values whose source has no data yet become
     * null, or 0 for the flight totals, instead of keeping an earlier value.
     */
    fun update(mainViewModel: MainViewModel) {
        phoneType = Build.MODEL
        appVersion = "3.4.2"
        flightSN = mainViewModel.getFlightInfoSource().value?.flightSn
        rcSN = RemoteControllerManager.getRemoteControllerInfo()?.sn
        val sessionEvent = mainViewModel.getFlightInfoLive().value
        // remainTimes is kept only when a flight info event exists and reports itself valid.
        // Otherwise it is null.
        remainTimes =
            if (sessionEvent != null && sessionEvent.isValid()
            ) mainViewModel.getFlightInfoLive().value!!.remainTimes else null
        firmwareVersion = FirmwareVersion(
            flightVersion = DeviceManager.getCameraPackageVersion()?.version,
            itVersion = mainViewModel.cameraInfoLive.value?.remoterVersion,
            fcsVersion = mainViewModel.getFlightInfoSource().value?.flightCtrlVersion,
            camVersion = DeviceManager.getCameraParams()?.cameraVersion,
            gimbalVersion = mainViewModel.getFlightInfoSource().value?.gimbalVersion,
            escVersion = mainViewModel.getFlightInfoSource().value?.escVersion,
            bmsVersion = mainViewModel.getFlightInfoSource().value?.batteryVersion,
            mcuVersion = mainViewModel.cameraInfoLive.value?.tofVersion,
            rcVersion = RemoteControllerManager.getRemoteControllerInfo()?.version
        )
        // Each total falls back to 0 when no flight record is held, and duration and mileage are
        // converted to Long.
        flySeconds = ParamHolder.getFlightRecord()?.totalFlightDuration?.toLong() ?: 0L
        flyMetre = ParamHolder.getFlightRecord()?.totalMileageFlown?.toLong() ?: 0L
        flySortie = ParamHolder.getFlightRecord()?.sorties ?: 0
        flightNoflyVersion = DeviceManager.getNoFlyZoneVersion()?.version
        // If the preference store has nothing under the no-fly version key, the given default
        // string is sent instead of null.
        appNoflyVersion =
            PreferenceStoreFactory.create().getString(NoFlyZoneUtil.versionKey, "01.01.012")
        phoneSystems = Build.VERSION.RELEASE
    }
}
