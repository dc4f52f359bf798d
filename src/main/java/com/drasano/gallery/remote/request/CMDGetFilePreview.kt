/*
 * Downloads one preview or thumbnail file from the camera in chunks, and keeps it only if its MD5
 * matches the digest the camera sends. sendCmd picks the target path, opens a ".download" temp
 * file beside it and sends the request with a fresh request id. onReceive appends each matching
 * chunk. On the final chunk it checks the digest, moves the temp file onto the target and records
 * the path on the gallery item. Every failure, timeout or cancel goes through cleanupPartial,
 * which closes the stream and deletes the temp file.
 */
package com.drasano.gallery.remote.request

import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.GetThumbnailInfo
import com.drasano.gallery.enums.ResultType
import com.drasano.gallery.remote.request.base.SingleGalleryRequest
import java.io.File
import java.io.FileOutputStream
import unnamed.ByteUtils
import unnamed.CameraCommands2
import unnamed.Md5Helper
import unnamed.FileThumbnailResponse
import unnamed.KeyCommandSender
import unnamed.RequestIdGenerator
import unnamed.ResultListener

class CMDGetFilePreview : SingleGalleryRequest<GetThumbnailInfo, FileThumbnailResponse>() {
    /**
     * Chunks go here first, and the target file is replaced only after the digest check passes. A
     * transfer that fails or has a mismatched digest therefore leaves any existing file at the
     * target path untouched.
     */
    private var tempFile: File? = null
    var file: File? = null

    private var outputStream: FileOutputStream? = null

    /**
     * Kept from sendCmd so the success branch can write the finished path back onto its item.
     */
    private var thumbnailInfo: GetThumbnailInfo? = null

    override fun cancel(simpleResultListener: ResultListener<Void?>?) {
        super.cancel(simpleResultListener)
        cleanupPartial()
    }

    /**
     * 5 * 1000 = 5000, in the same unit as getCmdTimeout's 10 000, so the retry interval is half
     * the command timeout.
     */
    override fun getRetryTime(): Long {
        return 5 * 1000L
    }

    override fun getCmdTimeout(): Long {
        return 10 * 1000L
    }

