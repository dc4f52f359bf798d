/*
 * Two sub-areas, each with a string id, string mtf and integer x/y/w/h, plus an outer x/y/w/h.
 */
package com.torrelin.protocol.data.send.entity

data class SfrCheckRegion(
        val id0: String,
        val mtf0: String,
        val x0: Int, val y0: Int, val w0: Int, val h0: Int,
        val id1: String,
        val mtf1: String,
        val x1: Int, val y1: Int, val w1: Int, val h1: Int,
        val x: Int, val y: Int, val w: Int, val h: Int
)
