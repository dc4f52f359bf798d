/*
 * Loads a gallery item's file info and, when asked, its preview or thumbnail from the camera,
 * retrying failed steps and reporting the item to an OnInfoLoadListener. request starts one
 * coroutine on the main dispatcher that issues a step through cmdGetFileInfo or cmdGetFilePreview,
 * then suspends on the channel lock until sendResult delivers a TASK_* code. onReceive hands
 * incoming packets to the commands, whose callbacks write info and paths into the item and post
 * the outcome. cancel stops both commands and posts TASK_EXIT so the waiting loop ends. After any
 * exit, the loop calls onLoadFinished and clears lock and job.
 */
package com.drasano.gallery.remote.request

import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.send.entity.CamGetFileInfo
import com.drasano.gallery.bean.GetThumbnailInfo
import com.drasano.gallery.enums.ResultType
import com.drasano.gallery.remote.listener.OnInfoLoadListener
import com.drasano.gallery.remote.request.base.IGalleryRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import unnamed.BasePacket2
import unnamed.FileThumbnailResponse
import com.torrelin.protocol.data.recv.camera.gallery.CamRevFileInfo
import unnamed.ResultListener
import unnamed.StopThumbnailResponse

class TaskLoadInfoAndPreview : IGalleryRequest<GetThumbnailInfo, BasePacket2?, OnInfoLoadListener> {
    companion object {
        const val TAG = "TaskLoadInfoAndPreview"
        /**
         * Codes passed through lock: TASK_EXIT and TASK_COMPLETE end the loop, and TASK_RETRY
         * repeats it until the retry limit.
         */
        const val TASK_EXIT = 0
        const val TASK_COMPLETE = 1
        const val TASK_RETRY = -1
    }

    /**
     * True whenever no loop is waiting on lock, in which case sendResult tears down instead of
     * sending.
     */
    private var isClosedLock = true
    private val cmdGetFileInfo = CMDGetFileInfo()
    private val cmdGetFilePreview = CMDGetFilePreview()
    private val cmdStopGetPreview = CMDStopGetThumbnail()
    // Hands the result of each step (TASK_*) to the waiting request loop
    private var lock: Channel<Int>? = null
    var job: Job? = null
    /**
     * Counts failed attempts for the current item; it is reset to 0 when the loop ends by
     * completing or by giving up.
     */
    private var retryTime = 0

