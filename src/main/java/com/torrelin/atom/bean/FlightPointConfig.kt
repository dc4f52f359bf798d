/*
 * Pairs a CommonLatLng position with an integer direction, both immutable.
 */
package com.torrelin.atom.bean

import com.zenlenix.bean.CommonLatLng

data class FlightPointConfig(
    val latLng: CommonLatLng, val direction: Int
)
