package com.drasano.render.opengl.ar.bean

/**
 * A position by latitude and longitude in degrees, with its height in metres.
 */
data class GpsPoint(val lat: Double, val lon: Double, val height: Float)
