/*
 * Request body for a flight report, holding a list of FlyInfoItem records that is null by default.
 */
package com.torrelin.atom.model.report

data class ReportFlyV2Request(
    var items: List<FlyInfoItem>? = null
)
