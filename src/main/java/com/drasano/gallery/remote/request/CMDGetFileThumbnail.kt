/*
 * Downloads one item's thumbnail from the camera into a ".download" temp file, chunk by chunk. The
 * file is promoted to the thumbnail path only when its MD5 matches the digest that arrives with
 * the last chunk. sendCmd resets state, opens the temp file and sends the request with a new
 * request id. onReceive writes matching chunks and finishes on failure, on a bad digest or on
 * success. Cancel, timeout and every failure path go through cleanupPartial.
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

class CMDGetFileThumbnail : SingleGalleryRequest<GetThumbnailInfo, FileThumbnailResponse>() {
    /**
     * Receives the chunks; the real thumbnail at file is touched only after the digests match.
     */
    private var tempFile: File? = null
    var file: File? = null

    private var outputStream: FileOutputStream? = null

    override fun cancel(simpleResultListener: ResultListener<Void?>?) {
        super.cancel(simpleResultListener)
        cleanupPartial()
    }

    /**
     * 2000, against 5000 from getCmdTimeout; both are shorter than the preview request's 5000 and
     * 10 000.
     */
    override fun getRetryTime(): Long {
        return 2000
    }

    override fun getCmdTimeout(): Long {
        return 5000
    }

    /**
     * Replies with another requestId are dropped. Each terminal branch reports one result and
     * nulls resultListener so later chunks with the same id stay silent. It then calls cancel().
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
                        cancel()
                        return
                    }
                    // Null data skips the chunk, including a final one, so the transfer is not
                    // finished by it.
                    val data = responseData.data ?: return
                    runCatching {
                        // Writes dataLength bytes starting at startIndex inside the chunk buffer,
                        // appended after earlier chunks.
                        outputStream?.write(data, responseData.startIndex, responseData.dataLength)
                    }.onFailure {
                        cleanupPartial()
                        resultListener?.onResult(ResultType.FAILED, null)
                        resultListener = null
                        cancel()
                        return
                    }
                    if (responseData.isTransEnd) {
                        // Closing before hashing makes sure the local MD5 is taken over the
                        // finished file.
                        runCatching { outputStream?.flush() }
                        runCatching { outputStream?.close() }
                        outputStream = null

                        val localMd5 = tempFile?.let { Md5Helper.md5(it) }
                        val remoteMd5 = responseData.md5?.let { String(it) }
                        LogUtil.errorWithCaller(
                            "$tag $className md5 temp=${tempFile?.absolutePath} size=${tempFile?.length()} md5Bytes=${
                                ByteUtils.toHex(
                                    responseData.md5
                                )
                            } local=$localMd5 remote=$remoteMd5"
                        )
                        // Both digests must exist and be equal up to letter case; anything else
                        // goes to the failure branch below.
                        if (localMd5 != null && remoteMd5 != null && remoteMd5.equals(
                                localMd5,
                                ignoreCase = true
                            )
                        ) {
                            runCatching {
                                val dst = file
                                val src = tempFile
                                if (dst != null && src != null) {
                                    // Deleting the target first lets renameTo replace an existing
                                    // thumbnail, and the copy fallback overwrites it when renaming
                                    // is refused.
                                    runCatching { dst.delete() }
                                    if (!src.renameTo(dst)) {
                                        src.copyTo(dst, true)
                                        src.delete()
                                    }
                                    file = dst
                                }
                                // After a successful move, nothing remains for cleanupPartial to
                                // delete.
                                tempFile = null
                            }.onFailure {
                                cleanupPartial()
                                resultListener?.onResult(ResultType.FAILED, null)
                                resultListener = null
                                cancel()
                                return
                            }

                            // The listener receives the final response, not the file; the saved
                            // location is available through the public file property.
                            resultListener?.onResult(ResultType.SUCCESS, responseData)
                            resultListener = null
                            cancel()
                            return
                        } else {
                            // A null digest on either side, or differing digests, deletes the temp
                            // file and reports FAILED.
                            cleanupPartial()
                            resultListener?.onResult(ResultType.FAILED, null)
                            resultListener = null
                            cancel()
                            return
                        }
                    }

                }
        }

    }

    override fun onTimeout() {
        super.onTimeout()
        cleanupPartial()
    }

    /**
     * Leaves both fields null, so a second call finds nothing to close or delete.
     */
    private fun cleanupPartial() {
        runCatching { outputStream?.close() }
        outputStream = null
        runCatching { tempFile?.delete() }
        tempFile = null
    }

    override fun sendCmd(t: GetThumbnailInfo?) {
        t?.let {
            file = null
            tempFile = null
            runCatching { outputStream?.close() }
            outputStream = null
            // Unlike the preview request, the request type is not consulted; the thumbnail path is
            // always used.
            val path = it.item.createThumbnailPath()
            // With no path, nothing is opened or sent.
            if (path.isNullOrEmpty()) return
            file = File(path)
            val temp = File(path + ".download")
            tempFile = temp
            runCatching { temp.delete() }
            // A failed open is swallowed and leaves outputStream null, so later chunks are not
            // written.
            runCatching { outputStream = FileOutputStream(temp) }

            // A null request sends nothing and leaves requestID unchanged.
            val request = it.request
            if (request != null) {
                // The id goes onto the request so replies can be matched against it in onReceive.
                requestID = RequestIdGenerator.nextId()
                request.requestID = requestID
                KeyCommandSender.getInstance()
                    .setValue(CameraCommands2.INSTANCE.fileListCommand, request)
                LogUtil.errorWithCaller("$tag $className sendCmd:${KeyCommandSender.getInstance().buildKeyFrameHex(CameraCommands2.INSTANCE.fileListCommand, request)}")
            }
        }
    }
}
