/*
 * Writes a downloaded remote item straight to a file path supplied by the item, through a
 * FileOutputStream opened in the constructor that truncates any existing file. When the item gives
 * no path, the file and the stream stay null, writes do nothing and toRename reports (false,
 * null). After the bytes are written and the stream is closed, toRename passes the file to
 * LocalUtil to move. writeComplete is empty because no media entry is pending.
 */
package com.drasano.gallery.remote.utils

import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.remote.request.base.IBaseDownload
import com.drasano.gallery.utils.LocalUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

class SDCardAPIDownLoad (private var finalItem: RemoteFileItem):IBaseDownload {
    private var TAG = SDCardAPIDownLoad::class.java.simpleName
    private var tempFile:File? = null
    private var outputStream: FileOutputStream? = null
    init {
        finalItem.getDownloadLocalTempPath()?.let {
            tempFile = File(it)
            // If the path cannot be opened, FileOutputStream throws, and the constructor lets the
            // exception propagate.
            outputStream = FileOutputStream(tempFile)
            LogUtil.infoWithTag(TAG,"tempFile:${tempFile?.absolutePath}")
        }

    }

    override fun write(data: ByteArray) {
        outputStream?.write(data)
    }

    @Throws(IOException::class)
    override fun write(data: ByteArray, off: Int, len: Int) {
        outputStream?.write(data, off, len)
    }

    override fun writeComplete() {

    }

    override fun deleteFile() {
        // Deletes only the file on disk; there is no media entry to remove.
        tempFile?.delete()
        tempFile = null
    }

    override fun setFile(file: File?) {
        tempFile = file
    }

    override fun getFile(): File? {
        return tempFile
    }

    override fun toRename(result: (Boolean, String?) -> Unit) {
        tempFile?.let {
            LocalUtil.moveSDCardFileUsingFile(it,finalItem,result)
        }?:result(false,null)
    }

    override fun close() {
        runCatching {
            outputStream?.close()
            outputStream = null
        }
    }

    override fun getOutputStream(): OutputStream? {
        return outputStream
    }


}
