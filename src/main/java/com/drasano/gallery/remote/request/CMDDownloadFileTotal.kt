/*
 * Downloads one remote camera file by asking for it in fixed-size slices and handing each slice to
 * a storage writer. request() picks the writer and the expected length, then startDownload() runs
 * a coroutine loop that issues one CMDDownloadFileSlice per step and suspends on a zero-capacity
 * channel. That loop moves on only when the slice callback or cancel() pushes a result through
 * sendResult(). CONTINUE advances to the next offset, RETRY repeats the same offset, and EXIT
 * stops. Incoming packets reach the current slice through onReceive(), and the listener hears
 * success only when the summed slice lengths equal the expected total.
 */
package com.drasano.gallery.remote.request

import android.os.Build
import android.text.TextUtils
import com.zenlenix.log.LogUtil.errorWithCaller
import com.zenlenix.log.LogUtil.infoWithTag
import com.torrelin.protocol.data.send.entity.CameraDownloadFile
import com.drasano.gallery.bean.DownloadProgressInfo
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.enums.ResultType
import com.drasano.gallery.remote.listener.OnSingleFileDownloadListener
import com.drasano.gallery.remote.request.base.IBaseDownload
import com.drasano.gallery.remote.request.base.IGalleryRequest
import com.drasano.gallery.remote.utils.BallFileDownLoad
import com.drasano.gallery.remote.utils.FileAPIDownLoad
import com.drasano.gallery.remote.utils.MediaStoreDownLoad
import com.drasano.gallery.remote.utils.SDCardAPIDownLoad
import com.drasano.sc.system.SystemPropertiesHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import unnamed.FeatureFlags
import unnamed.CamRevDownloadFile
import unnamed.CamRevStage
import unnamed.ResultListener

class CMDDownloadFileTotal : IGalleryRequest<RemoteFileItem, CamRevDownloadFile, OnSingleFileDownloadListener> {
    /**
     * Sum of the planned lengths of slices that came back with SUCCESS; compared with totalLen
     * after the loop to decide success.
     */
    private var downloadedLen = 0L
    /**
     * Expected file size; request() fails through the listener without starting when this is zero.
     */
    private var totalLen = 0L
    /**
     * Non-null while the download coroutine runs; startDownload() starts nothing while it is set,
     * and isRunning() reads it.
     */
    private var totalJob: Job? = null
    /**
     * Replaced on every loop pass, so onReceive() and cancel() always address the slice currently
     * in flight.
     */
    private var cmdDownloadSlice: CMDDownloadFileSlice? = null
    var baseDownload: IBaseDownload? = null
    private var requestName: String? = null
    private var finalItem: RemoteFileItem? = null
    var downloadProgressListener: OnSingleFileDownloadListener? = null
    /**
     * While true, sendResult() drops every result and discards the channel; only the loop start
     * sets it false, and the loop end sets it true again.
     */
    private var isClosedLock = true

    // 通道大小为0，send方将会挂起直到receive调用时，receiver才被调用，receiver会一直挂起等待直到send调用
    private var downloadLock: Channel<Int>? = null

    companion object {
        /**
         * Bytes per slice, 512000; EXIT, CONTINUE and RETRY below are the values carried by
         * downloadLock.
         */
        const val SLICE = 500 * 1024L
        const val TAG = "CMDDownloadFileTotal"
        const val EXIT = 0
        const val CONTINUE = 1
        const val RETRY = -1
    }

    override fun request(fileItem: RemoteFileItem?, progressListener: OnSingleFileDownloadListener) {
        // Assigned before the null check, so a null item still replaces the previous one.
        finalItem = fileItem
        if (fileItem != null) {
            // An item without a fileType returns silently, with no listener callback at all.
            val type = fileItem.fileType ?: return
            downloadProgressListener = progressListener
            downloadedLen = 0
            // Cleared so the check below sees only a writer created by this call, not one left
            // from an earlier download.
            baseDownload = null
            totalLen = 0
            // Ball items take their name, length and writer from remoteInfo; a null remoteInfo
            // leaves the writer null, which fails below.
            if (finalItem!!.isBall()) {
                val bean = finalItem!!.remoteInfo
                requestName = bean?.getDownloadRequestName()
                infoWithTag(TAG, "USB下载 球形 requestName:$requestName type:$type remoteInfo:${finalItem!!.remoteInfo}")
                finalItem!!.remoteInfo?.let {
                    totalLen = it.getDownloadLen()?.toLong() ?: 0L
                    baseDownload = BallFileDownLoad(it)
                }
            } else {
                requestName = finalItem?.getDownloadRequestName()
                infoWithTag(TAG, "USB下载 requestName:$requestName type:$type")
                totalLen = finalItem?.getDownloadLen()?.toLong() ?: 0L
                // Order of choice: screen-controlled SD storage first, then SDK 29 or later uses
                // MediaStore, otherwise the plain file API.
                baseDownload =
                    if (FeatureFlags.isScreenControlled() && SystemPropertiesHelper.isSDStorage()) { // 使用特别的方式、下载到指定的位置
                        infoWithTag(TAG, "USB下载 带屏控下载到SD卡方式 totalLen:$totalLen")
                        SDCardAPIDownLoad(fileItem)
                    } else {
                        if (Build.VERSION.SDK_INT >= 29) {
                            // Android 10.0 下载
                            infoWithTag(TAG, "USB下载 新API下载方式 totalLen:$totalLen")
                            MediaStoreDownLoad(fileItem)
                        } else  {
                            // Android 10 以下下载
                            infoWithTag(TAG, "USB下载 旧API下载方式 totalLen:$totalLen")
                            FileAPIDownLoad(fileItem)
                        }
                    }
            }
            infoWithTag(TAG, "USB下载 totalLen:$totalLen path:${baseDownload?.getFile()?.absolutePath}")
            // A zero length, a missing name or a missing writer each fail at once, before any
            // coroutine starts.
            if (totalLen == 0L || requestName == null || baseDownload == null) {
                infoWithTag(TAG, "下载失败")
                downloadProgressListener?.onDownloadFailed()
                return
            }
            startDownload()
        }
    }


