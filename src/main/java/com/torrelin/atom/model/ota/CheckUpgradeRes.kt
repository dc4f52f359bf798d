/*
 * Immutable result of an upgrade check, flagging separately whether the app and the firmware have
 * new versions and whether each upgrade is forced.
 */
package com.torrelin.atom.model.ota

class CheckUpgradeRes(
    val hasNewVersion: Boolean,
    val hasNewAppVersion: Boolean,
    val forceUpgradeApp: Boolean,
    val hasNewFirmVersion: Boolean,
    val forceUpgradeFirm: Boolean,
) {
    override fun toString(): String {
        return "CheckUpgradeRes(hasNewVersion=$hasNewVersion, hasNewAppVersion=$hasNewAppVersion, forceUpgradeApp=$forceUpgradeApp, hasNewFirmVersion=$hasNewFirmVersion, forceUpgradeFirm=$forceUpgradeFirm)"
    }
}
