/*
 * Describes a download sink: bytes go to a stream backed by a settable file, which is then
 * completed, closed, deleted or renamed.
 */
package com.drasano.gallery.remote.request.base

import java.io.File
import java.io.IOException
import java.io.OutputStream

interface IBaseDownload{
    fun write(data:ByteArray)
    @Throws(IOException::class)
    fun write(data:ByteArray,off:Int,len:Int)
    fun writeComplete()

    fun getOutputStream(): OutputStream?

    fun setFile(file: File?)

    fun getFile(): File?
    fun close()

    fun deleteFile()
    fun toRename(result: (Boolean, String?) -> Unit)
}