    /**
     * Ignores null replies and replies whose requestId differs from the one set in sendCmd, such
     * as late chunks from an earlier request. Each terminal branch reports once and clears
     * resultListener so later chunks cannot report again. It then calls super.cancel directly,
     * which bypasses this class's cancel override and its cleanupPartial.
     */
    override fun onReceive(t: FileThumbnailResponse?) {
        t?.let { responseData ->
            responseData.requestId.takeIf { requestId -> requestID == requestId }
                ?.let {
                    val success = responseData.isSuccess
                    if (!success) {
                        cleanupPartial()
                        resultListener?.onResult(ResultType.FAILED, null)
                        resultListener = null
                        super.cancel(null)
                        return
                    }
                    // A chunk without data is skipped without failing, even when it is marked as
                    // the last one, so no digest check happens for it.
                    val data = responseData.data ?: return
                    runCatching {
                        // startIndex is an offset into this chunk's buffer, not a file position:
                        // startIndex 4 with dataLength 100 appends data[4..103]. Chunks are
                        // appended in arrival order. If the stream never opened, outputStream is
                        // null and nothing is written.
                        outputStream?.write(data, responseData.startIndex, responseData.dataLength)
                    }.onFailure {
                        cleanupPartial()
                        resultListener?.onResult(ResultType.FAILED, null)
                        resultListener = null
                        super.cancel(null)
                        return
                    }
                    if (responseData.isTransEnd) {
                        // The stream is flushed and closed before hashing so the MD5 covers every
                        // written byte.
                        runCatching { outputStream?.flush() }
                        runCatching { outputStream?.close() }
                        outputStream = null

                        val localMd5 = tempFile?.let { Md5Helper.md5(it) }
                        // The camera's digest bytes are decoded as UTF-8 text and compared to the
                        // local digest ignoring case, so hex in either letter case matches.
                        val remoteMd5 = responseData.md5?.let { String(it) }
                        LogUtil.errorWithCaller(
                            "$tag $className md5 temp=${tempFile?.absolutePath} size=${tempFile?.length()} md5Bytes=${
                                ByteUtils.toHex(
                                    responseData.md5
                                )
                            } local=$localMd5 remote=$remoteMd5"
                        )
                        if (localMd5 != null && remoteMd5 != null && remoteMd5.equals(
                                localMd5,
                                ignoreCase = true
                            )
                        ) {
                            runCatching {
                                val dst = file
                                val src = tempFile
                                if (dst != null && src != null) {
                                    // The target is deleted first because File.renameTo may fail
                                    // when the destination exists. If renaming still fails, for
                                    // example across file systems, the bytes are copied with
                                    // overwrite and the temp file is removed.
                                    runCatching { dst.delete() }
                                    if (!src.renameTo(dst)) {
                                        src.copyTo(dst, true)
                                        src.delete()
                                    }
                                    file = dst
                                }
                                // Cleared so later cleanup has no temp file left to delete.
                                tempFile = null
                            }.onFailure {
                                // Reached if copying or deleting throws. The target may already be
                                // deleted by then, and cleanupPartial only removes the temp file.
                                cleanupPartial()
                                resultListener?.onResult(ResultType.FAILED, null)
                                resultListener = null
                                super.cancel(null)
                                return
                            }

                            val info = thumbnailInfo
                            val item = info?.item
                            if (item != null) {
                                // Videos store the result as their thumbnailPath and other items
                                // as their previewPath, whichever kind sendCmd requested.
                                if (item.isVideo()) {
                                    item.thumbnailPath = file?.absolutePath
                                } else {
                                    item.previewPath = file?.absolutePath
                                }
                            }

                            resultListener?.onResult(ResultType.SUCCESS, responseData)
                            resultListener = null
                            super.cancel(null)
                            return
                        } else {
                            // A missing digest on either side counts as a mismatch, so the temp
                            // file is deleted and FAILED is reported.
                            cleanupPartial()
                            resultListener?.onResult(ResultType.FAILED, null)
                            resultListener = null
                            super.cancel(null)
                            return
                        }
                    }

                }
        }

    }

    /**
     * Runs the base timeout handling first, then drops the partial temp file.
     */
    override fun onTimeout() {
        super.onTimeout()
        cleanupPartial()
    }

    /**
     * Each step is wrapped so that one failing close or delete does not stop the rest. Both fields
     * end null, so a second call finds nothing to close or delete.
     */
    private fun cleanupPartial() {
        runCatching { outputStream?.close() }
        outputStream = null
        runCatching { tempFile?.delete() }
        tempFile = null
    }

    override fun sendCmd(t: GetThumbnailInfo?) {
        // Stored before the null check, so a null argument also clears the item used on success.
        thumbnailInfo = t
        t?.let { info ->
            file = null
            tempFile = null
            // Closes any stream from a previous call before state is rebuilt for this one.
            runCatching { outputStream?.close() }
            outputStream = null
            val req = info.request ?: return
            // A type of 1 selects the preview path; any other value selects the thumbnail path.
            val path = if (req.type.toInt() == 1) {
                info.item.createPreviewPath()
            } else {
                info.item.createThumbnailPath()
            }
            // A null or empty path ends the call before any command is sent, so requestID keeps
            // its old value.
            if (path.isNullOrEmpty()) return
            file = File(path)
            val temp = File(path + ".download")
            tempFile = temp
            // Removes leftovers from an earlier run; FileOutputStream would truncate the file
            // anyway. A failed open is swallowed and leaves outputStream null.
            runCatching { temp.delete() }
            runCatching { outputStream = FileOutputStream(temp) }

            // The new id is stored both here and on the request so onReceive can match the
            // camera's replies to it.
            requestID = RequestIdGenerator.nextId()
            req.requestID = requestID
            KeyCommandSender.getInstance()
                .setValue(CameraCommands2.INSTANCE.fileListCommand, req)
            LogUtil.errorWithTag(tag, "$className sendCmd:${KeyCommandSender.getInstance().buildKeyFrameHex(CameraCommands2.INSTANCE.fileListCommand, req)}")
        }
    }

}
