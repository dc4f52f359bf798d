/*
 * Builds an upgrade request body with the same fields as OtaCheckUpgradeRequest, minus clientType.
 * init clears both firmware versions and the flight serial and reads only the remote controller
 * serial. update overwrites all four from its arguments. Both methods set the fixed app name and
 * version and the current language type.
 */
package com.torrelin.atom.model.ota

import unnamed.LocaleHelper2
import unnamed.RemoteControllerManager

class OtaUpgradeRequest(
    var appName: String = "",
    var appVersion: String = "",
    var flightVersion: String? = null,
    var rcVersion: String? = null,
    var languageType: Int = 0,
    var flightSN: String? = null,
    var rcSN: String? = null,
) {

    fun init(){
        appName = "Sample Flight"
        appVersion = "3.4.2"
        flightVersion = null
        rcVersion = null
        languageType = LocaleHelper2.getLanguageType()
        flightSN = null
        // rcSN becomes null when no remote controller info is returned.
        rcSN = RemoteControllerManager.getRemoteControllerInfo()?.getSerialNumber()
    }


    /**
     * Serials that are left out become null rather than keeping their earlier values.
     */
    fun update(flightVersion:String?, rcVersion: String?, flightSN: String? = null, rcSN: String? = null){
        appName = "Sample Flight"
        appVersion = "3.4.2"

        this.flightVersion = flightVersion
        this.rcVersion = rcVersion
        this.flightSN = flightSN
        this.rcSN = rcSN
        languageType = LocaleHelper2.getLanguageType()
    }

    override fun toString(): String {
        return "OtaUpgradeRequest(appName='$appName', appVersion='$appVersion', flightVersion=$flightVersion, rcVersion=$rcVersion, languageType=$languageType, flightSN=$flightSN, rcSN=$rcSN)"
    }
}
