/* Stand-in for the Mapbox Maps SDK label localisation (not served): records the label language on the style. */
package com.mapbox.maps.extension.localization

import com.mapbox.maps.Style
import java.util.Locale

private val labelLocales = java.util.WeakHashMap<Style, Locale>()

fun Style.localizeLabels(locale: Locale) {
    labelLocales[this] = locale
}

val Style.labelLocale: Locale? get() = labelLocales[this]
