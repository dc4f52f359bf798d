/*
 * Builds the body of an upgrade check. Every field starts empty, and callers fill it through init
 * or update. Both methods fix appName and appVersion to the same literals and reread the client
 * type and language type on each call. init clears the firmware versions and flight serial and
 * reads only the remote controller serial, while update takes all four from its arguments.
 */
package com.torrelin.atom.model.ota

import unnamed.AppHolder
import unnamed.LocaleHelper2
import unnamed.RemoteControllerManager

data class OtaCheckUpgradeRequest(
    var clientType: Int = 0,
    var appName: String = "",
    var appVersion: String = "",
    var flightVersion: String? = null,
    var rcVersion: String? = null,
    var languageType: Int = 0,
    var flightSN: String? = null,
    var rcSN: String? = null,
) {

    fun init() {
        clientType = AppHolder.getInstance().clientType
        appName = "Sample Flight"
        appVersion = "3.4.2"
        flightVersion = null
        rcVersion = null
        languageType = LocaleHelper2.getLanguageType()
        flightSN = null
        // rcSN becomes null when getRemoteControllerInfo returns null.
        rcSN = RemoteControllerManager.getRemoteControllerInfo()?.getSerialNumber()
    }

    fun update(
        flightVersion: String?,
        rcVersion: String?,
        flightSN: String? = null,
        rcSN: String? = null,
    ) {
        clientType = AppHolder.getInstance().clientType
        appName = "Sample Flight"
        appVersion = "3.4.2"

        this.flightVersion = flightVersion
        this.rcVersion = rcVersion
        this.flightSN = flightSN
        // update has no fallback for rcSN, so leaving it out clears any serial that init read.
        this.rcSN = rcSN
        languageType = LocaleHelper2.getLanguageType()
    }

}
