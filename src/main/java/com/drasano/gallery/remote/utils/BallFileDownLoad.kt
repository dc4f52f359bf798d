/*
 * Writes a download into a local file whose path comes from the detail bean. The constructor opens
 * the output stream at once. Callers push bytes through write and then call close, and can remove
 * the file with deleteFile.
 */
package com.drasano.gallery.remote.utils

import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.bean.RemoteDetailInfoBean
import com.drasano.gallery.remote.request.base.IBaseDownload
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

class BallFileDownLoad(infoBean: RemoteDetailInfoBean) : IBaseDownload {
    private var tempFile: File? = null
    private var TAG = "BallFileDownLoad"
    private var outputStream: FileOutputStream? = null

    init {
        infoBean.getDownloadBallLocalPath().let {
            tempFile = File(it)
            // Opening the stream here creates the file, or empties an existing one, before any
            // byte arrives.
            outputStream = FileOutputStream(tempFile)
            LogUtil.infoWithTag(TAG, "tempFile:${tempFile?.absolutePath}")
        }
    }

    override fun getFile(): File? {
        return tempFile
    }

    override fun getOutputStream(): OutputStream? {
        return outputStream
    }

    override fun close() {
        runCatching {
            outputStream?.close()
            outputStream = null
        }
    }

    override fun toRename(result: (Boolean, String?) -> Unit) {
    }

    override fun writeComplete() {

    }

    override fun deleteFile() {
        tempFile?.delete()
        tempFile = null
    }

    override fun setFile(file: File?) {
        // Only the reported file changes; write still goes to the stream opened in init.
        tempFile = file
    }


    override fun write(data: ByteArray) {
        outputStream?.write(data)
    }

    override fun write(data: ByteArray, off: Int, len: Int) {
        outputStream?.write(data, off, len)
    }
}
