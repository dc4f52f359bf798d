/*
 * Pairs the middle_min value with its list of SfrCheckRegion entries.
 */
package com.torrelin.protocol.data.send.entity

data class SfrCheck(
    val middle_min: Float,
    val region_list: List<SfrCheckRegion>
)
