/*
 * Groups vertex positions, per-vertex colors and short index values for one path.
 */
package com.drasano.render.opengl.ar.bean

data class PathData(val positions: FloatArray, val colors: FloatArray, val indices: ShortArray)
