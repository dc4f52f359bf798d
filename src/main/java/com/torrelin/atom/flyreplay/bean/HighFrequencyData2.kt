/*
 * Wraps a DroneState in a record whose 3-byte header holds ID 2 and the state's byte length,
 * followed by the state's own bytes; parseData reads that length and passes the bytes after the
 * header to flightState.parse.
 */
package com.torrelin.atom.flyreplay.bean

import unnamed.ByteUtils
import unnamed.DroneState

/**
 * @Description 数据 2
 **/
data class HighFrequencyData2(
    var flightState: DroneState = DroneState()
) {
    companion object {
        const val HEAD_LENGTH = 3
        const val ID = 2
    }

    fun createBytes(): ByteArray {
        val flightStateBytes: ByteArray = flightState.toBytes()
        val flightStateBytesLength = flightStateBytes.size.toShort()
        val head = ByteArray(HEAD_LENGTH)
        head[0] = ID.toByte()
        ByteUtils.writeShort(flightStateBytesLength, head, 1)
        return ByteUtils.concatAll(head, flightStateBytes)
    }

    fun parseData(data: ByteArray, index: Int, version: Int) {
        val flightStateLength = ByteUtils.readUnsignedShort(data, index + 1)
        flightState.parse(data, index + 3, flightStateLength)
    }
}
