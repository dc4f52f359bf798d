/*
 * Marks a slice of a byte array by offset and length; equality compares the array by reference.
 */
package com.drasano.data

data class OffsetBytes(val data: ByteArray, val offset: Int, val len: Int)
