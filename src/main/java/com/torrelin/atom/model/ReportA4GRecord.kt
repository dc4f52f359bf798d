/*
 * Plain record of a serial, a SIM type, and phone and app details, with no behaviour.
 */
package com.torrelin.atom.model

data class ReportA4GRecord(
    var sn: String = "",
    var simType: Int? = null,
    var flightSN: String? = null,
    var phoneType: String = "",
    var appVersion: String = "",
    var phoneSystems: String? = null,
)
