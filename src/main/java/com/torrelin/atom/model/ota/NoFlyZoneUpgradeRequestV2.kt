/*
 * Upgrade query keyed by product code, flight version and app version.
 */
package com.torrelin.atom.model.ota

data class NoFlyZoneUpgradeRequestV2(
    val product: Int,
    val flightVersion: String,
    val appVersion: String
)
