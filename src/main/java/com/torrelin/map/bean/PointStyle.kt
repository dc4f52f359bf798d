package com.torrelin.map.bean

import android.graphics.Bitmap
import com.zenlenix.bean.CommonLatLng
import unnamed.MapAnchor

/**
 * How a point is drawn on the map. A null field leaves that property of an existing point as it
 * is when the style is applied as an update. coords is another name for position.
 */
class PointStyle(
    position: CommonLatLng? = null,
    icon: Bitmap? = null,
    val rotate: Float? = null,
    val anchor: MapAnchor? = null,
    val zIndex: Float? = null,
    isDraggable: Boolean? = null,
    coords: CommonLatLng? = null,
    draggable: Boolean? = null,
) {
    val point: CommonLatLng? = position ?: coords
    val bitmap: Bitmap? = icon
    val draggable: Boolean? = isDraggable ?: draggable
}
