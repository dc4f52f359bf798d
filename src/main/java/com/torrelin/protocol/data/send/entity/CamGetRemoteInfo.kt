/*
 * Carries a filelist of strings and a requestID that defaults to 0.
 */
package com.torrelin.protocol.data.send.entity

data class CamGetRemoteInfo(
    val filelist: List<String>,
    var requestID: Short = 0
)
