/* Stand-in for the Mapbox Maps SDK logo plugin (not served): keeps whether it is shown. */
package com.mapbox.maps.plugin.logo

import com.mapbox.maps.MapView

class LogoSettings {
    var enabled = true
}

class LogoPlugin {
    val settings = LogoSettings()
    fun updateSettings(block: LogoSettings.() -> Unit) = settings.block()
}

val MapView.logo: LogoPlugin
    get() = plugins.getOrPut("logo") { LogoPlugin() } as LogoPlugin
