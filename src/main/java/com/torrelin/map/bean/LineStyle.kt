package com.torrelin.map.bean

import com.zenlenix.bean.CommonLatLng

/**
 * How a map line is drawn: its points, dashed or solid, width in dp, colour, draw order, arrow
 * texture and corner joins. Null values leave a drawn line's current value as it is.
 *
 * The screens name these values differently (path/points, width/lineWidth, color/lineColor,
 * styleId/zIndex, arrowRes/iconUri/bitmap/textureID, lineType/joinType, isDashedLine/isDottedLine);
 * each alias fills the same property. [layerName], [typeId] and [code] tag the line for its layer.
 */
class LineStyle(
    points: List<CommonLatLng>? = null,
    isDottedLine: Boolean? = null,
    lineWidth: Number? = null,
    lineColor: Int? = null,
    zIndex: Number? = null,
    textureID: Int? = null,
    joinType: LineJoinType? = null,
    path: List<CommonLatLng>? = null,
    isDashedLine: Boolean? = null,
    width: Number? = null,
    color: Int? = null,
    styleId: Number? = null,
    arrowRes: Int? = null,
    iconUri: Int? = null,
    bitmap: Int? = null,
    lineType: LineJoinType? = null,
    val layerName: Any? = null,
    val typeId: Any? = null,
    val code: Any? = null
) {
    val points: List<CommonLatLng> = points ?: path ?: emptyList()
    val isDottedLine: Boolean = isDottedLine ?: isDashedLine ?: false
    val lineWidth: Float? = (lineWidth ?: width)?.toFloat()
    val lineColor: Int? = lineColor ?: color
    val zIndex: Int? = (zIndex ?: styleId)?.toInt()
    val textureID: Int? = textureID ?: arrowRes ?: iconUri ?: bitmap
    val joinType: LineJoinType? = joinType ?: lineType
}
