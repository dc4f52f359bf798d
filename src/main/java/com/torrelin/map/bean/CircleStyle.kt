package com.torrelin.map.bean

import com.zenlenix.bean.CommonLatLng

/**
 * A circle on the map (a fence or a no-fly zone): centre, radius in metres, outline width in dp,
 * outline and fill colours, draw order, and whether it shows.
 */
class CircleStyle(
    val center: CommonLatLng,
    radiusMeters: Number? = null,
    val strokeWidth: Float? = null,
    var strokeColor: Int? = null,
    val fillColor: Int? = null,
    val zIndex: Int? = null,
    val isVisible: Boolean = true
) {
    val point: CommonLatLng get() = center
    val radius: Double? = radiusMeters?.toDouble()
}
