package com.torrelin.map.bean

import com.zenlenix.bean.CommonLatLng

/**
 * One no-fly zone of the country files (read with Gson): its own circle or polygon, level and
 * allowed height, or the restricted areas it is made of.
 */
data class NoFlyZoneModel(
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val radius: Double = 0.0,
    val level: Int = 0,
    val height: Int = 0,
    val shape: Int = 0,
    val polygon_points: ArrayList<CommonLatLng>? = null,
    var sub_areas: ArrayList<NoFlyZoneSubModel>? = null,
)
