/* Stand-in for the Mapbox Maps SDK scalebar plugin (not served): keeps whether it is shown. */
package com.mapbox.maps.plugin.scalebar

import com.mapbox.maps.MapView

class ScalebarSettings {
    var enabled = true
}

class ScalebarPlugin {
    val settings = ScalebarSettings()
    fun updateSettings(block: ScalebarSettings.() -> Unit) = settings.block()
}

val MapView.scalebar: ScalebarPlugin
    get() = plugins.getOrPut("scalebar") { ScalebarPlugin() } as ScalebarPlugin
