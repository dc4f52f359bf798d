/*
 * Encodes a confirmation time in a 4-byte packet: ID 6, a 2-byte length, then one time byte.
 */
package com.torrelin.atom.flyreplay.bean

import unnamed.ByteUtils
import unnamed.LengthProvider

data class ReturnConfirmData(var time: Int = 0) : LengthProvider {
    override fun getID(): Int = Companion.ID

    override fun createBytes(): ByteArray {
        val packet = ByteArray(0x04)
        packet[0x00] = Companion.ID.toByte()
        ByteUtils.writeShort(length, packet, 0x01)
        // Only the low 8 bits are kept, so 300 becomes 44. parseData reads the byte signed, so 200
        // returns as -56.
        packet[0x03] = time.toByte()
        return packet
    }

    override fun getTotalLength(): Int {
        return 4
    }


    override fun parseData(data: ByteArray, index: Int, version: Int) {
        time = data[index + 3].toInt()
    }

    companion object {
        const val ID = 6
    }
}
