/*
 * Stand-in for the Mapbox Maps SDK point, line, polygon and circle annotations (not served): each
 * annotation keeps its geometry and paint values; the managers keep them and call the listeners.
 */
package com.mapbox.maps.plugin.annotation.generated

import android.graphics.Bitmap
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.extension.style.layers.properties.generated.SymbolZOrder
import com.mapbox.maps.plugin.annotation.Annotation
import com.mapbox.maps.plugin.annotation.AnnotationConfig
import com.mapbox.maps.plugin.annotation.AnnotationManager
import com.mapbox.maps.plugin.annotation.AnnotationPlugin

class PointAnnotation(id: Long, var point: Point) : Annotation<Point>(id) {
    var isDraggable = false
    var iconImageBitmap: Bitmap? = null
    var iconRotate: Double? = null
    var iconAnchor: IconAnchor? = null
    var symbolSortKey: Double? = null
}

class PointAnnotationOptions {
    var point: Point? = null
    var draggable = false
    var iconImage: Bitmap? = null
    var iconRotate: Double? = null
    var iconAnchor: IconAnchor? = null
    var symbolSortKey: Double? = null
    fun withPoint(p: Point) = apply { point = p }
    fun withDraggable(d: Boolean) = apply { draggable = d }
    fun withIconImage(b: Bitmap) = apply { iconImage = b }
    fun withIconRotate(r: Double) = apply { iconRotate = r }
    fun withIconAnchor(a: IconAnchor) = apply { iconAnchor = a }
    fun withSymbolSortKey(k: Double) = apply { symbolSortKey = k }
}

fun interface OnPointAnnotationClickListener {
    fun onAnnotationClick(annotation: PointAnnotation): Boolean
}

interface OnPointAnnotationDragListener {
    fun onAnnotationDragStarted(annotation: Annotation<*>)
    fun onAnnotationDrag(annotation: Annotation<*>)
    fun onAnnotationDragFinished(annotation: Annotation<*>)
}

class PointAnnotationManager(config: AnnotationConfig?) : AnnotationManager<PointAnnotation>(config) {
    var symbolZOrder: SymbolZOrder? = null
    val dragListeners = ArrayList<OnPointAnnotationDragListener>()
    val clickListeners = ArrayList<OnPointAnnotationClickListener>()

    /**
     * Unlike the Mapbox SDK, which draws each created annotation on a style layer, this stub only
     * stores it in annotations under the next id (0, then 1, then 2). A null point fails at !!
     * with a NullPointerException.
     */
    fun create(o: PointAnnotationOptions): PointAnnotation = add(PointAnnotation(nextId++, o.point!!).apply {
        isDraggable = o.draggable
        iconImageBitmap = o.iconImage
        iconRotate = o.iconRotate
        iconAnchor = o.iconAnchor
        symbolSortKey = o.symbolSortKey
    })

    fun addDragListener(l: OnPointAnnotationDragListener) { dragListeners += l }
    fun addClickListener(l: OnPointAnnotationClickListener) { clickListeners += l }

    /** A tap on a held annotation goes to the click listeners until one consumes it. */
    fun click(a: PointAnnotation) = annotations.containsKey(a.id) && clickListeners.toList().any { it.onAnnotationClick(a) }

    /** Drags a draggable annotation to [to] and tells the drag listeners. */
    fun drag(a: PointAnnotation, to: Point) {
        // The SDK moves a draggable annotation as a touch drags it. Here drag() moves it in one
        // step and calls started, drag and finished once each.
        if (!a.isDraggable) return
        dragListeners.forEach { it.onAnnotationDragStarted(a) }
        a.point = to
        dragListeners.forEach { it.onAnnotationDrag(a) }
        dragListeners.forEach { it.onAnnotationDragFinished(a) }
    }
}

