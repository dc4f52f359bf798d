/*
 * Names the file to query, with a requestID that defaults to 0.
 */
package com.torrelin.protocol.data.send.entity

data class CamGetFileInfo(
    val name: String,
    var requestID: Short = 0
)
