/*
 * Pairs an optional module serial number with an optional product name.
 */
package com.torrelin.atom.model

data class ReportLicenseDetail(
    var moduleSN: String? = null,
    var productName: String? = null,
)
