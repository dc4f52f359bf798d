package com.torrelin.map.bean

import com.zenlenix.bean.CommonLatLng

/**
 * A filled area on the map (a no-fly zone): its corners, outline and fill colours, outline width
 * in dp, draw order, and whether it shows. outlineColor/outlineWidth are other names for the
 * stroke values.
 */
class PolygonStyle(
    val points: List<CommonLatLng>,
    strokeColor: Int? = null,
    val fillColor: Int? = null,
    strokeWidth: Float? = null,
    val isVisible: Boolean = true,
    val zIndex: Int? = null,
    outlineColor: Int? = null,
    outlineWidth: Float? = null
) {
    val strokeColor: Int? = strokeColor ?: outlineColor
    val strokeWidth: Float = strokeWidth ?: outlineWidth ?: 0f
}
