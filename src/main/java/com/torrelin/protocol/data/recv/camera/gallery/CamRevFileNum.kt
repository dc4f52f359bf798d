package com.torrelin.protocol.data.recv.camera.gallery

import unnamed.ByteUtils
import unnamed.CamRevBaseMessage

/** Reply to the file-count command (sub message 88): the number of files on the SD card. */
class CamRevFileNum : CamRevBaseMessage() {
    var fileNum: Int = 0

    override fun parse1(data: ByteArray, offset: Int, length: Int) {
        // Like the delete reply, the count is an int 3 bytes after the offset.
        if (isSuccess()) fileNum = ByteUtils.readInt(data, offset + 3)
    }

    override fun toString(): String = "CamRevFileNum(fileNum=$fileNum,requestID=${requestId()})" + statusText()
}
