/*
 * Carries one firmware chunk: length, checksum bytes, offset and payload bytes.
 */
package com.torrelin.protocol.data.send.entity

data class FirmwareUpload(
    val len: Short,
    val checksum: ByteArray,
    val offset: Long,
    val data: ByteArray
)
