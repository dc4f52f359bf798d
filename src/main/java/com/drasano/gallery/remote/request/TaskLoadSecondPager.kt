/*
 * Pages through the second-level file listing of each task in a DownloadRemoteInfo range, asking
 * the camera for 15 entries per request until a task's list reaches the reported total or a page
 * comes back empty. request runs one IO coroutine that issues a search through CMDSearchFiles and
 * then suspends on a rendezvous channel. Each search callback launches a child coroutine that
 * stores the page and sends a status code through sendResult. The loop acts on that code by
 * requesting the next page, moving to the next task, retrying or stopping, and reports each
 * finished task and the end of the run to the listener on the main thread. Replies reach the
 * pending search only when the owner passes CamRevSearchFile packets to onReceive.
 */
package com.drasano.gallery.remote.request

import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.recv.camera.gallery.CamRevSearchFile
import com.torrelin.protocol.data.send.entity.FileSearchConditions
import com.drasano.gallery.bean.DownloadRemoteInfo
import com.drasano.gallery.remote.listener.OnInfoLoadListener
import com.drasano.gallery.remote.request.base.IGalleryRequest
import com.drasano.gallery.remote.utils.MediaFileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import unnamed.BasePacket2
import unnamed.ResultListener

/**
 * 二级搜索
 */
class TaskLoadSecondPager : IGalleryRequest<DownloadRemoteInfo, BasePacket2, OnInfoLoadListener> {

    /**
     * Status codes sent through the channel: EXIT ends the loop, CONTINUE marks the current task
     * done and advances, RETRY repeats the current task's request, and NEXT requests the following
     * page of the same task.
     */
    companion object {
        private const val TAG = "TaskLoadSecondPager"
        private const val TASK_EXIT = 0
        private const val TASK_CONTINUE = 1
        private const val TASK_RETRY = -1
        private const val TASK_NEXT = 2
    }

    /**
     * The running search coroutine; isRunning reports true while it is non-null, and it is cleared
     * only by the run that still owns it or by sendResult when the channel is gone.
     */
    var job: Job? = null
    /**
     * Rendezvous channel created by request: each send suspends until the loop receives it, so the
     * loop handles one status per search.
     */
    private var lock: Channel<Int>? = null
    var resultListener: OnInfoLoadListener? = null
    private val cmdSearchSecondFiles = CMDSearchFiles()
    /**
     * Failures counted since the last task finished or was skipped; NEXT doesn't reset it, so
     * failures across pages of one task add up.
     */
    private var retryTime = 0
    /**
     * True while no loop is waiting on the channel; sendResult then tears down instead of sending,
     * because a send with no receiver would suspend.
     */
    private var isClosedLock = true
    override fun isRunning(): Boolean = job != null

