/*
 * Groups nullable flight and rc serials with required versions, country code and activation time.
 */
package com.torrelin.atom.model

data class ActivateFlightRequest(
    val flightSN: String?,
    val rcSN: String?,
    val flightVersion: String,
    val rcVersion: String,
    val countryCode: String,
    val activateTime: Long,
)
