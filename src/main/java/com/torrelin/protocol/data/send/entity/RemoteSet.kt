/*
 * Pairs an RidOperation with optional RemoteInfo, and getJsonByte serializes only that info, never
 * the type.
 */
package com.torrelin.protocol.data.send.entity

import unnamed.JsonConverter
import unnamed.RidOperation

data class RemoteSet(
    var type: RidOperation,
    var bean: RemoteInfo? = null,
) {
    /**
     * A null bean yields null rather than an empty array.
     */
    fun getJsonByte(): ByteArray? {
        return bean?.let { JsonConverter.toJsonBytes(it) }
    }
}
