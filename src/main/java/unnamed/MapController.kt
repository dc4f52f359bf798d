/*
 * Wraps a map engine behind Any-typed handles. The add methods return engine objects, or for
 * polygons and circles a map of them, that the caller keeps and passes back to update, highlight
 * and remove. The lifecycle methods mirror those of the host screen, and the listener setters take
 * nullable lambdas whose first argument is an engine object.
 */
package unnamed

import android.os.Bundle
import com.zenlenix.bean.CommonLatLng
import com.torrelin.map.bean.CircleStyle
import com.torrelin.map.bean.LineStyle
import com.torrelin.map.bean.PointStyle
import com.torrelin.map.bean.PolygonStyle
import com.torrelin.map.bean.RunwayStyle

/** A map engine as MapDelegate drives it: lifecycle, camera, listeners and the drawn elements. */
interface MapController {
    /**
     * Returns Any, so the interface names no engine view type.
     */
    fun getView(): Any
    fun onCreate(savedInstanceState: Bundle?)
    fun onResume()
    fun onPause()
    fun onLowMemory()
    fun onSaveInstanceState(outState: Bundle?)
    fun onDestroy()
    fun setMapType(i1: Int)
    fun setMapStyle(mapStyle: MapStyle)
    fun getStyleName(): String
    fun setGestureSettings(rotateEnabled: Boolean, pinchToZoomEnabled: Boolean, scrollEnabled: Boolean,
                           simultaneousRotateAndPinch: Boolean, pitchEnabled: Boolean)
    fun setStyleLoadedCallback(s: (() -> Unit)?)
    fun takeSnapshot(rb: ((Any) -> Unit)?)
    fun setMoveStateListener(r: ((Any) -> Unit)?)
    fun setAnnotationClickListener(u: ((Any) -> Unit)?)
    /**
     * The only listener setter here that takes a callback interface rather than a lambda.
     */
    fun setMapClickCallback(listener: LatLngCallback)
    fun setCameraChangeListener(q: ((Any, CommonLatLng) -> Unit)?)
    fun setScaleEndListener(b: ((Any, CommonLatLng) -> Unit)?)
    fun setDragListener(w: ((Any, CommonLatLng) -> Unit)?)
    fun setDragStartListener(v: ((Any, CommonLatLng) -> Unit)?)
    fun setDragEndListener(x: ((Any, CommonLatLng) -> Unit)?)
    /**
     * The nullable Float leaves the caller free to pass no value.
     */
    fun moveCamera(latLng: CommonLatLng, f1: Float?, z: Boolean)
    fun setBearing(f1: Float, z: Boolean)
    fun getCenter2(): CommonLatLng
    fun getDistance(aPoint: CommonLatLng, bPoint: CommonLatLng): Double
    fun getBearingBetween(aPoint: CommonLatLng, bPoint: CommonLatLng): Double
    /**
     * Unlike addLine, addRunway and the other add methods, this one may return null.
     */
    fun addPoint(pointStyle: PointStyle): Any?
    fun updatePoint(point: Any, pointStyle: PointStyle)
    fun setPointRotation(point: Any, f1: Float)
    fun removePoint(point: Any)
    fun addLine(lineStyle: LineStyle): Any
    fun updateLine(line: Any, lineStyle: LineStyle)
    fun addLinePoint(line: Any, point: CommonLatLng)
    fun setLineHighlight(line: Any, z: Boolean)
    fun removeLine(line: Any)
    /**
     * Returns a map of handles instead of a single one, like addCircle.
     */
    fun addPolygon(polygonStyle: PolygonStyle): Map<String, Any>
    fun setPolygonHighlight(polygon: Any, z: Boolean)
    fun removePolygon(polygon: Any)
    fun addCircle(circleStyle: CircleStyle): Map<String, Any>
    /**
     * Takes the circle handle and an optional line handle together.
     */
    fun updateCircle(circle: Any, line: Any?, circleStyle: CircleStyle)
    fun setCircleHighlight(circle: Any, z: Boolean)
    fun removeCircle(circle: Any)
    fun addRunway(runwayStyle: RunwayStyle): Any
    fun isPointInPolygon(point: CommonLatLng, polygon: Any): Boolean
    /**
     * The point lists are untyped ArrayLists, so element types are left to the engine.
     */
    fun isInsideCircle(pointList: ArrayList<*>, circleCenterPoint: CommonLatLng, d1: Double): Boolean
    fun isPathVisible(pointList: ArrayList<*>): Boolean
    fun isPointVisible(point: CommonLatLng, d1: Double): Boolean
    fun arePointsClose(point1: CommonLatLng, d1: Double, point2: CommonLatLng, d2: Double): Boolean
    /**
     * The only check that returns a nullable Boolean.
     */
    fun isWithinRange(remoter: CommonLatLng, flight: CommonLatLng, i1: Int): Boolean?
}
