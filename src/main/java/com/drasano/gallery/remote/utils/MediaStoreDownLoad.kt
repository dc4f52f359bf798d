/*
 * Sets up a MediaStore entry that receives a downloaded remote image or video, and exposes an
 * output stream to it. The constructor looks for an existing entry at the item's path in the media
 * directory. If it finds one, it reuses it and opens it in truncating mode; otherwise it inserts a
 * new pending row. Either way it records the uri, the stream and a File resolved from the uri.
 * Callers stream bytes through write, then close. writeComplete clears IS_PENDING on the shared
 * values, and toRename hands the uri to LocalUtil to move the entry.
 */
package com.drasano.gallery.remote.utils

import android.content.ContentValues
import android.net.Uri
import android.provider.MediaStore
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.remote.request.base.IBaseDownload
import com.drasano.gallery.utils.LocalUtil
import unnamed.FeatureFlags
import java.io.File
import java.io.IOException
import java.io.OutputStream

class MediaStoreDownLoad (private var finalItem: RemoteFileItem):IBaseDownload {
    private var TAG = MediaStoreDownLoad::class.java.simpleName
    /**
     * Built once in init for the insert, then reused by writeComplete, which clears it so that
     * only IS_PENDING is sent to update.
     */
    private val values = ContentValues()
    /**
     * Stays null when neither the lookup nor the insert yields a uri, or when an exception is
     * caught first; writes then do nothing and toRename reports (false, null).
     */
    private var tempUri: Uri? = null
    private var outputStream: OutputStream? = null
    /**
     * Resolved from the uri and may stay null even when tempUri is set, because getFilePathFromUri
     * can return null.
     */
    private var tempFile:File? = null
    init {
        // 配置 ContentValues
        if (finalItem.isVideo()) {
            // Only two MIME types are produced: any video becomes video/mp4 and everything else
            // image/jpeg.
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
        } else {
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
        }

        values.put(
            MediaStore.MediaColumns.DISPLAY_NAME,
            finalItem.getDownloadLocalTempName()
        )
        values.put(
            MediaStore.MediaColumns.RELATIVE_PATH,
            LocalFileManager.getMediaRelativePath()
        )
        // 标记文件为待写入状态
        values.put(MediaStore.MediaColumns.IS_PENDING, 1)

        LogUtil.infoWithTag(TAG,"RELATIVE_PATH:${ LocalFileManager.getMediaRelativePath()}")
        LogUtil.infoWithTag(TAG,"getDownloadLocalTempName:${ finalItem.getDownloadLocalTempName()} isVideo:${finalItem.isVideo()}")

        // Any exception, including a null context hitting !!, is logged and leaves whatever fields
        // were already assigned; for example, tempUri can be set while outputStream is still null.
        runCatching {

            // A null temp name becomes "", so the File then points at the media directory itself.
            val existFile = File(LocalFileManager.getInstance().getMediaDir(), finalItem.getDownloadLocalTempName() ?: "")
            val path = existFile.absolutePath
            // Existence is matched on the absolute path, so a repeated download reuses the old row
            // instead of inserting a duplicate.
            val isExist = LocalUtil.isPathExistsInMediaStore(path)
            if(isExist){
                if (finalItem.isVideo()) {
                    val uri = LocalFileManager.getInstance().getVideoUri(existFile)
                    if(uri!=null ){
                        LogUtil.infoWithTag(TAG,"uri:${uri?.path}")
                        tempUri = uri
                        outputStream =
                            FeatureFlags.getContext()!!.contentResolver.openOutputStream(uri, "wt")
                        val path = LocalFileManager.getInstance().getFilePathFromUri(uri)
                        if (path != null) {
                            LogUtil.infoWithTag(TAG,"path:${path}")
                            tempFile = File(path)
                        }
                        LogUtil.infoWithTag(TAG, "视频 tempUri:${tempUri?.path} tempFile:${tempFile?.absolutePath}")
                    }
                }else{
                    val uri = LocalFileManager.getInstance().getImageUri(existFile)
                    if(uri!=null){
                        LogUtil.infoWithTag(TAG,"uri:${uri?.path}")
                        tempUri = uri
                        outputStream =
                            FeatureFlags.getContext()!!.contentResolver.openOutputStream(uri, "wt")
                        val path = LocalFileManager.getInstance().getFilePathFromUri(uri)
                        if (path != null) {
                            LogUtil.infoWithTag(TAG,"path:${path}")
                            tempFile = File(path)
                        }
                        LogUtil.infoWithTag(TAG, "视频 tempUri:${tempUri?.path} tempFile:${tempFile?.absolutePath}")
                    }
                }

            }else{
                var insertUri: Uri? = null
                // 插入媒体文件并获取 Uri
                insertUri = if (finalItem.isVideo()) {
                    FeatureFlags.getContext()!!.contentResolver.insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        values
                    )
                } else {
                    FeatureFlags.getContext()!!.contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values
                    )
                }
                if (insertUri!=null) {
                    LogUtil.infoWithTag(TAG,"uri:${insertUri?.path}")
                    tempUri = insertUri
                    // The freshly inserted row is empty, so the default write mode is used here
                    // without truncation.
                    outputStream = FeatureFlags.getContext()!!.contentResolver.openOutputStream(insertUri)
                    val path = LocalFileManager.getInstance().getFilePathFromUri(insertUri)
                    if (path != null) {
                        LogUtil.infoWithTag(TAG,"path:${path}")
                        tempFile = File(path)
                    }
                    LogUtil.infoWithTag(TAG, "tempUri:$tempUri tempFile:${tempFile?.absolutePath}")
                }else{
                    // With no uri, all three fields remain null and the instance becomes a no-op
                    // writer.
                    LogUtil.infoWithTag(
                        TAG,"uri为空"
                    )
                }
            }


        }.onFailure {
            LogUtil.infoWithTag(
                TAG,"插入媒体文件异常 message:${it.message}  cause:${it.cause}"
            )
        }

    }



    override fun write(data: ByteArray) {
        // Silently does nothing when no stream was opened.
        outputStream?.write(data)
    }

    @Throws(IOException::class)
    override fun write(data: ByteArray, off: Int, len: Int) {
        outputStream?.write(data, off, len)
    }

    override fun deleteFile() {
        // Removes the file by path, then asks LocalFileManager to drop the media entry by uri;
        // tempUri itself is not cleared.
        tempFile?.delete()
        tempFile = null
        tempUri?.let {
            LocalFileManager.getInstance().deleteTempDownload(it)
        }
    }

    /**
     * Replaces only the file reference; toRename and writeComplete keep using tempUri.
     */
    override fun setFile(file: File?) {
        tempFile = file
    }

    override fun getFile(): File? {
        return tempFile
    }

    override fun toRename(result: (Boolean, String?) -> Unit) {
        // Moving works from the uri, not the file; without a uri the callback fires at once with
        // (false, null).
        tempUri?.let {
            LocalUtil.moveFileUsingMediaStore(it,finalItem,result)
        }?: result(false,null)
    }

    override fun close() {
        // Exceptions are swallowed; if close throws, the reference is kept because the null
        // assignment is skipped.
        runCatching {
            outputStream?.close()
            outputStream = null
        }
    }

    override fun writeComplete() {
        // Exceptions from the update are swallowed, so a failed unpending is not reported to the
        // caller.
        runCatching {
            // 标记文件写入完成
            if (tempUri != null) {
                values.clear()
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                FeatureFlags.getContext()!!.contentResolver.update(
                    tempUri!!,
                    values,
                    null,
                    null
                )
            }
        }
    }

    override fun getOutputStream(): OutputStream? {
        return outputStream
    }


}
