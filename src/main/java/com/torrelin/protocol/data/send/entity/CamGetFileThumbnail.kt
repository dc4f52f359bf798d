/*
 * Names a file for a thumbnail, with requestID and type both defaulting to 0.
 */
package com.torrelin.protocol.data.send.entity

data class CamGetFileThumbnail(
    val name: String,
    var requestID: Short = 0,
    var type: Byte = 0
)
