/*
 * Writes a download to a temporary file named by the remote item, then passes that file, the item
 * and the callback to a move helper in toRename. The stream is opened in the constructor, fed by
 * write and closed by close. The file can be removed with deleteFile instead of being moved.
 */
package com.drasano.gallery.remote.utils

import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.remote.request.base.IBaseDownload
import com.drasano.gallery.utils.LocalUtil
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

class FileAPIDownLoad(private var finalItem: RemoteFileItem) : IBaseDownload {
    private var tempFile: File? = null
    private var TAG = "FileAPIDownLoad"
    private var outputStream: FileOutputStream? = null

    init {
        // When the item gives no temp path, neither a file nor a stream exists: writes are dropped
        // and toRename reports false with a null path.
        finalItem.getDownloadLocalTempPath()?.let {
            tempFile = File(it)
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
        val temp = tempFile
        temp?.let {
            LocalUtil.moveFileUsingFileAPI(it, finalItem, result)
        } ?: kotlin.run {
            result(false, null)
        }
    }

    override fun writeComplete() {

    }

    override fun deleteFile() {
        tempFile?.delete()
        tempFile = null
    }

    override fun setFile(file: File?) {
        tempFile = file
    }


    override fun write(data: ByteArray) {
        outputStream?.write(data)
    }

    override fun write(data: ByteArray, off: Int, len: Int) {
        outputStream?.write(data, off, len)
    }
}
