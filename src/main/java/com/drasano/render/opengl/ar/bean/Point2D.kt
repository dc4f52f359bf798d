package com.drasano.render.opengl.ar.bean

/**
 * A point in normalised device coordinates (-1 to 1); the home marker moves it inside the edges.
 */
data class Point2D(var x: Float, var y: Float)