class PolylineAnnotation(id: Long, var points: List<Point>) : Annotation<List<Point>>(id) {
    var lineJoin: LineJoin? = null
    var lineColorInt: Int? = null
    var lineWidth: Double? = null
    var lineSortKey: Double? = null
    var linePattern: String? = null
}

class PolylineAnnotationOptions {
    var points: List<Point> = emptyList()
    var lineJoin: LineJoin? = null
    var lineColor: Int? = null
    var lineWidth: Double? = null
    var lineSortKey: Double? = null
    var linePattern: String? = null
    fun withPoints(p: List<Point>) = apply { points = p }
    fun withLineJoin(j: LineJoin) = apply { lineJoin = j }
    fun withLineColor(c: Int) = apply { lineColor = c }
    fun withLineWidth(w: Double) = apply { lineWidth = w }
    fun withLineSortKey(k: Double) = apply { lineSortKey = k }
}

class PolylineAnnotationManager(config: AnnotationConfig?) : AnnotationManager<PolylineAnnotation>(config) {
    var lineDasharray: List<Double>? = null

    fun create(o: PolylineAnnotationOptions): PolylineAnnotation = add(PolylineAnnotation(nextId++, o.points).apply {
        lineJoin = o.lineJoin
        lineColorInt = o.lineColor
        lineWidth = o.lineWidth
        lineSortKey = o.lineSortKey
        linePattern = o.linePattern
    })
}

class PolygonAnnotation(id: Long, var geometry: Polygon) : Annotation<Polygon>(id) {
    var fillOpacity: Double? = null
    var fillColorInt: Int? = null
    var fillOutlineColorInt: Int? = null
    var fillSortKey: Double? = null
    var points: List<List<Point>>
        get() = geometry.coordinates()
        set(value) { geometry = Polygon.fromLngLats(value) }
}

class PolygonAnnotationOptions {
    var geometry: Polygon? = null
    var fillOpacity: Double? = null
    var fillColor: Int? = null
    var fillOutlineColor: Int? = null
    var fillSortKey: Double? = null
    fun withPoints(p: List<List<Point>>) = apply { geometry = Polygon.fromLngLats(p) }
    fun withGeometry(g: Polygon) = apply { geometry = g }
    fun withFillOpacity(o: Double) = apply { fillOpacity = o }
    fun withFillColor(c: Int) = apply { fillColor = c }
    fun withFillOutlineColor(c: Int) = apply { fillOutlineColor = c }
    fun withFillSortKey(k: Double) = apply { fillSortKey = k }
}

class PolygonAnnotationManager(config: AnnotationConfig?) : AnnotationManager<PolygonAnnotation>(config) {
    fun create(o: PolygonAnnotationOptions): PolygonAnnotation = add(PolygonAnnotation(nextId++, o.geometry!!).apply {
        fillOpacity = o.fillOpacity
        fillColorInt = o.fillColor
        fillOutlineColorInt = o.fillOutlineColor
        fillSortKey = o.fillSortKey
    })
}

class CircleAnnotation(id: Long, var point: Point) : Annotation<Point>(id)

class CircleAnnotationManager(config: AnnotationConfig?) : AnnotationManager<CircleAnnotation>(config)

/**
 * Each create...Manager only appends the new manager to managers. Unlike the SDK, it adds no
 * source or layer to the map style, so the layer ids in config are kept but change nothing.
 */
fun AnnotationPlugin.createPointAnnotationManager(config: AnnotationConfig? = null) =
    PointAnnotationManager(config).also { managers += it }

fun AnnotationPlugin.createPolylineAnnotationManager(config: AnnotationConfig? = null) =
    PolylineAnnotationManager(config).also { managers += it }

fun AnnotationPlugin.createPolygonAnnotationManager(config: AnnotationConfig? = null) =
    PolygonAnnotationManager(config).also { managers += it }

fun AnnotationPlugin.createCircleAnnotationManager(config: AnnotationConfig? = null) =
    CircleAnnotationManager(config).also { managers += it }
