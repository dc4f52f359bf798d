/*
 * Holds a received packet's raw bytes with its offsets, payload length, source byte, callback id
 * and optional sub-message id.
 */
package com.torrelin.protocol.data.bean

import unnamed.BasePacket

data class A4GFlightRevData(

    var revData: BasePacket? = null,

    var data: ByteArray,

    var payloadStartIndex: Int,

    var payloadLen1: Int,

    var fromByte: Byte,

    var callbackId: Short,

    var subMsgId: Byte?,

    var startIndex: Int,
) {
    /**
     * Uses contentToString so the bytes print instead of the array reference.
     */
    override fun toString(): String {
        return "A4GFlightRevData(revData=$revData, data=${data.contentToString()}, payloadStartIndex=$payloadStartIndex, payloadLen1=$payloadLen1, fromByte=$fromByte, callbackId=$callbackId, subMsgId=$subMsgId, startIndex=$startIndex)"
    }
}
