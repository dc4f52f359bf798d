/*
 * Walks a range of gallery items and, for each item that still lacks them, asks the camera for its
 * file info and then its thumbnail, one item at a time. The coroutine started by request issues a
 * command and then suspends on a shared channel. Each command callback, or each branch with
 * nothing to do, reports a code through sendResult, and the loop receives it to decide whether to
 * advance, repeat the item or stop. Camera replies come in through onReceive, which routes them to
 * the matching command object so that its callback fires. cancel stops both commands and pushes an
 * exit code, and the listener hears about each finished item and the end of the run on the main
 * thread.
 */
package com.drasano.gallery.remote.request

import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.send.entity.CamGetFileInfo
import com.torrelin.protocol.data.send.entity.CamGetFileThumbnail
import com.drasano.gallery.bean.DownloadRemoteInfo
import com.drasano.gallery.bean.GetThumbnailInfo
import com.drasano.gallery.enums.ResultType
import com.drasano.gallery.remote.listener.OnInfoLoadListener
import com.drasano.gallery.remote.request.base.IGalleryRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.BasePacket2
import unnamed.FileThumbnailResponse
import com.torrelin.protocol.data.recv.camera.gallery.CamRevFileInfo
import unnamed.ResultListener
import unnamed.StopThumbnailResponse

/**
 * 加载文件信息和缩略图
 */
