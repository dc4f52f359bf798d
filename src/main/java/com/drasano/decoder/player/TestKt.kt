/*
 * A small ByteBuffer check that prints the offset, capacity and position of the buffer and its
 * whole backing array.
 */
@file:JvmName("TestKt")

package com.drasano.decoder.player

import unnamed.ByteUtils
import java.nio.ByteBuffer

fun main() {
    val fflags = ByteBuffer.allocate(100)
    fflags.clear()
    fflags.put(byteArrayOf(1,2,3,4,5))
    println(fflags.arrayOffset())
    println(fflags.capacity())
    println(fflags.position())
    println(ByteUtils.bytesToString(fflags.array()))

    println()
    // clear() resets position without zeroing, so after putting 6 and 7 the array begins 6,7,3,4,5
    // and position is 2.
    fflags.clear()
    fflags.put(byteArrayOf(6,7))

    println(fflags.arrayOffset())
    println(fflags.capacity())
    println(fflags.position())
    println(ByteUtils.bytesToString(fflags.array()))
    println(fflags.hashCode())

}
