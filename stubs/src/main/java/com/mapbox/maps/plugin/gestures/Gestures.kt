/*
 * Stand-in for the Mapbox Maps SDK gestures plugin (not served): keeps the gesture settings and the
 * listeners; a click handed to click() goes to the click listeners until one consumes it.
 */
package com.mapbox.maps.plugin.gestures

import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.android.gestures.RotateGestureDetector
import com.mapbox.android.gestures.StandardScaleGestureDetector
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView

fun interface OnMapClickListener {
    fun onMapClick(point: Point): Boolean
}

fun interface OnMapLongClickListener {
    fun onMapLongClick(point: Point): Boolean
}

interface OnMoveListener {
    fun onMoveBegin(detector: MoveGestureDetector)
    fun onMove(detector: MoveGestureDetector): Boolean
    fun onMoveEnd(detector: MoveGestureDetector)
}

interface OnRotateListener {
    fun onRotateBegin(detector: RotateGestureDetector)
    fun onRotate(detector: RotateGestureDetector)
    fun onRotateEnd(detector: RotateGestureDetector)
}

interface OnScaleListener {
    fun onScaleBegin(detector: StandardScaleGestureDetector)
    fun onScale(detector: StandardScaleGestureDetector)
    fun onScaleEnd(detector: StandardScaleGestureDetector)
}

class GesturesSettings {
    var rotateEnabled = true
    var pinchToZoomEnabled = true
    var scrollEnabled = true
    var simultaneousRotateAndPinchToZoomEnabled = true
    var pitchEnabled = true
    var doubleTapToZoomInEnabled = true
    var doubleTouchToZoomOutEnabled = true
    var quickZoomEnabled = true
}

class GesturesPlugin {
    val settings = GesturesSettings()
    val moveListeners = ArrayList<OnMoveListener>()
    val rotateListeners = ArrayList<OnRotateListener>()
    val scaleListeners = ArrayList<OnScaleListener>()
    val clickListeners = ArrayList<OnMapClickListener>()
    val longClickListeners = ArrayList<OnMapLongClickListener>()

    /**
     * Unlike the SDK, where these flags switch gestures on and off, this stub only stores them. No
     * touch is read, so the move, rotate, scale and long-click listeners are never called, and a
     * map click arrives only through click().
     */
    fun updateSettings(block: GesturesSettings.() -> Unit) = settings.block()
    fun addOnMoveListener(l: OnMoveListener) { moveListeners += l }
    fun addOnRotateListener(l: OnRotateListener) { rotateListeners += l }
    fun addOnScaleListener(l: OnScaleListener) { scaleListeners += l }
    fun addOnMapClickListener(l: OnMapClickListener) { clickListeners += l }
    fun addOnMapLongClickListener(l: OnMapLongClickListener) { longClickListeners += l }

    fun click(point: Point) = clickListeners.toList().any { it.onMapClick(point) }

    fun cleanup() {
        moveListeners.clear(); rotateListeners.clear(); scaleListeners.clear()
        clickListeners.clear(); longClickListeners.clear()
    }
}

val MapView.gestures: GesturesPlugin
    get() = plugins.getOrPut("gestures") { GesturesPlugin() } as GesturesPlugin
