/*
 * Groups an optional flight list and care list, either of which may be null.
 */
package com.torrelin.atom.model

import com.lorrovia.common.model.CareInfo

data class SummaryInfo(
    val flights: List<Flight>? = null,
    val cares: List<CareInfo>? = null
)
