package com.torrelin.map.bean

import android.graphics.Bitmap
import com.zenlenix.bean.CommonLatLng
import unnamed.MapAnchor

/**
 * How a point is drawn on the map. A null field leaves that property of an existing point as it
 * is when the style is applied as an update. The screens name the values differently
 * (position/coords/latLng, icon/iconBitmap/iconBmp/bitmap, rotate/rotation/directToNorth,
 * isDraggable/draggable); each alias fills the same property. [type], [typeId], [code] and
 * [layerName] tag the point for its layer; [isFlat] marks an icon laid flat on the map.
 */
class PointStyle(
    position: CommonLatLng? = null,
    icon: Bitmap? = null,
    val anchor: MapAnchor? = null,
    rotate: Float? = null,
    zIndex: Number? = null,
    isDraggable: Boolean? = null,
    coords: CommonLatLng? = null,
    draggable: Boolean? = null,
    latLng: CommonLatLng? = null,
    iconBitmap: Bitmap? = null,
    iconBmp: Bitmap? = null,
    bitmap: Bitmap? = null,
    rotation: Float? = null,
    directToNorth: Float? = null,
    val type: Any? = null,
    val typeId: Any? = null,
    val code: Any? = null,
    val layerName: Any? = null,
    val isFlat: Boolean? = null,
) {
    val point: CommonLatLng? = position ?: coords ?: latLng
    val bitmap: Bitmap? = icon ?: iconBitmap ?: iconBmp ?: bitmap
    var rotate: Float? = rotate ?: rotation ?: directToNorth
    val draggable: Boolean? = isDraggable ?: draggable
    val zIndex: Float? = zIndex?.toFloat()
}
