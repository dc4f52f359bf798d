/*
 * Holds integer accuracy values for horizontal position, vertical position and speed.
 */
package com.drasano.uom2

data class Accuracy(
    val horizontal: Int,
    val vertical: Int,
    val speed: Int
)
