/*
 * Packs values into bytes most significant bit first: writeBit shifts bits into currentByte and
 * adds it to the buffer every eight bits, and getBytes flushes any partial byte.
 */
package com.drasano.decoder.utils

class BitWriter {
    private val buffer = mutableListOf<Byte>()
    private var currentByte = 0
    private var bitPos = 0

    private fun writeBit(bit: Int) {
        currentByte = (currentByte shl 1) or bit
        bitPos++
        if (bitPos == 8) {
            buffer.add(currentByte.toByte())
            currentByte = 0
            bitPos = 0
        }
    }

    fun writeBits(value: Int, numBits: Int) {
        // Emits the low numBits of value, high bit first, e.g. writeBits(5, 3) writes 1,0,1.
        for (i in numBits - 1 downTo 0) {
            writeBit((value shr i) and 1)
        }
    }

    fun getBytes(): ByteArray {
        // Pad the last partial byte with zero bits on the right
        if (bitPos != 0) {
            // E.g. three pending bits 101 become the byte 10100000.
            currentByte = currentByte shl (8 - bitPos)
            buffer.add(currentByte.toByte())
        }
        return buffer.toByteArray()
    }
}
