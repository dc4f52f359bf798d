/* Stand-in for the Mapbox Maps SDK view annotations (not served): keeps the views added over the map. */
package com.mapbox.maps.viewannotation

import android.view.View

class ViewAnnotationManager {
    val annotations = ArrayList<View>()
    fun removeAllViewAnnotations() = annotations.clear()
}
