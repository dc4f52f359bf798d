/*
 * Pairs an optional flight serial number with an optional fault code; both default to null.
 */
package com.torrelin.atom.model

data class ActivateFaultRequest(
    val flightSN: String? = null,
    val faultCode: String? = null,
)
