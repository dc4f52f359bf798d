/*
 * Wraps a GPS sample as a record: an ID byte, a two-byte length, then the GPS raw bytes.
 */
package com.torrelin.atom.flyreplay.bean

import unnamed.FlightRevGps
import unnamed.ByteUtils

data class HighFrequencyData1(var flightGps: FlightRevGps = FlightRevGps()) {

    companion object {
        const val HEAD_LENGTH = 3
        const val ID: Int = 1
    }

    fun createBytes(): ByteArray {
        val data = ByteArray(HEAD_LENGTH)
        var index = 0

        data[index++] = ID.toByte()
        val raw = flightGps.rawData
        val dataLen = raw.size
        ByteUtils.writeShort(dataLen.toShort(), data, index)
        return ByteUtils.concatAll(data, raw)
    }

    fun parseData(data: ByteArray, startIndex: Int, version: Int) {
        // startIndex points at the ID byte; HEAD_LENGTH - 2 skips that one byte to reach the
        // length field.
        var index = startIndex + HEAD_LENGTH - 2
        val dataLen = ByteUtils.readShort(data, index)
        index += 2
        // The length read from the header bounds how many bytes the GPS parser consumes.
        flightGps.parse(data, index, dataLen)
    }
}
