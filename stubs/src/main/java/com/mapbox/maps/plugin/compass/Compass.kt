/* Stand-in for the Mapbox Maps SDK compass plugin (not served): keeps whether it is shown. */
package com.mapbox.maps.plugin.compass

import com.mapbox.maps.MapView

class CompassSettings {
    var enabled = true
}

class CompassPlugin {
    val settings = CompassSettings()
    fun updateSettings(block: CompassSettings.() -> Unit) = settings.block()
}

val MapView.compass: CompassPlugin
    get() = plugins.getOrPut("compass") { CompassPlugin() } as CompassPlugin
