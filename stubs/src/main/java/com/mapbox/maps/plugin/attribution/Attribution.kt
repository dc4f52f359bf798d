/* Stand-in for the Mapbox Maps SDK attribution plugin (not served): keeps whether it is shown. */
package com.mapbox.maps.plugin.attribution

import com.mapbox.maps.MapView

class AttributionSettings {
    var enabled = true
}

class AttributionPlugin {
    val settings = AttributionSettings()
    fun updateSettings(block: AttributionSettings.() -> Unit) = settings.block()
}

val MapView.attribution: AttributionPlugin
    get() = plugins.getOrPut("attribution") { AttributionPlugin() } as AttributionPlugin
