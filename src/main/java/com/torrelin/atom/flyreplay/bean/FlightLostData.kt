/*
 * Encodes a flight-lost record as four bytes: ID -1, a two-byte length of 1, and the time byte.
 */
package com.torrelin.atom.flyreplay.bean

import unnamed.ByteUtils

data class FlightLostData(
    var time: Int = 0
) {

    companion object{
        const val ID: Int = -1
    }

    fun createBytes(): ByteArray {
        val dataLen = 1
        val data = ByteArray(1 + 3)
        var index = 0

        data[index++] = ID.toByte()//1
        ByteUtils.writeShort(dataLen.toShort(),data, index)//2
        index += 2
        // Only the low 8 bits of time are kept.
        data[index] = time.toByte()//1
        return data
    }

    fun parseData(data: ByteArray, startIndex: Int) {
        var index = startIndex
        // The read is signed, so an encoded value above 127 comes back negative.
        time = data[index].toInt()//1
        
    }
}
