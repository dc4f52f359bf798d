/* Stand-in for the Mapbox Maps SDK annotation plugin (not served): managers keep their annotations as data. */
package com.mapbox.maps.plugin.annotation

import com.mapbox.maps.MapView

abstract class Annotation<T>(val id: Long)

class AnnotationConfig(val belowLayerId: String? = null, val layerId: String? = null)

/** Holds the annotations of one layer; update only checks that the annotation is held. */
open class AnnotationManager<A : Annotation<*>>(val config: AnnotationConfig?) {
    val annotations = LinkedHashMap<Long, A>()
    protected var nextId = 0L

    fun add(a: A): A = a.also { annotations[it.id] = it }
    fun update(a: A) {
        if (annotations.containsKey(a.id)) annotations[a.id] = a
    }
    fun delete(a: A) {
        annotations.remove(a.id)
    }
    fun deleteAll() = annotations.clear()
}

class AnnotationPlugin {
    val managers = ArrayList<AnnotationManager<*>>()
    fun cleanup() = managers.clear()
}

val MapView.annotations: AnnotationPlugin
    get() = plugins.getOrPut("annotations") { AnnotationPlugin() } as AnnotationPlugin
