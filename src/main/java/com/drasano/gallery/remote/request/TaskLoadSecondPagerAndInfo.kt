/*
 * Walks the items of a DownloadRemoteInfo from start to end, paging in each item's child file list
 * 15 entries at a time and then fetching details for each child whose isGetInfo() is false.
 * request() runs one loop in a lazily started IO coroutine. Each pass issues at most one command,
 * and that command's callback reports a status code through sendResult(). The loop waits on the
 * channel for that code and then re-checks the item, moves to the next child, retries, or advances
 * to the next item. Replies reach the two commands only through onReceive(), and cancel() cancels
 * both commands and sends the exit code.
 */
package com.drasano.gallery.remote.request

import com.zenlenix.log.LogUtil.infoWithTag
import unnamed.BasePacket2
import com.torrelin.protocol.data.recv.camera.gallery.CamRevSearchFile
import com.torrelin.protocol.data.recv.camera.gallery.CamRevFileInfo
import com.torrelin.protocol.data.send.entity.CamGetFileInfo
import com.torrelin.protocol.data.send.entity.FileSearchConditions
import com.drasano.gallery.bean.DownloadRemoteInfo
import com.drasano.gallery.enums.ResultType
import com.drasano.gallery.remote.listener.OnInfoLoadListener
import unnamed.ResultListener
import com.drasano.gallery.remote.request.base.IGalleryRequest
import com.drasano.gallery.remote.utils.MediaFileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class TaskLoadSecondPagerAndInfo : IGalleryRequest<
        DownloadRemoteInfo,
        BasePacket2,
        OnInfoLoadListener> {

    /**
     * Status codes that step callbacks send through the channel. The loop's when block maps each
     * one to advancing the item, advancing the child, repeating the item, retrying or stopping,
     * and any other value ends the loop.
     */
    companion object {
        private const val TAG = "TaskLoadSecondPagerAndInfo"
        private const val TASK_EXIT = 0
        private const val TASK_CONTINUE = 1
        private const val TASK_CONTINUE_SUB = 2
        private const val TASK_CONTINUE_NEXT = 3
        private const val TASK_RETRY = -1
        private const val TASK_RETRY_SUB = -2
    }

    /**
     * Both commands are reused across every step and every run, and their replies arrive only
     * through onReceive.
     */
    private val cmdSearchSecondFiles = CMDSearchFiles()
    private val cmdGetFileInfo = CMDGetFileInfo()

    /**
     * Holds the current run from request() until the run ends or sendResult finds the channel
     * closed, and isRunning reports whether it is non-null.
     */
    var job: Job? = null

    var resultListener: OnInfoLoadListener? = null


    // Each step reports its outcome through this channel; the request loop waits on it.
    private var lock: Channel<Int>? = null

    /**
     * Counts failed list fetches for the current item. The failing callback increments it before
     * it sends TASK_RETRY, and it is reset when the item advances.
     */
    private var retryTime = 0
    /**
     * Counts failed detail fetches for the current child, and is reset whenever the child or the
     * item advances.
     */
    private var subRetryTime = 0

    /**
     * True while no run owns the channel, so sendResult from a late callback or from cancel()
     * tears down instead of sending.
     */
    private var isClosedLock = true

    /**
     * Runs in its own IO coroutine because sendResult suspends until the loop receives. The
     * resultListener argument is not used.
     */
    override fun cancel(simpleResultListener: ResultListener<Void?>?) {
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                infoWithTag(TAG, "取消获取子项列表及子项详情")
                cmdSearchSecondFiles.cancel()
                cmdGetFileInfo.cancel()
                // If a run is waiting, the loop receives TASK_EXIT and breaks. If none is running,
                // sendResult takes its closed branch and only clears state.
                sendResult(TASK_EXIT)
            }
        }
    }

    override fun isRunning(): Boolean {
        return job != null
    }

    /**
     * A null requestInfo returns without notifying the listener. Otherwise any previous run is
     * cancelled, the listener is replaced and a fresh loop starts.
     */
    override fun request(requestInfo: DownloadRemoteInfo?, resultListener: OnInfoLoadListener) {
        if (requestInfo == null) return

        job?.cancel()

        this.resultListener = resultListener

        // Started lazily so the job field is assigned before the body runs, because the end-of-run
        // identity check and sendResult's job?.cancel() both read that field.
        job = CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.LAZY) {

            // runCatching swallows any exception from the loop, so the finishing code after it
            // runs whether the loop breaks or throws.
            runCatching {
                // Channel() has no buffer, so every send waits until the loop reaches
                // receiveCatching.
                if (lock == null) {
                    lock = Channel()
                }
                isClosedLock = false
                // index walks items up to end inclusive, and indexSub walks the current item's
                // children, restarting at zero whenever index advances.
                var index = requestInfo.start
                var indexSub = 0
                // Stops at end or at the list's last element, whichever comes first. With start 2,
                // end 10 and 6 items, indices 2 through 5 are visited.
                while (
                    index <= requestInfo.end &&
                    requestInfo.list.size > index
                ) {
                    infoWithTag(
                        TAG,
                        "获取子项列表及子项详情 index:$index end:${requestInfo.end} size:${requestInfo.list.size}"
                    )
                    val item = requestInfo.list[index]
                    val total = item.secondPager.searchTotal
                    // An item still needs paging when its total is unknown or differs from the
                    // number of children held, unless lastRemotePath equals the item's own path,
                    // which marks the end of the listing. Example: total 40, 30 children and
                    // lastRemotePath at the 30th child requests the next page.
                    if ((total == null || total != item.secondPager.searchList.size) &&
                        item.secondPager.lastRemotePath != item.remotePath
                    ) {
                        // A non-empty lastRemotePath means a page was already loaded, so the
                        // search resumes from the last child seen rather than from the item's
                        // path.
                        if (!item.secondPager.lastRemotePath.isNullOrEmpty()) {
                            infoWithTag(
                                TAG,
                                "请求下一页 lastRemotePath:${item.secondPager.lastRemotePath}"
                            )
                            val searchFiles = FileSearchConditions().also {
                                // Pages hold up to 15 entries. Media type, capture mode and
                                // subsearch are set only when the item has a fileType.
                                it.searchNum = 15
                                item.fileType?.let { fileType ->
                                    it.mediatype = fileType.mediaType
                                    it.capmode = fileType.capMode
                                    it.subsearch = 1
                                }
                                it.filepath = item.secondPager.lastRemotePath
                            }
                            cmdSearchSecondFiles.request(searchFiles) { result, baseInfo ->
                                val items = baseInfo?.fileItems
                                if (result.isSuccess() && items != null) {
                                    if (items.isNotEmpty()) {
                                        val newList =
                                            MediaFileUtils.fileItemsToRemoteFiles(
                                                item.remotePath,
                                                items
                                            )
                                        // State changes and the status send run in a child
                                        // coroutine of the run, so the callback itself does not
                                        // suspend.
                                        launch {
                                            val secondPager = item.secondPager
                                            // Entries already held are not added again.
                                            newList.forEach { file ->
                                                if (!secondPager.searchList.contains(file)) {
                                                    secondPager.searchList.add(file)
                                                }
                                            }
                                            // The last new entry becomes the resume point for the
                                            // next page. TASK_CONTINUE_NEXT then makes the loop
                                            // re-check the same item.
                                            secondPager.lastRemotePath = newList.last().remotePath
                                            sendResult(TASK_CONTINUE_NEXT)
                                        }
                                    } else {
                                        launch {
                                            // An empty page sets the end marker to the item's
                                            // path. The paging condition is then false on the next
                                            // pass, so the item moves on to details even if the
                                            // total was never reached.
                                            item.secondPager.lastRemotePath = item.remotePath
                                            sendResult(TASK_CONTINUE_NEXT)
                                        }
                                    }
                                } else {
                                    launch {
                                        // Counted before sending so that the loop's limit check
                                        // sees this failure.
                                        retryTime++
                                        sendResult(TASK_RETRY)
                                    }
                                }
                            }
                        } else {
                            item.remotePath?.let {
                                // The normalized path is used only as the search start, while
                                // children are built against the raw remotePath.
                                val firstPagePath = MediaFileUtils.normalizePath(it)
                                infoWithTag(TAG, "请求第一页 firstPagePath:${firstPagePath}")
                                val searchFiles = FileSearchConditions().also {
                                    it.searchNum = 15
                                    item.fileType?.let { fileType ->
                                        it.mediatype = fileType.mediaType
                                        it.capmode = fileType.capMode
                                        it.subsearch = 1
                                    }
                                    it.filepath = firstPagePath
                                }
                                cmdSearchSecondFiles.request(searchFiles) { result, baseInfo ->
                                    val items = baseInfo?.fileItems
                                    if (result.isSuccess() && items != null) {
                                        if (items.isNotEmpty()) {
                                            val newList =
                                                MediaFileUtils.fileItemsToRemoteFiles(
                                                    it, items
                                                )
                                            launch {
                                                val secondPager = item.secondPager
                                                // A first page replaces any children already held
                                                // and records the reported total, which the paging
                                                // condition later compares against.
                                                secondPager.searchList.clear()
                                                secondPager.searchList.addAll(newList)
                                                secondPager.searchTotal = baseInfo?.total
                                                secondPager.lastRemotePath = newList.last().remotePath
                                                sendResult(TASK_CONTINUE_NEXT)
                                            }
                                        } else {
                                            // An empty first page reports TASK_CONTINUE, so the
                                            // item is passed over without searchTotal being set.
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
                        }
                    } else {
                        // Detail phase: each pass handles one child, selected by indexSub.
                        if (!item.secondPager.searchList.isNullOrEmpty()) {
                            if (item.secondPager.searchList.size > indexSub) {
                                val subItem = item.secondPager.searchList[indexSub]
                                // Children whose details are already present are skipped without
                                // sending a command.
                                if (!subItem.isGetInfo()) {
                                    subItem.remotePath?.let { path ->
                                        cmdGetFileInfo.request(CamGetFileInfo(path)) { result, info ->
                                            if (result == ResultType.SUCCESS) {
                                                // indexSub is still this child's index here, because
                                                // the loop stays suspended on the channel until this
                                                // callback sends its status. A video reply fills
                                                // videoInfo, and any other successful reply sets
                                                // photoInfo, which is null when info is null.
                                                if (info?.isVideo() == true) {
                                                    item.secondPager.searchList[indexSub].videoInfo =
                                                        info.videoInfo
                                                } else {
                                                    item.secondPager.searchList[indexSub].photoInfo =
                                                        info?.photoInfo
                                                }
                                                launch {
                                                    sendResult(TASK_CONTINUE_SUB)
                                                }
                                            } else {
                                                launch {
                                                    subRetryTime++
                                                    sendResult(TASK_RETRY_SUB)
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    launch {
                                        sendResult(TASK_CONTINUE_SUB)
                                    }
                                }
                            } else {
                                // indexSub past the last child means every child was handled, so
                                // the item is finished.
                                launch {
                                    sendResult(TASK_CONTINUE)
                                }
                            }
                        } else {
                            // An item with no children is finished at once.
                            launch {
                                sendResult(TASK_CONTINUE)
                            }
                        }
                    }
                    infoWithTag(TAG, "检测中")
                    // Suspends until a callback or cancel() delivers a status. A failed result
                    // means the channel was closed or cancelled.
                    val result = lock?.receiveCatching()
                    if (result != null && result.isFailure) {
                        val e = result.exceptionOrNull()
                        infoWithTag(TAG, "发生异常: ${e?.message}")
                        break
                    }
                    when (result?.getOrNull()) {
                        TASK_CONTINUE -> {
                            infoWithTag(TAG, "继续获取子项列表 index$index retryTime:$retryTime")
                            // Copied into vals because the lambda would otherwise capture the var
                            // and could read it after index++. With index 2, the listener receives
                            // 2, not 3.
                            val tempIndex = index
                            val tempItem = item
                            launch(Dispatchers.Main) {
                                this@TaskLoadSecondPagerAndInfo.resultListener?.onItemLoaded(
                                    tempIndex,
                                    tempItem
                                )
                            }
                            index++
                            indexSub = 0
                            subRetryTime = 0
                            retryTime = 0
                        }

                        TASK_CONTINUE_SUB -> {
                            infoWithTag(
                                TAG,
                                "继续获取子项信息 index:$index indexSub${indexSub} subRetryTime:$subRetryTime"
                            )
                            ++indexSub
                            subRetryTime = 0
                        }

                        TASK_RETRY -> {
                            infoWithTag(TAG, "继续获取子项列表")
                            // The item is dropped after its fourth failed fetch, when retryTime
                            // reaches 4. Below that, the same item is requested again on the next
                            // pass.
                            if (retryTime > 3) {
                                retryTime = 0
                                ++index
                            }
                        }

                        TASK_RETRY_SUB -> {
                            infoWithTag(TAG, "重新获取子项信息")
                            // Likewise, a child is skipped after four failed detail fetches and
                            // otherwise requested again.
                            if (subRetryTime > 3) {
                                subRetryTime = 0
                                ++indexSub
                            }
                        }

                        TASK_EXIT -> {
                            infoWithTag(TAG, "结束子项列表及子项详情获取")
                            break
                        }

                        // Nothing advances here. The next pass re-evaluates the same item and
                        // either fetches another page or switches to details.
                        TASK_CONTINUE_NEXT -> {
                            infoWithTag(
                                TAG,
                                "获取下一页子项列表 last:${item.secondPager.lastRemotePath}"
                            )
                        }

                        else -> {
                            // A null status, as when the channel is gone, also lands here and ends
                            // the run.
                            infoWithTag(TAG, "获取子项列表及子项详情异常")
                            break
                        }
                    }

                }

            }

            infoWithTag(TAG, "获取子项列表及子项详情完成")
            // On the main thread, the listener is told that loading finished and is then cleared.
            launch(Dispatchers.Main) {
                this@TaskLoadSecondPagerAndInfo.resultListener?.onLoadFinished()
                this@TaskLoadSecondPagerAndInfo.resultListener = null
            }
            // Only the run still recorded in job tears down the shared state, so an earlier run
            // that ends after a new request does not close the newer run's channel or clear its
            // job.
            if (job === coroutineContext[Job]) {
                isClosedLock = true
                lock?.cancel()
                lock = null
                job = null
            }
            infoWithTag(TAG, "获取子项列表及子项详情结束")

        }
        // Starts the body only now that job holds this coroutine.
        job?.start()
    }

    /**
     * Both timing values come from the interface defaults.
     */
    override fun getRetryTime(): Long {
        return super.getRetryTime()
    }

    override fun getCmdTimeout(): Long {
        return super.getCmdTimeout()
    }

    /**
     * Search replies go to the list command and file info replies go to the info command. Any
     * other packet type is ignored.
     */
    override fun onReceive(response: BasePacket2) {

        if (response is CamRevSearchFile) {
            cmdSearchSecondFiles.onReceive(response)
        } else if (response is CamRevFileInfo) {
            cmdGetFileInfo.onReceive(response)
        }
    }

    override fun onTimeout() {
        super.onTimeout()
    }


    /**
     * Delivers a status to the waiting loop. When no run owns the channel, or the channel is
     * missing or closed, it tears down instead: it marks the channel closed, cancels it and the
     * current job, and clears both. runCatching discards any exception from send.
     */
    suspend fun sendResult(status: Int) {
        runCatching {
            if (isClosedLock || lock?.isClosedForSend != false) {
                isClosedLock = true
                lock?.cancel()
                lock = null
                job?.cancel()
                job = null
                return
            }
            // Suspends until the loop receives, because the channel has no buffer.
            lock?.send(status)
        }
    }

}
