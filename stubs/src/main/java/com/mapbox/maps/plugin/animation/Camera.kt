/* Stand-in for the Mapbox Maps SDK camera plugin (not served): moves the kept camera at once, no animation frames. */
package com.mapbox.maps.plugin.animation

import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView

class MapAnimationOptions private constructor(val duration: Long?) {
    class Builder {
        private var duration: Long? = null
        fun duration(d: Long) = apply { duration = d }
        fun build() = MapAnimationOptions(duration)
    }
}

class CameraAnimationsPlugin(private val view: MapView) {
    fun flyTo(options: CameraOptions, animation: MapAnimationOptions? = null) = view.getMapboxMap().setCamera(options)
    fun easeTo(options: CameraOptions, animation: MapAnimationOptions? = null) = view.getMapboxMap().setCamera(options)
    fun cleanup() {}
}

val MapView.camera: CameraAnimationsPlugin
    get() = plugins.getOrPut("camera") { CameraAnimationsPlugin(this) } as CameraAnimationsPlugin
