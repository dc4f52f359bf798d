package com.torrelin.map.bean

import com.zenlenix.bean.CommonLatLng

/**
 * The take-off runway drawn between two points: a stadium of [runWayRadius] metres around the line
 * from [firstPoint] to [secondPoint], with its outline and fill colours, element type and draw order.
 */
class RunwayStyle(
    val firstPoint: CommonLatLng,
    val secondPoint: CommonLatLng,
    val strokeColor: Int? = null,
    val fillColor: Int? = null,
    val type: Int? = null,
    val runWayRadius: Double = 10.0,
    val zIndex: Int? = null
)
