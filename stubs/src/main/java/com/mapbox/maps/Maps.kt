/*
 * Stand-in for the Mapbox Maps SDK core (a map renderer that is not served): a MapView that keeps
 * its camera, style and plugins as plain data and calls the listeners (a tap on it, its click
 * listeners); nothing is drawn.
 */
package com.mapbox.maps

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.delegates.listeners.OnCameraChangeListener
import com.mapbox.maps.plugin.delegates.listeners.OnMapLoadedListener
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.viewannotation.ViewAnnotationManager
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.pow

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val map = MapboxMap(this)
    /** Plugins by name, created on first use. */
    val plugins = HashMap<String, Any>()
    val viewAnnotationManager = ViewAnnotationManager()

    fun getMapboxMap(): MapboxMap = map

    /** Like the SDK's view, whose render surface fills it: it takes the room its parent gives. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec))
    }

    /** Draws the view into a bitmap; a view without size gives null. */
    fun snapshot(listener: (Bitmap?) -> Unit) {
        if (width <= 0 || height <= 0) return listener(null)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        listener(bitmap)
    }

    private var downAt: Pair<Float, Float>? = null

    /**
     * A tap (the finger lifted where it went down) calls the map's click listeners with the point under
     * it: the camera's centre at the view's middle, Web Mercator at its zoom (512 px tiles).
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) downAt = event.x to event.y
        val down = downAt
        if (event.actionMasked == MotionEvent.ACTION_UP && down != null && abs(event.x - down.first) < 10 && abs(event.y - down.second) < 10) {
            val camera = map.cameraState
            val degPerPx = 360.0 / (512 * 2.0.pow(camera.zoom))
            gestures.click(Point.fromLngLat(camera.center.longitude() + (event.x - width / 2.0) * degPerPx,
                camera.center.latitude() - (event.y - height / 2.0) * degPerPx * cos(camera.center.latitude() * PI / 180)))
        }
        return true
    }

    fun onDestroy() {
        plugins.clear()
    }

    fun onLowMemory() {}
}

class CameraState(val center: Point, val zoom: Double, val bearing: Double)

class CameraOptions private constructor(val center: Point?, val zoom: Double?, val bearing: Double?) {
    class Builder {
        private var center: Point? = null
        private var zoom: Double? = null
        private var bearing: Double? = null
        fun center(p: Point?) = apply { center = p }
        fun zoom(z: Double?) = apply { zoom = z }
        fun bearing(b: Double?) = apply { bearing = b }
        fun build() = CameraOptions(center, zoom, bearing)
    }
}

/** A longitude/latitude rectangle. */
class CoordinateBounds(val southwest: Point, val northeast: Point) {
    fun intersects(other: CoordinateBounds, wrap: Boolean): Boolean =
        southwest.longitude() <= other.northeast.longitude() && other.southwest.longitude() <= northeast.longitude() &&
            southwest.latitude() <= other.northeast.latitude() && other.southwest.latitude() <= northeast.latitude()
}

/** A loaded style: its uri and the images added under their names. */
class Style(val styleURI: String) {
    val images = HashMap<String, Bitmap>()
    fun isStyleLoaded(): Boolean = true
    fun addImage(id: String, bitmap: Bitmap) {
        images[id] = bitmap
    }
}

class MapboxMap internal constructor(private val view: MapView) {
    var cameraState = CameraState(Point.fromLngLat(0.0, 0.0), 0.0, 0.0)
        private set
    private var style: Style? = null
    private val cameraListeners = ArrayList<OnCameraChangeListener>()
    private val loadedListeners = ArrayList<OnMapLoadedListener>()

    fun getStyle(): Style? = style

    /** The style "loads" at once: the callback and the map-loaded listeners run before this returns. */
    fun loadStyleUri(uri: String, onLoaded: (Style) -> Unit) {
        val s = Style(uri)
        style = s
        onLoaded(s)
        loadedListeners.toList().forEach { it.onMapLoaded(Unit) }
    }

    fun addOnCameraChangeListener(l: OnCameraChangeListener) {
        cameraListeners += l
    }

    fun addOnMapLoadedListener(l: OnMapLoadedListener) {
        loadedListeners += l
    }

    /** Applies the set fields of the options and tells the camera listeners. */
    fun setCamera(options: CameraOptions) {
        cameraState = CameraState(options.center ?: cameraState.center, options.zoom ?: cameraState.zoom,
            options.bearing ?: cameraState.bearing)
        cameraListeners.toList().forEach { it.onCameraChanged(Unit) }
    }

    /** The area the view shows at the given centre and zoom (Web Mercator, 512 px tiles). */
    fun coordinateBoundsForCamera(options: CameraOptions): CoordinateBounds {
        val center = options.center ?: cameraState.center
        val zoom = options.zoom ?: cameraState.zoom
        val w = if (view.width > 0) view.width else 512
        val h = if (view.height > 0) view.height else 512
        val degPerPx = 360.0 / (512 * 2.0.pow(zoom))
        val halfLng = degPerPx * w / 2
        val halfLat = degPerPx * h / 2 * cos(center.latitude() * PI / 180)
        return CoordinateBounds(
            Point.fromLngLat(center.longitude() - halfLng, center.latitude() - halfLat),
            Point.fromLngLat(center.longitude() + halfLng, center.latitude() + halfLat)
        )
    }
}
