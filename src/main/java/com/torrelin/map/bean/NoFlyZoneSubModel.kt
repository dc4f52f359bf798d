package com.torrelin.map.bean

import com.zenlenix.bean.CommonLatLng

/**
 * One restricted area of the no-fly-zone data (read with Gson): a circle (lat, lng, radius in
 * metres) or a polygon, its level, and the height in metres allowed inside; a height of 0 or less
 * means no flight at all.
 */
data class NoFlyZoneSubModel(
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val radius: Double = 0.0,
    val level: Int = 0,
    val height: Int = 0,
    val shape: Int = 0,
    val name: String? = null,
    val polygon_points: ArrayList<CommonLatLng>? = null,
) {
    /** Set while the area lies inside the default circle around the aircraft. */
    @Transient
    var isInDefaultArea: Boolean = false

    val isNoFlyZone: Boolean get() = height <= 0
}