    /**
     * Stops the pending camera search and sends EXIT so the loop breaks and the normal finish path
     * runs; it uses a new coroutine because sendResult can suspend until the loop receives.
     */
    override fun cancel(simpleResultListener: ResultListener<Void?>?) {
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                LogUtil.infoWithTag(TAG, "取消单任务搜索二级列表")
                cmdSearchSecondFiles.cancel()
                sendResult(TASK_EXIT)
            }
        }
    }

    /**
     * Only CamRevSearchFile replies are forwarded to complete the pending search; other packets
     * are ignored.
     */
    override fun onReceive(response: BasePacket2) {
        when (response) {
            is CamRevSearchFile -> {
                cmdSearchSecondFiles.onReceive(response)
            }
        }
    }

    override fun onTimeout() {
        super.onTimeout()
    }

    /**
     * 异步搜索文件
     */
    override fun request(info: DownloadRemoteInfo?, resultListener: OnInfoLoadListener) {
        if (info == null) {
            return
        }
        // Cancels any earlier run before the new job reference is stored.
        job?.cancel()
        this.resultListener = resultListener
        job = CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                if (lock == null) {
                    lock = Channel<Int>()
                }
                isClosedLock = false
                var index = info.start
                // Covers start..end inclusive, capped at the last list index; index moves only on
                // CONTINUE or after too many retries, so NEXT and early RETRY revisit the same
                // task.
                while (index <= info.end && info.list.size > index) {
                    LogUtil.infoWithTag(
                        TAG, "开始搜索二级列表 index:$index end:${info.end} size:${info.list.size}"
                    )
                    val task = info.list[index]
                    val searchTotal = task.secondPager.searchTotal
                    val size = task.secondPager.searchList.size
                    // A task still needs pages while its total is unknown or its list is shorter
                    // than the total, e.g. total 40 with 30 entries collected.
                    if (searchTotal == null || searchTotal != size) { //继续请求搜索
                        // lastRemotePath holds the path of the last file fetched and is the cursor
                        // for the next page; if it equals the task's own path, the task counts as
                        // done.
                        if (task.secondPager.lastRemotePath != task.remotePath) { //继续请求
                            //1、当前任务已请求过的远程路径
                            //2、相同远程路径则不需请求，直接进行下一项目搜索
                            if (task.secondPager.lastRemotePath.isNullOrEmpty()) {
                                //第一次请求数据
                                task.remotePath?.let { remotePath ->//请求第一页数据
                                    //构建第一页路径
                                    val firstPagePath = MediaFileUtils.normalizePath(remotePath)
                                    LogUtil.infoWithTag(TAG, "请求第一页 firstPagePath:${firstPagePath}")
                                    // First page: 15 entries starting at the normalized task path,
                                    // filtered by media type and capture mode with subsearch on
                                    // only when the task has a fileType.
                                    val fileConditions = FileSearchConditions().apply {
                                        searchNum = 15
                                        task.fileType?.let {
                                            mediatype = it.mediaType
                                            capmode = it.capMode
                                            subsearch = 1
                                        }
                                        this.filepath = firstPagePath
                                    }
                                    cmdSearchSecondFiles.request(fileConditions) { r, response ->
                                        val entryList = response?.fileItems
                                        // A failure, null response or empty first page counts as a
                                        // retry; results are applied in a child coroutine of the
                                        // job, so they are cancelled with it and the send may
                                        // suspend there.
                                        if (r.isSuccess() && response != null && entryList != null && entryList.isNotEmpty()) {
                                            val remoteMediaFiles =
                                                MediaFileUtils.fileItemsToRemoteFiles(
                                                    remotePath, entryList
                                                )
                                            val total = response.total
                                            launch {
                                                // The first page replaces the list and records the
                                                // total; the last entry's path becomes the cursor.
                                                task.secondPager.searchList.clear()
                                                task.secondPager.searchList.addAll(
                                                    remoteMediaFiles
                                                )
                                                task.secondPager.searchTotal = total
                                                task.secondPager.lastRemotePath =
                                                    remoteMediaFiles.last().remotePath
                                                sendResult(TASK_NEXT)
                                            }
                                        } else {
                                            launch {
                                                retryTime++
                                                sendResult(TASK_RETRY)
                                            }
                                        }
                                    }
                                }
                            } else {
                                //请求下一页
                                LogUtil.infoWithTag(
                                    TAG, "请求下一页 lastRemotePath:${task.secondPager.lastRemotePath}"
                                )
                                val fileConditions = FileSearchConditions().apply {
                                    searchNum = 15
                                    task.fileType?.let {
                                        mediatype = it.mediaType
                                        capmode = it.capMode
                                        subsearch = 1
                                    }
                                    // A later page starts at the cursor, so after a first page
                                    // ending at some file the camera is asked for the next 15
                                    // entries from that file's path.
                                    this.filepath = task.secondPager.lastRemotePath
                                }
                                cmdSearchSecondFiles.request(
                                    fileConditions,
                                ) { r, response ->
                                    val entryList = response?.fileItems
                                    if (r.isSuccess() && entryList != null) {
                                        if (entryList.isNotEmpty()) {
                                            val remoteMediaFiles =
                                                MediaFileUtils.fileItemsToRemoteFiles(
                                                    task.remotePath, entryList
                                                )
                                            launch {
                                                // Entries equal to one already stored are skipped,
                                                // so an entry returned on more than one page is kept
                                                // once.
                                                remoteMediaFiles.forEach {
                                                    if (!task.secondPager.searchList.contains(
                                                            it
                                                        )
                                                    ) {
                                                        task.secondPager.searchList.add(it)
                                                    }

                                                }
                                                task.secondPager.lastRemotePath =
                                                    remoteMediaFiles.last().remotePath
                                                sendResult(TASK_NEXT)
                                            }
                                        } else {
                                            // An empty later page ends the task even when the list
                                            // is still short of the total.
                                            launch {
                                                sendResult(TASK_CONTINUE)
                                            }
                                        }
                                    } else {
                                        launch {
                                            retryTime++
                                            sendResult(TASK_RETRY)
                                        }
                                    }
                                }
                            }
                        } else {
                            // Tasks needing no request still send CONTINUE so they go through the
                            // same advance-and-report path.
                            launch {
                                sendResult(TASK_CONTINUE)
                            }
                        }
                    } else {
                        launch {
                            sendResult(TASK_CONTINUE)
                        }
                    }
                    LogUtil.infoWithTag(TAG, "检测中")
                    // Waits here for the status sent by a callback's child coroutine or by cancel.
                    val recurringLock = lock
                    if (recurringLock == null) {
                        LogUtil.infoWithTag(TAG, "搜索二级列表异常")
                        break
                    } else {
                        val result = recurringLock.receiveCatching()
                        // A closed channel means sendResult or the finish path has already torn it
                        // down, so the loop stops.
                        if (result.isClosed) {
                            LogUtil.infoWithTag(TAG, "发生异常: ${result.exceptionOrNull()?.message}")
                            break
                        }
                        when (result.getOrNull()) {
                            TASK_EXIT -> {
                                LogUtil.infoWithTag(TAG, "结束搜索二级列表")
                                break
                            }

                            TASK_RETRY -> {
                                LogUtil.infoWithTag(TAG, "重新搜索二级列表")
                                // retryTime is incremented before RETRY is sent, so the fourth
                                // failure (retryTime 4) skips the task without onItemLoaded, while
                                // earlier failures repeat the same request.
                                if (retryTime > 3) {
                                    retryTime = 0
                                    index++
                                }
                            }

                            TASK_CONTINUE -> {
                                LogUtil.infoWithTag(
                                    TAG, "继续搜索二级列表 index${index} retryTime:$retryTime"
                                )
                                // tempIndex is the index of the task just finished; the listener
                                // gets it on the main thread.
                                index++
                                val tempIndex = index - 1
                                LogUtil.infoWithTag(TAG, "搜索二级列表完成 tempIndex:$tempIndex")
                                launch(Dispatchers.Main) {
                                    this@TaskLoadSecondPager.resultListener?.onItemLoaded(tempIndex, task)
                                }
                                retryTime = 0
                            }

                            // index stays the same, so the next pass requests the following page
                            // from the updated cursor.
                            TASK_NEXT -> {
                                LogUtil.infoWithTag(
                                    TAG, "搜索二级列表下一页 last:${task.secondPager.lastRemotePath}"
                                )
                            }

                            else -> {
                                LogUtil.infoWithTag(TAG, "搜索二级列表异常")
                                break
                            }
                        }
                    }
                }
            }
            // Reached when the loop ends, breaks or throws, since runCatching swallows errors
            // inside it.
            LogUtil.infoWithTag(TAG, "搜索单任务中所有二级列表完成")
            launch(Dispatchers.Main) {
                this@TaskLoadSecondPager.resultListener?.onLoadFinished()
                this@TaskLoadSecondPager.resultListener = null
            }
            // Only the run whose Job is still stored clears the shared channel and job; a run
            // replaced by a newer request leaves them to that request.
            if (job === coroutineContext[Job]) {
                isClosedLock = true
                lock?.cancel()
                lock = null
                job = null
            }
            LogUtil.infoWithTag(TAG, "搜索单任务中所有二级列表结束")
        }
    }

    /**
     * 向等待中的搜索循环发送结果，锁已关闭时结束任务
     */
    suspend fun sendResult(result: Int) {
        // If no loop is waiting or the channel can't take sends, the channel and job are cancelled
        // instead of sending; otherwise the send suspends until the loop receives, and any error,
        // cancellation included, is swallowed.
        runCatching {
            val recurringLock = lock
            if (isClosedLock || recurringLock == null || recurringLock.isClosedForSend) {
                isClosedLock = true
                lock?.cancel()
                lock = null
                job?.cancel()
                job = null
                return@runCatching
            }
            lock?.send(result)
        }
    }
}
