/*
 * Keeps a byte index and a bit index within that byte; readBits builds values out of single
 * readBit calls.
 */
package com.drasano.decoder.utils

/**
 * Reads bits from [data], most significant bit first.
 */
class BitReader(val data: ByteArray) {
    private var bytePos = 0
    private var bitPos = 0

    fun readBit(): Int {
        val bit = data[bytePos].toInt() shr (7 - bitPos) and 1
        bitPos++
        if (bitPos == 8) {
            bitPos = 0
            bytePos++
        }
        return bit
    }

    fun readBits(numBits: Int): Int {
        var result = 0
        for (i in 0 until numBits) {
            // Bits accumulate high to low, e.g. reading 1,0,1 gives 5; reading past the end of
            // data throws ArrayIndexOutOfBoundsException.
            result = (result shl 1) or readBit()
        }
        return result
    }
}
