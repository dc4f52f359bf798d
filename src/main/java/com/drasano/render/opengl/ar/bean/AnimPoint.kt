/*
 * Pairs a 3D point with a rotation matrix stored as floats.
 */
package com.drasano.render.opengl.ar.bean

data class AnimPoint(val point3D: Point3D, val rotateMatrix: FloatArray)