    /**
     * Posts TASK_EXIT so a suspended loop breaks and runs its cleanup; when no loop is waiting,
     * sendResult releases lock and job instead.
     */
    override fun cancel(simpleResultListener: ResultListener<Void?>?) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                cmdGetFileInfo.cancel()
                cmdGetFilePreview.cancel()
                sendResult(TASK_EXIT)
            } catch (e: Throwable) {
                // failures while cancelling are ignored
            }
        }
    }

    /**
     * request sets job and the loop clears it when it ends, so this reports whether a load loop
     * exists.
     */
    override fun isRunning(): Boolean = job != null

    /**
     * Routes each packet to the command that expects its type; other packets are dropped.
     */
    override fun onReceive(response: BasePacket2?) {
        when (response) {
            is FileThumbnailResponse -> {
                cmdGetFilePreview.onReceive(response)
            }
            is CamRevFileInfo -> {
                cmdGetFileInfo.onReceive(response)
            }
            is StopThumbnailResponse -> {
                cmdStopGetPreview.onReceive(response)
            }
            else -> {}
        }
    }

    /**
     * A null info is ignored; any earlier job is cancelled before the new loop starts.
     */
    override fun request(info: GetThumbnailInfo?, resultListener: OnInfoLoadListener) {
        if (info == null) return
        job?.cancel()
        job = CoroutineScope(Dispatchers.Main).launch {
            // Channel(0) is a rendezvous channel: each send suspends until the loop reaches
            // receiveCatching, so every sendResult call runs in its own child launch.
            if (lock == null) lock = Channel(0)
            isClosedLock = false
            do {
                val item  = info.item
                val remotePath = item.remotePath
                if (remotePath != null) {
                    // Nothing is left to fetch: info is present, and the item is either downloaded
                    // or already has its video thumbnail or photo preview.
                    if (item.isGetInfo() && ((item.isVideo() && item.isGetThumbnail()) || (item.isPhoto() && item.isGetPreview()) || item.isDownloaded())) {
                        launch { sendResult(TASK_COMPLETE) }
                    } else if (!item.isGetInfo()) {
                        // Info is fetched first; the preview request is chained inside its success
                        // callback, so both steps form one attempt.
                        cmdGetFileInfo.request(CamGetFileInfo(remotePath), {
                            result, flightLog ->
                            if (result == ResultType.SUCCESS) {
                                if (flightLog?.isVideo() == true) {
                                    item.videoInfo = flightLog.videoInfo
                                } else {
                                    item.photoInfo = flightLog?.photoInfo
                                }
                                if (item.isRequestPreview()) {
                                    cmdGetFilePreview.request(info, {
                                        r, fileInfo ->
                                        launch {
                                            // The preview counts only if the command produced a
                                            // file; its path goes to thumbnailPath for videos and
                                            // to previewPath otherwise.
                                            if (r == ResultType.SUCCESS && fileInfo != null && cmdGetFilePreview.file != null) {
                                                if (item.isVideo()) item.thumbnailPath = cmdGetFilePreview.file!!.absolutePath
                                                else item.previewPath = cmdGetFilePreview.file!!.absolutePath
                                                sendResult(TASK_COMPLETE)
                                            } else {
                                                // retryTime is raised before TASK_RETRY is posted,
                                                // so the loop sees the updated count.
                                                retryTime++
                                                sendResult(TASK_RETRY)
                                            }
                                        }
                                    })
                                } else launch { sendResult(TASK_COMPLETE) }
                            } else launch {
                                retryTime++
                                sendResult(TASK_RETRY)
                            }
                        })
                    } else
                        if (item.isRequestPreview()) {
                        // Info is already present, so only the preview is fetched.
                        cmdGetFilePreview.request(info, {
                            r, fileInfo ->
                            launch {
                                if (r == ResultType.SUCCESS && fileInfo != null && cmdGetFilePreview.file != null) {
                                    if (item.isVideo()) item.thumbnailPath = cmdGetFilePreview.file!!.absolutePath
                                    else item.previewPath = cmdGetFilePreview.file!!.absolutePath
                                    sendResult(TASK_COMPLETE)
                                } else {
                                    retryTime++
                                    sendResult(TASK_RETRY)
                                }
                            }
                        })
                    } else { launch { sendResult(TASK_COMPLETE) } }
                }

                LogUtil.infoWithTag(TAG, "检测中")
                // Suspends until a step posts a code; a closed channel ends the loop.
                val channelResult = lock?.receiveCatching()
                if (channelResult != null && channelResult.isClosed) {
                    LogUtil.infoWithTag(TAG, "发生异常: ${channelResult.exceptionOrNull()?.message}")
                    break
                }
                val result = channelResult?.getOrNull()
                LogUtil.infoWithTag(TAG, "检测到结果 result: $result")
                if (result == TASK_COMPLETE) {
                    // The listener is notified on the IO dispatcher while the loop ends at once.
                    launch(Dispatchers.IO) { resultListener.onItemLoaded(0, item) }
                    retryTime = 0
                    break
                } else if (result == TASK_EXIT) break
                // Example: the first three failures raise retryTime to 1, 2 and 3, and each one
                // repeats the loop. The fourth raises it to 4, which is above 3, so the item is
                // marked isRequestFailed and reported. Otherwise the same item is tried again.
                if (result == TASK_RETRY && retryTime > 3) {
                    launch(Dispatchers.IO) {
                        item.isRequestFailed = true
                        resultListener.onItemLoaded(0, item)
                    }
                    retryTime = 0
                    break
                }
            } while (true)
            // Runs on every exit from the loop, then marks the lock closed and drops the channel
            // and job, so isRunning turns false.
            resultListener.onLoadFinished()
            isClosedLock = true
            lock?.cancel()
            lock = null
            job = null
        }
    }

    /**
     * Delivers a code to the waiting loop; if no loop waits or the channel is closed, it cancels
     * and clears both lock and job instead.
     */
    suspend fun sendResult(result: Int) {
        try {
            val lock = lock
            if (!isClosedLock && lock != null && !lock.isClosedForSend) lock.send(result)
            else {
                // nobody is waiting for results any more: release the channel and the job
                isClosedLock = true
                this.lock?.cancel()
                this.lock = null
                job?.cancel()
                job = null
            }
        } catch (e: Throwable) {
            // failures while delivering a result are ignored
        }
    }
}
