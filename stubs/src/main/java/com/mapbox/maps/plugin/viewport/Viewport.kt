/* Stand-in for the Mapbox Maps SDK viewport plugin (not served). */
package com.mapbox.maps.plugin.viewport

import com.mapbox.maps.MapView

class ViewportPlugin {
    fun cleanup() {}
}

val MapView.viewport: ViewportPlugin
    get() = plugins.getOrPut("viewport") { ViewportPlugin() } as ViewportPlugin
