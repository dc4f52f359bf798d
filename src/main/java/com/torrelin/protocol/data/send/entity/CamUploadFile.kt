package com.torrelin.protocol.data.send.entity

/** One chunk of a file upload to the camera: its offset in the file, its length and its bytes. */
class CamUploadFile(val offset: Long, val len: Short, val data: ByteArray)
