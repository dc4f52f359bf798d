package com.drasano.render.opengl.ar.bean

import kotlin.math.sqrt

/**
 * A point (or direction) of the AR scene in OpenGL world units: x to the side, y up, z along the
 * view.
 */
data class Point3D(val x: Float, val y: Float, val z: Float) {
    operator fun plus(o: Point3D) = Point3D(x + o.x, y + o.y, z + o.z)
    operator fun minus(o: Point3D) = Point3D(x - o.x, y - o.y, z - o.z)
    operator fun times(k: Float) = Point3D(x * k, y * k, z * k)
    fun length(): Float = sqrt(x * x + y * y + z * z)
    /** The unit vector of the same direction; the zero vector gives NaN components. */
    fun normalize(): Point3D = times(1f / length())
}