class TaskLoadInfoAndThumbnail :
    IGalleryRequest<DownloadRemoteInfo, BasePacket2, OnInfoLoadListener> {

    /**
     * Each command object sends one kind of camera request, and its reply is delivered to it by
     * onReceive.
     */
    private val cmdGetFileInfo = CMDGetFileInfo()
    internal val cmdGetFileThumbnail = CMDGetFileThumbnail()
    private val cmdStopGetThumbnail = CMDStopGetThumbnail()

    var resultListener: OnInfoLoadListener? = null
    /**
     * Non-null while a run is active, and isRunning reports from it; it is cleared at the end of a
     * run or by the teardown in sendResult.
     */
    var job: Job? = null
    /**
     * Channel created with default (rendezvous) capacity that carries the TASK_* codes from the
     * callbacks to the loop.
     */
    private var lock: Channel<Int>? = null

    override fun request(info: DownloadRemoteInfo?, resultListener: OnInfoLoadListener) {
        info?.let {
            // A new request cancels the running job. The old job returns at the isActive check
            // without clearing lock, so the new job below reuses the same channel.
            job?.run {
                LogUtil.infoWithTag(TAG, "取消任务")
                cancel()
            }
            this.resultListener = resultListener
            job = CoroutineScope(Dispatchers.IO).launch {
                try {
                    if (lock == null) {
                        lock = Channel<Int>()
                    }
                    // This must be cleared before any sendResult call; otherwise sendResult treats
                    // the run as closed and tears it down.
                    isClosedLock = false
                    var index = it.start
                    // end is inclusive and also bounded by the list size. For example, start 0,
                    // end 5 and a list of 3 items visit indices 0, 1 and 2.
                    loop@ while (index <= it.end && it.list.size > index) {
                        // A copy is taken because index may advance before the main-thread
                        // onItemLoaded callbacks run.
                        val tempIndex = index
                        LogUtil.infoWithTag(TAG, "开始加载 index:$index end:${it.end} size:${it.list.size}")
                        val item = it.list[index]
                        val remotePath = item.remotePath
                        when {
                            // 日期标题，不需要加载
                            item.isDateHead -> {
                                // The result is sent from a child coroutine because send on a
                                // rendezvous channel suspends until the loop reaches
                                // receiveCatching below; sending inline here would suspend the
                                // loop forever.
                                launch {
                                    sendResult(TASK_CONTINUE)
                                }
                            }

                            // 没有远程路径时不发起请求
                            remotePath == null -> launch {
                                sendResult(TASK_CONTINUE)
                            }

                            // 信息和缩略图都获取，不再处理
                            item.isGetInfo() && item.isGetThumbnail() -> launch {
                                sendResult(TASK_CONTINUE)
                            }

                            // Info is fetched first. If the item also wants a thumbnail, that
                            // request is chained inside this callback, so one loop pass can issue
                            // two commands.
                            !item.isGetInfo() -> cmdGetFileInfo.request(
                                CamGetFileInfo(
                                    remotePath
                                )
                            ) { type, info ->
                                if (type == ResultType.SUCCESS) {
                                    // A successful reply with null info falls into the photo
                                    // branch and sets photoInfo to null.
                                    if (info != null && info.isVideo()) {
                                        item.videoInfo = info.videoInfo
                                    } else {
                                        item.photoInfo = info?.photoInfo
                                    }
                                    if (item.isRequestThumbnail()) {
                                        cmdGetFileThumbnail.request(
                                            GetThumbnailInfo(
                                                item,
                                                CamGetFileThumbnail(remotePath)
                                            )
                                        ) { t, bz ->
                                            launch {
                                                // The thumbnail file is read from the command object
                                                // rather than passed to the callback. Success needs
                                                // both the payload bz and that file.
                                                val file = cmdGetFileThumbnail.file
                                                when {
                                                    t == ResultType.SUCCESS -> {
                                                        if (bz != null && file != null) {
                                                            item.thumbnailPath = file.absolutePath
                                                            sendResult(TASK_CONTINUE)
                                                        } else {
                                                            // Each failure raises retryTime before RETRY is
                                                            // sent; the loop compares this count with its limit.
                                                            retryTime++
                                                            sendResult(TASK_RETRY)
                                                        }
                                                    }

                                                    else -> {
                                                        retryTime++
                                                        sendResult(TASK_RETRY)
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        launch {  sendResult(TASK_CONTINUE) }
                                    }
                                } else {
                                    // A failed info request retries the whole item, so the next
                                    // pass asks for the info again.
                                    launch {
                                        retryTime++
                                        sendResult(TASK_RETRY)
                                    }

                                }
                            }

                            // The info is already present, so only the thumbnail is requested.
                            item.isRequestThumbnail() -> cmdGetFileThumbnail.request(
                                GetThumbnailInfo(
                                    item,
                                    CamGetFileThumbnail(remotePath)
                                )
                            ) { t, bz ->
                                launch {
                                    val file = cmdGetFileThumbnail.file
                                    when {
                                        t == ResultType.SUCCESS -> {
                                            if (bz != null && file != null) {
                                                item.thumbnailPath = file.absolutePath
                                                sendResult(TASK_CONTINUE)
                                            } else {
                                                retryTime++
                                                sendResult(TASK_RETRY)
                                            }
                                        }

                                        else -> {
                                            retryTime++
                                            sendResult(TASK_RETRY)
                                        }
                                    }
                                }
                            }

                            else -> launch {
                                // The info is present and no thumbnail is wanted, so the item
                                // counts as done.
                                sendResult(TASK_CONTINUE)
                            }
                        }
                        LogUtil.infoWithTag(TAG, "结果检测中")
                        // Suspends until a callback sends a code. If lock is null the result is
                        // null, which reaches the else branch below and ends the loop.
                        val channelResult = lock?.receiveCatching()
                        // The channel is closed when sendResult's teardown has cancelled it.
                        if (channelResult != null && channelResult.isClosed) {
                            LogUtil.infoWithTag(TAG, "发生异常: ${channelResult.exceptionOrNull()?.message}")
                            break@loop
                        }
                        val result = channelResult?.getOrNull()
                        LogUtil.infoWithTag(TAG, "检测到结果 result: $result")
                        when (result) {
                            TASK_CONTINUE -> {
                                LogUtil.infoWithTag(TAG, "继续加载 index$index retryTime:$retryTime")
                                // Date headers advance without notifying the listener.
                                if (!item.isDateHead) {
                                    LogUtil.infoWithTag(TAG, "加载完成 tempIndex:$index")
                                    launch(Dispatchers.Main) {
                                        this@TaskLoadInfoAndThumbnail.resultListener?.onItemLoaded(tempIndex, item)
                                    }
                                }
                                index++
                                retryTime = 0
                            }

                            TASK_EXIT -> {
                                LogUtil.infoWithTag(TAG, "结束加载")
                                break@loop
                            }

                            TASK_RETRY -> {
                                LogUtil.infoWithTag(TAG, "重新加载")
                                // 超过重试次数后跳过当前项，否则重新加载当前项
                                if (retryTime > 3) {
                                    if (!item.isDateHead) {
                                        LogUtil.infoWithTag(TAG, "加载回调 tempIndex:$index")
                                        launch(Dispatchers.Main) {
                                            this@TaskLoadInfoAndThumbnail.resultListener?.onItemLoaded(tempIndex, item)
                                        }
                                    }
                                    index++
                                    retryTime = 0
                                }
                            }

                            else -> {
                                LogUtil.infoWithTag(TAG, "加载异常")
                                break@loop
                            }
                        }
                    }
                } catch (_: Throwable) {

                }
                // A cancelled job leaves the shared channel and job to whoever replaced or cleared them.
                if (!isActive) return@launch
                LogUtil.infoWithTag(TAG, "加载完成")
                // The listener is cleared after onLoadFinished, so a later run needs the listener
                // passed to request again.
                launch(Dispatchers.Main) {
                    this@TaskLoadInfoAndThumbnail.resultListener?.onLoadFinished()
                    this@TaskLoadInfoAndThumbnail.resultListener = null
                }
                // This teardown matches the one in sendResult and leaves isRunning false.
                isClosedLock = true
                lock?.cancel()
                lock = null
                job = null
                LogUtil.infoWithTag(TAG, "加载结束")
            }
        }
    }

    /**
     * Counts failures of the current item and is reset to 0 whenever the loop moves to the next
     * index.
     */
    internal var retryTime = 0
    /**
     * true whenever no run is open, and sendResult checks it before sending.
     */
    private var isClosedLock = true

    /**
     * When no run is open, or the channel is missing or closed, this tears down the channel and
     * job instead of sending. Otherwise it suspends until the loop receives the code. Any
     * exception is swallowed.
     */
    suspend fun sendResult(result: Int) {
        try {
            val tempLock = lock
            if (isClosedLock || tempLock == null || tempLock.isClosedForSend) {
                isClosedLock = true
                lock?.cancel()
                lock = null
                job?.cancel()
                job = null
            } else {
                lock?.send(result)
            }
        } catch (ignore: Throwable) {
        }
    }

    override fun isRunning(): Boolean = job != null

    /**
     * These overrides only delegate to the interface defaults.
     */
    override fun getRetryTime(): Long {
        return super.getRetryTime()
    }

    override fun getCmdTimeout(): Long {
        return super.getCmdTimeout()
    }

    override fun onTimeout() {
        super.onTimeout()
    }

    /**
     * Replies are routed by runtime type to the command that sent the request; other packet types
     * are ignored.
     */
    override fun onReceive(response: BasePacket2) {
        when (response) {
            is FileThumbnailResponse -> {
                cmdGetFileThumbnail.onReceive(response)
            }

            is CamRevFileInfo -> {
                cmdGetFileInfo.onReceive(response)
            }

            is StopThumbnailResponse -> {
                cmdStopGetThumbnail.onReceive(response)
            }
        }
    }

    /**
     * Runs on IO so the caller does not wait. After both commands are cancelled, the exit code
     * makes the loop break and report onLoadFinished. If no run is open, sendResult only tears
     * down.
     */
    override fun cancel(simpleResultListener: ResultListener<Void?>?) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                LogUtil.infoWithTag(TAG, "取消加载")
                cmdGetFileInfo.cancel()
                cmdGetFileThumbnail.cancel()
                sendResult(TASK_EXIT)
            } catch (ignore: Throwable) {
            }
        }
    }

    companion object {
        private const val TAG = "TaskLoadInfoAndThumbnail"
        /**
         * Result codes sent through the channel; the loop treats any other value, including null,
         * as a reason to stop.
         */
        private const val TASK_CONTINUE = 1
        private const val TASK_EXIT = 0
        private const val TASK_RETRY = -1
    }
}