    private fun startDownload() {
        if (totalJob == null) {
            // Runs in its own scope on Dispatchers.Default; nothing outside stops it except an
            // EXIT arriving at the receive below.
            totalJob = CoroutineScope(Dispatchers.Default).launch {
                val networkStart = System.currentTimeMillis()
                var failedNum = 0
                if (downloadLock == null) downloadLock = Channel(0)
                isClosedLock = false
                // For totalLen 1100000: totalNum 2, remainLen 76000, requestTimes 3, and the last
                // slice asks for 76000 bytes at offset 1024000.
                val totalNum = totalLen / SLICE
                val remainLen = totalLen % SLICE
                var requestTimes = totalNum
                if (remainLen > 0) {
                    requestTimes++
                }
                infoWithTag(TAG, "USB下载 下载开始 requestTimes:$requestTimes remainLen:$remainLen")
                downloadProgressListener?.onDownloadStart()
                // 只有收到CONTINUE才进入下一片，其余结果重新请求当前片
                var i = 0L
                while (i < requestTimes) {
                    var offset = i * SLICE
                    var len = SLICE
                    if (i == requestTimes - 1 && remainLen > 0) { // 最后一个
                        len = remainLen
                    }
                    // The non-null assertion holds because request() returns before
                    // startDownload() when requestName is null.
                    val cameraDownloadFile = CameraDownloadFile(offset, len, requestName!!)
                    var sliceStart = System.currentTimeMillis()
                    cmdDownloadSlice = CMDDownloadFileSlice()
                    // The callback sends through launch in the download coroutine's scope, so it
                    // never blocks while the loop is suspended in receive.
                    cmdDownloadSlice?.request(cameraDownloadFile) { t, b ->
                        if (b != null) {
                            if (t == ResultType.SUCCESS) {
                                val sliceEnd = System.currentTimeMillis()
                                val sliceTime = (sliceEnd - sliceStart).toFloat()
                                // Bytes per millisecond times 1000, divided by 1024 twice, gives
                                // MiB per second; 512000 bytes in 500 ms comes to about 0.98.
                                val speed = cameraDownloadFile.len / sliceTime * 1000f / 1024f / 1024f
                                sliceStart = System.currentTimeMillis()
                                baseDownload?.write(b.data!!)
                                // Adds the requested slice length, not the size of b.data.
                                downloadedLen += len
                                downloadProgressListener?.onDownloadProgress(DownloadProgressInfo(speed, 1, 1, downloadedLen, totalLen, len))
                                launch {
                                    // A TOTAL_END before the last slice ends the loop with
                                    // downloadedLen below totalLen, so the outcome below is
                                    // failure.
                                    if (b.state == CamRevStage.TOTAL_END) {
                                        infoWithTag(TAG, "USB下载 下载结束")
                                        sendResult(EXIT)
                                    } else {
                                        sendResult(CONTINUE)
                                    }
                                }
                            } else {
                                //当前状态 重试
                                infoWithTag(TAG, "USB下载 下载重试")
                                launch {
                                    failedNum++
                                    sendResult(RETRY)
                                }
                            }
                        } else {
                            //当前状态 重试
                            infoWithTag(TAG, "USB下载 下载重试")
                            launch {
                                failedNum++
                                sendResult(RETRY)
                            }
                        }
                    }
                    // Suspends until some sendResult() hands over a value; a closed channel yields
                    // null, which by itself neither advances nor ends the loop.
                    val rev = downloadLock?.receiveCatching()?.getOrNull()

                    infoWithTag(TAG, "USB下载 rev:$rev")
                    // Only CONTINUE moves to the next slice. EXIT ends the loop, whether from
                    // TOTAL_END or from cancel(), and so does a fourth failure of the same slice.
                    if (rev == CONTINUE) {
                        i++
                        failedNum = 0
                    } else if (rev == EXIT || failedNum > 3) {
                        break
                    }
                }
                // Marked done and closed before reporting, so sendResult() calls that arrive late
                // return instead of suspending forever.
                totalJob = null
                isClosedLock = true
                downloadLock?.cancel()
                downloadLock = null
                // The writer is closed and completed on every exit path, before the outcome
                // decides whether its file is kept or deleted.
                baseDownload?.close()
                baseDownload?.writeComplete()
                infoWithTag(TAG, "USB下载 totalLen:${totalLen} downloadedLen:$downloadedLen path:${baseDownload?.getFile()?.absolutePath}")
                // Success needs a non-zero total reached exactly; any shortfall from EXIT, too
                // many retries or an early TOTAL_END deletes the file.
                if (totalLen != 0L && downloadedLen == totalLen) {
                    if (baseDownload?.getFile() != null) {
                        errorWithCaller("CMDDownloadFileTotal 下载成功: 文件长度： $totalLen, 文件路径:${baseDownload?.getFile()?.absolutePath}, file Len:${baseDownload?.getFile()?.length()}")
                        // Ball downloads report the written file's absolute path directly; all
                        // other writers first go through toRename and report the name it returns.
                        if (baseDownload is BallFileDownLoad) {
                            baseDownload?.getFile()?.absolutePath?.let { path ->
                                infoWithTag(TAG, "全景球形下载成功: path:$path")
                                downloadProgressListener?.onDownloadSuccess(path)
                            } ?: run {
                                infoWithTag(TAG, "全景球形下载失败")
                                baseDownload?.deleteFile()
                                downloadProgressListener?.onDownloadFailed()
                            }
                        } else {
                            baseDownload?.toRename { b, f: String? ->
                                if (b && !TextUtils.isEmpty(f)) {
                                    infoWithTag(TAG, "下载成功: path:$f")
                                    downloadProgressListener?.onDownloadSuccess(f!!)

                                } else {
                                    infoWithTag(TAG, "下载失败")
                                    baseDownload?.deleteFile()
                                    downloadProgressListener?.onDownloadFailed()
                                }
                            }
                        }
                    } else {
                        infoWithTag(TAG, "USB下载 下载失败:$downloadedLen, $totalLen")
                        baseDownload?.deleteFile()
                        downloadProgressListener?.onDownloadFailed()
                    }
                } else {
                    infoWithTag(TAG, "USB下载 下载失败:$downloadedLen, $totalLen")
                    baseDownload?.deleteFile()
                    downloadProgressListener?.onDownloadFailed()
                }
                val networkEnd = System.currentTimeMillis()
                // failedNum here counts only failures since the last successful slice, since each
                // CONTINUE resets it.
                infoWithTag(TAG, "下载耗时时间:${networkEnd - networkStart}  , 文件下载失败数量:${failedNum}")
            }
        }
    }

