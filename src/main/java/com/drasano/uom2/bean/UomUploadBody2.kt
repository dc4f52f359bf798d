/*
 * Holds one upload record as a LitePal-persisted data class whose payload is stored as a hex
 * string.
 */
package com.drasano.uom2.bean

import com.drasano.uom2.hexStringToByteArray

import org.litepal.crud.LitePalSupport

data class UomUploadBody2(
    val timeMillings: Long,
    val payloadHexString: String,
    val source: Int,
    val orderId: String,
    //无人机型号
    val uasModel: String,
    //社会信用代码
    val uscCode: String,
    //平台
    val platform: String,
    val hasHeaderHeight: Boolean,
    val headerHeight: Int,
    val hasComm: Boolean,
    val comm: Int
) : LitePalSupport() {
    /**
     * Recomputed from payloadHexString by hexStringToByteArray on every read, so no byte array is
     * kept.
     */
    val payload: ByteArray
        get() = hexStringToByteArray(payloadHexString)
}
