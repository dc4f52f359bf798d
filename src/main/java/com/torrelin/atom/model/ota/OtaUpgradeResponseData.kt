/*
 * Groups app, flight and remote controller packages, any of which may be null, with a dependsApp
 * flag.
 */
package com.torrelin.atom.model.ota

class OtaUpgradeResponseData(
    val dependsApp: Boolean,
    val appPkg: OtaPkg?,
    val flightPkg: OtaPkg?,
    val rcPkg: OtaPkg?,
) {
    override fun toString(): String {
        return "OtaUpgradeResponseData(dependsApp=$dependsApp, appPkg=$appPkg, flightPkg=$flightPkg, rcPkg=$rcPkg)"
    }
}