    /**
     * Cancels the in-flight slice, then sends EXIT for the loop to read at its receive; with no
     * download running, sendResult() drops it.
     */
    override fun cancel(simpleResultListener: ResultListener<Void?>?) {
        CoroutineScope(Dispatchers.Default).launch {
            cmdDownloadSlice?.cancel(null)
            sendResult(EXIT)
        }
    }


    /**
     * True from the moment the coroutine is launched until its loop finishes, including the
     * reporting that follows.
     */
    override fun isRunning(): Boolean = totalJob != null

    override fun onTimeout() {
        super.onTimeout()
    }

    override fun onReceive(revData: CamRevDownloadFile) {
        // Packets are forwarded to whichever slice request is current; its callback then drives
        // the loop through sendResult().
        cmdDownloadSlice?.onReceive(revData)
    }

    override fun getRetryTime(): Long = super.getRetryTime()
    override fun getCmdTimeout(): Long = super.getCmdTimeout()

    /**
     * Because the channel has zero capacity, this suspends until the loop's receive takes the
     * value; any exception from send is swallowed.
     */
    suspend fun sendResult(result: Int) {
        try {
            if (isClosedLock) {
                isClosedLock = true
                downloadLock?.cancel()
                downloadLock = null
                return
            }
            // A missing or closed channel sets the flag, so later calls take the first early
            // return without checking the channel again.
            if (downloadLock == null || downloadLock!!.isClosedForSend) {
                isClosedLock = true
                downloadLock?.cancel()
                downloadLock = null
                return
            }
            downloadLock?.send(result)
        } catch (e: Throwable) {
            // 忽略发送异常
        }
    }
}
