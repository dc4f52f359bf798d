/*
 * Describes a cylinder by two end points, height, rotation matrix and Y rotation.
 */
package com.drasano.render.opengl.ar.bean

data class Cylinder(
    val p1: Point3D,
    val p2: Point3D,
    val height: Float,
    val rotateMatrix: FloatArray,
    val rotateY: Float
)
