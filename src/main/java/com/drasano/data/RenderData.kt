/*
 * Bundles frame bytes with size, rate and source flag; equality compares the array by reference.
 */
package com.drasano.data

data class RenderData(
    val yuvBytes: ByteArray,
    val isVideoFrom4G: Boolean,
    val videoFps: Int,
    val width: Int,
    val height: Int
)
