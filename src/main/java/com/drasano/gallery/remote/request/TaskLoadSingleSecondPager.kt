/*
 * Pages through a remote item's second-level file list, 15 entries per search, stores the results
 * on the item's secondPager and reports to an OnInfoLoadListener. request launches an IO coroutine
 * that loops: it issues one search (the first page from the normalized remotePath, or the next
 * page from lastRemotePath), then suspends on a channel until the search callback posts a result
 * code through sendResult. NEXT searches again, RETRY counts a failure, and COMPLETE, EXIT or an
 * unknown code ends the loop, after which onLoadFinished runs on Main and the channel and job are
 * cleared. onReceive feeds CamRevSearchFile packets to the search command so its callbacks fire,
 * and cancel stops the command and posts EXIT.
 */
package com.drasano.gallery.remote.request

import android.text.TextUtils
import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.recv.camera.gallery.CamRevSearchFile
import com.torrelin.protocol.data.send.entity.FileSearchConditions
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.remote.listener.OnInfoLoadListener
import com.drasano.gallery.remote.request.base.IGalleryRequest
import com.drasano.gallery.remote.utils.MediaFileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import unnamed.BasePacket2
import unnamed.ResultListener

/**
 * CMD执行搜索二级列表
 */
class TaskLoadSingleSecondPager :
    IGalleryRequest<RemoteFileItem, BasePacket2, OnInfoLoadListener> {

    /**
     * One command instance is shared by the request loop, cancel and onReceive, so responses
     * routed through onReceive reach the callback of the search in flight.
     */
    private val cmdSearchSecondFiles = CMDSearchFiles()

    /**
     * A non-null job is what isRunning reports, and it is cleared by the loop's teardown or by
     * sendResult.
     */
    var job: Job? = null

    /**
     * Channel<Int>() has no buffer, so each send suspends until the loop's receive takes it, and
     * result codes are consumed one per loop pass.
     */
    private var lock: Channel<Int>? = null
    /**
     * While true, sendResult tears the task down instead of sending.
     */
    private var isClosedLock = true

    var resultListener: OnInfoLoadListener? = null

    /**
     * Failures accumulate across pages in one run and are reset only on complete, exit or when the
     * limit is hit.
     */
    private var retryTime = 0

    /**
     * Runs in its own IO coroutine; the EXIT code reaches a waiting loop if the channel is open,
     * otherwise sendResult cancels the job directly.
     */
    override fun cancel(simpleResultListener: ResultListener<Void?>?) {
        CoroutineScope(Dispatchers.IO).launch {
            kotlin.runCatching {
                LogUtil.infoWithTag(TAG, "取消单任务搜索二级列表")
                cmdSearchSecondFiles.cancel()
                sendResult(TASK_EXIT)
            }
        }
    }

    /**
     * A null item is ignored, and any earlier job is cancelled before the new one starts, so one
     * search loop runs per instance.
     */
    override fun request(item: RemoteFileItem?, resultListener: OnInfoLoadListener) {
        if (item == null) return
        job?.apply {
            LogUtil.infoWithTag(TAG, "取消搜索子项列表任务")
            cancel()
        }
        this.resultListener = resultListener
        job = CoroutineScope(Dispatchers.IO).launch {
            kotlin.runCatching {
                if (lock == null) {
                    lock = Channel<Int>()
                }
                isClosedLock = false
                do {
                    val total = item.secondPager.searchTotal
                    val listSize = item.secondPager.searchList.size
                    // More pages are needed while the total is unknown or differs from the list
                    // size, e.g. total 40 with 30 loaded continues, while 30 of 30 goes to
                    // COMPLETE.
                    if ((total == null || total != listSize) && item.secondPager.lastRemotePath != item.remotePath) {
                        // A non-empty lastRemotePath is the cursor for the next page; an empty one
                        // means the first page has not been loaded yet.
                        if (!TextUtils.isEmpty(item.secondPager.lastRemotePath)) {
                            LogUtil.infoWithTag(TAG, "请求下一页 lastRemotePath:${item.secondPager.lastRemotePath}")
                            val condition = FileSearchConditions()
                            condition.searchNum = 15
                            item.fileType?.let { fileType ->
                                condition.mediatype = fileType.mediaType
                                condition.capmode = fileType.capMode
                                // subsearch and the media filters are set only when the item has a
                                // fileType.
                                condition.subsearch = 1
                            }
                            condition.filepath = item.secondPager.lastRemotePath
                            // The callback fires later from onReceive; each result is posted from
                            // a child coroutine of the job so the callback itself never suspends.
                            cmdSearchSecondFiles.request(condition) { result, file ->
                                if (result.isSuccess() && file != null && file.fileItems != null) {
                                    // An empty page after the first one means the listing is
                                    // exhausted.
                                    if (file.fileItems!!.isEmpty()) {
                                        launch {
                                            sendResult(TASK_COMPLETE)
                                        }
                                    } else {
                                        val list = MediaFileUtils.fileItemsToRemoteFiles(
                                            item.remotePath,
                                            file.fileItems!!
                                        )
                                        launch {
                                            for (res in list) {
                                                // Entries already present (by equality) are skipped
                                                // so a repeated page adds no duplicates.
                                                if (!item.secondPager.searchList.contains(res)) {
                                                    item.secondPager.searchList.add(res)
                                                }
                                            }
                                            // The last entry's path becomes the cursor for the
                                            // following search.
                                            item.secondPager.lastRemotePath = list.last().remotePath
                                            sendResult(TASK_NEXT)
                                        }
                                    }
                                } else {
                                    launch {
                                        retryTime++
                                        sendResult(TASK_RETRY)
                                    }
                                }
                            }
                        } else {
                            // With a null remotePath no search is issued, so the loop waits until
                            // cancel posts EXIT.
                            item.remotePath?.let { p ->
                                val firstPagePath = MediaFileUtils.normalizePath(p)
                                LogUtil.infoWithTag(TAG, "请求第一页 firstPagePath:$firstPagePath")
                                val condition = FileSearchConditions()
                                condition.searchNum = 15
                                item.fileType?.let { fileType ->
                                    condition.mediatype = fileType.mediaType
                                    condition.capmode = fileType.capMode
                                    condition.subsearch = 1
                                }
                                condition.filepath = firstPagePath
                                cmdSearchSecondFiles.request(condition) { result, file ->
                                    if (result.isSuccess() && file != null) {
                                        // Unlike later pages, an empty first page counts as a
                                        // failure rather than completion.
                                        if (file.fileItems == null || file.fileItems!!.isEmpty()) {
                                            launch {
                                                retryTime++
                                                sendResult(TASK_RETRY)
                                            }
                                        } else {
                                            val list = MediaFileUtils.fileItemsToRemoteFiles(
                                                p,
                                                file.fileItems!!
                                            )
                                            launch {
                                                // The first page replaces any earlier list and
                                                // records the total used by the check at the top of
                                                // the loop.
                                                item.secondPager.searchList.clear()
                                                item.secondPager.searchList.addAll(list)
                                                item.secondPager.searchTotal = file.total
                                                item.secondPager.lastRemotePath = list.last().remotePath
                                                sendResult(TASK_NEXT)
                                            }
                                        }
                                    } else {
                                        launch{
                                            retryTime++
                                            sendResult(TASK_RETRY)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        launch {
                            sendResult(TASK_COMPLETE)
                        }
                    }

                    LogUtil.infoWithTag(TAG, "检测中")
                    // Suspends until a callback posts a code; a closed or cancelled channel yields
                    // a failure and ends the loop.
                    val event = lock?.receiveCatching()
                    if (event != null && event.isFailure) {
                        val ex = event.exceptionOrNull()
                        LogUtil.infoWithTag(TAG, "发生异常: ${ex?.message}")
                        break
                    }
                    // A null event (no channel) falls into the else branch and ends the loop.
                    when (event?.getOrNull()) {
                        TASK_RETRY -> {
                            LogUtil.infoWithTag(TAG, "重新搜索二级列表")
                            // Retries 1 to 3 loop and search again; the fourth makes retryTime 4,
                            // which exceeds 3 and stops.
                            if (retryTime > 3) {
                                retryTime = 0
                                break
                            }
                        }

                        TASK_COMPLETE -> {
                            LogUtil.infoWithTag(TAG, "单任务搜索二级列表完成")
                            // The finished item is handed over with index 0 on the main thread.
                            launch(Dispatchers.Main) {
                                this@TaskLoadSingleSecondPager.resultListener?.onItemLoaded(
                                    0,
                                    item
                                )
                            }
                            retryTime = 0
                            break
                        }

                        // Nothing to do here; the next pass of the loop issues the search for the
                        // new cursor.
                        TASK_NEXT -> {
                            LogUtil.infoWithTag(
                                TAG,
                                "单任务搜索二级列表下一页 last:${item.secondPager.lastRemotePath}"
                            )
                        }

                        TASK_EXIT -> {
                            LogUtil.infoWithTag(TAG, "结束单任务搜索二级列表")
                            retryTime = 0
                            break
                        }

                        else -> {
                            LogUtil.infoWithTag(TAG, "单任务搜索二级列表异常")
                            break
                        }
                    }
                } while (true)
            }
            // Reached after any break or after runCatching catches an exception from the loop.
            LogUtil.infoWithTag(TAG, "单任务搜索二级列表完成")
            launch(Dispatchers.Main) {
                this@TaskLoadSingleSecondPager.resultListener?.onLoadFinished()
                this@TaskLoadSingleSecondPager.resultListener = null
            }
            // A cancelled job skips this so it does not clear the channel and job of a newer
            // request that replaced it.
            if (isActive) {
                isClosedLock = true
                lock?.cancel()
                lock = null
                job = null
            }
            LogUtil.infoWithTag(TAG, "单任务搜索二级列表结束")
        }
    }

    /**
     * 向等待中的搜索循环发送结果；通道已关闭时直接结束任务
     */
    suspend fun sendResult(result: Int) {
        kotlin.runCatching {
            // A closed flag, a missing channel or a closed channel means no loop is waiting, so
            // the task is torn down instead.
            if (isClosedLock || lock == null || lock!!.isClosedForSend) {
                isClosedLock = true
                lock?.cancel()
                lock = null
                job?.cancel()
                job = null
                return
            }
            // Suspends until the loop's receiveCatching takes the code.
            lock?.send(result)
        }
    }

    /**
     * Only search-file packets are forwarded; other responses are ignored.
     */
    override fun onReceive(response: BasePacket2) {
        if (response is CamRevSearchFile) {
            cmdSearchSecondFiles.onReceive(response)
        }
    }

    /**
     * These overrides only defer to the interface's own behaviour.
     */
    override fun onTimeout() {
        super.onTimeout()
    }

    override fun getRetryTime(): Long {
        return super.getRetryTime()
    }

    override fun getCmdTimeout(): Long {
        return super.getCmdTimeout()
    }

    override fun isRunning(): Boolean {
        return job != null
    }

    /**
     * RETRY is the only negative code; any code not listed ends the loop through the else branch.
     */
    companion object {
        private const val TAG = "TaskLoadSingleSecondPager"
        private const val TASK_EXIT = 0
        private const val TASK_COMPLETE = 1
        private const val TASK_NEXT = 2
        private const val TASK_RETRY = -1
    }
}
