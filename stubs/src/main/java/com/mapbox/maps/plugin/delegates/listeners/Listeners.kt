/* Stand-in for the Mapbox Maps SDK map event listeners (not served). */
package com.mapbox.maps.plugin.delegates.listeners

fun interface OnCameraChangeListener {
    fun onCameraChanged(eventData: Any)
}

fun interface OnMapLoadedListener {
    fun onMapLoaded(eventData: Any)
}
