package com.torrelin.protocol.data.send.entity

/** Asks the camera for one slice of a file: len bytes from offset of the file named name. */
data class CameraDownloadFile(
    val offset: Long,
    val len: Long,
    val name: String,
    var requestID: Short = 0,
)
