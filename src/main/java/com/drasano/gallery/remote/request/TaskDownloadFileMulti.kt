/*
 * Downloads a queue of remote gallery files one at a time, each over the WiFi TCP command when
 * TcpClient reports a connection and over the USB command otherwise. request starts one IO
 * coroutine that picks the next pending item or sub-item, checks free storage and starts its
 * transfer. It then suspends on the lock channel until a callback sends TASK_CONTINUE or TASK_EXIT
 * through sendResult. The per-file listener updates the queued items' download state and relays
 * item, sub-item and overall progress to the caller's listener. When the loop ends, it reports
 * overall success or failure from downloadedLen and totalLen, then resets the queue, listener,
 * channel and job so request can run again.
 */
package com.drasano.gallery.remote.request

import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.DownloadProgressInfo
import com.drasano.gallery.bean.ItemDownloadBean
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.remote.listener.OnMultiFilDownloadProgressListener
import com.drasano.gallery.remote.listener.OnSingleFileDownloadListener
import com.drasano.gallery.remote.request.base.IGalleryRequest
import com.drasano.gallery.remote.utils.MediaFileUtils
import com.drasano.sc.system.SystemPropertiesHelper
import com.drasano.sc.utils.SdCardManager
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import unnamed.BasePacket2
import unnamed.CamRevCancelDownload
import unnamed.CamRevDownloadFile
import unnamed.ResultListener
import unnamed.StorageSpace
import unnamed.TcpClient

/**
 * One instance runs at most one download loop at a time; job, lock, isClosedLock and
 * currentDownloadFile are shared between that loop, the command callbacks and the public cancel
 * and remove methods.
 */
class TaskDownloadFileMulti : IGalleryRequest<ArrayList<RemoteFileItem>, BasePacket2, OnMultiFilDownloadProgressListener> {
    private val TAG = "TaskDownloadFileMulti"

    /**
     * Top-level items to download; sub-items live inside each item's downloadSubItemList rather
     * than in this queue, so its size is the file count shown in overall progress.
     */
    var downloadList: LinkedBlockingQueue<RemoteFileItem> = LinkedBlockingQueue()

    private val cmdDownloadFile = CMDDownloadFileTotal()
    private val cmdWifiDownloadFileTotal = CMDWifiDownloadFileTotal()
    private val cmdCancelDownload = CMDCancelDownload()
    private var job: Job? = null
    /**
     * True whenever no loop is waiting on lock; sendResult checks it to drop a result and tear
     * down instead of sending.
     */
    private var isClosedLock = true

    /**
     * Rendezvous channel created by the loop: send suspends until the loop's receiveCatching takes
     * the value, so each result is handed over directly.
     */
    private var lock: Channel<Int>? = null

    // 任务的执行控制
    companion object {
        /**
         * Values passed through lock: TASK_EXIT ends the loop, TASK_CONTINUE lets it pick the next
         * item.
         */
        private const val TASK_EXIT = 0
        private const val TASK_CONTINUE = 1
    }

    /**
     * 取消任务
     */
    override fun cancel(simpleResultListener: ResultListener<Void?>?) {
        // Stops whichever transfer type is active, then tells the loop to exit; because send waits
        // for the loop to receive, the queue is cleared and the listener called only after the
        // exit has been handed over, or right away if no loop is waiting.
        CoroutineScope(Dispatchers.IO).launch {
            if (TcpClient.getInstanceLazy().isConnected()) {
                cmdWifiDownloadFileTotal.cancel()
            } else {
                cmdDownloadFile.cancel()
            }

            sendResult(TASK_EXIT)
            downloadList.clear()

            simpleResultListener?.onResult(null)
        }
    }

    private var downloadListener: OnMultiFilDownloadProgressListener? = null

    // 获取下一个可执行文件
    private val nextItem: RemoteFileItem?
        get() {
            // Scans in queue order: an item with sub-items yields its next sub-item from
            // getNextSubItem and is skipped once that returns null; an item without sub-items is
            // returned while not yet downloaded. Null means nothing is left, which ends the loop.
            if (downloadList.isNotEmpty()) {
                for (remoteFileItem in downloadList) {
                    if (remoteFileItem.downloadSubItemList.isNotEmpty()) {
                        val nextSubItem = remoteFileItem.getNextSubItem()
                        if (nextSubItem != null) return nextSubItem
                        continue
                    }
                    if (!remoteFileItem.isDownloaded()) {
                        return remoteFileItem
                    }
                }
            }
            return null
        }

    // 获取当前下载的主item
    private fun getCurrentMainItem(currentItem: RemoteFileItem): Pair<Int, RemoteFileItem> {
        // A sub-item names its parent through superRemotePath; the parent is looked up in the
        // queue by remotePath and its position counted in iteration order. An item without a
        // parent, or whose parent is no longer queued, maps to itself with the index from
        // getCurrentIndex.
        return if (!currentItem.superRemotePath.isNullOrEmpty()) {
            var index = 0
            for (next in downloadList) {
                if (currentItem.superRemotePath == next.remotePath) {
                    return Pair(index, next)
                }
                index++
            }
            Pair(getCurrentIndex(currentItem), currentItem)
        } else {
            Pair(getCurrentIndex(currentItem), currentItem)
        }
    }

    private var currentDownloadFile: RemoteFileItem? = null

    /**
     * Position of the item within a snapshot copy of the queue, or 0 when MediaFileUtils finds
     * none.
     */
    private fun getCurrentIndex(currentItem: RemoteFileItem): Int =
        MediaFileUtils.getPositionOfRemoteFileList(
            ArrayList(downloadList.toList()), currentItem
        ) ?: 0

    /**
     * Snapshot list, so callers iterating it are not affected by later queue changes.
     */
    val downloadTaskList get() = downloadList.toList()

    /**
     * Job is set when request starts the loop and cleared when the loop finishes or when
     * sendResult finds the channel closed.
     */
    override fun isRunning(): Boolean {
        return job != null
    }

    fun removeDownloadItem(fileItem: RemoteFileItem) {
        // The parent of the current download is resolved before removal, since afterwards
        // getCurrentMainItem could no longer find it in the queue and would return the sub-item
        // itself.
        val currentDownloadFile = this.currentDownloadFile
        val mainPair = currentDownloadFile?.let { getCurrentMainItem(it) }
        this.downloadList.remove(fileItem)
        val currentMainItem = mainPair?.second ?: return
        //是正在下载的删除，直接取消下载
        if (currentMainItem.isSameFile(fileItem)) {
            // No result is sent to lock here; the loop moves on only when a callback of the
            // cancelled transfer sends one.
            CoroutineScope(Dispatchers.IO).launch {
                if (TcpClient.getInstanceLazy().isConnected()) {
                    cmdWifiDownloadFileTotal.cancel()
                } else {
                    LogUtil.infoWithTag(TAG, "取消下载")
                    cmdDownloadFile.cancel()
                }
            }
        }

    }

    fun addFiles(files: ArrayList<RemoteFileItem>) {
        this.downloadList.addAll(files)
    }

    /**
     * Sub-items are attached to the queued item matching mainItem; if none matches, the files are
     * dropped.
     */
    fun addSubFiles(mainItem: RemoteFileItem, files: ArrayList<RemoteFileItem>) {
        val any = this.downloadList.firstOrNull { it.isSameFile(mainItem) }
        any?.addDownloadSubItemList(files)
    }


    override fun request(list: ArrayList<RemoteFileItem>?, resultListener: OnMultiFilDownloadProgressListener) {
        // A call while a loop is running is ignored, and the queue is replaced rather than
        // appended to.
        if (list == null || job != null) return
        //初始数据
        this.downloadList.clear()
        this.downloadList.addAll(list)
        this.downloadListener = resultListener

        // The launch calls in the loop and in the listener below start children of this job, so a
        // result is sent without blocking whoever invokes the callback, and the job does not
        // complete until those sends finish.
        job = CoroutineScope(Dispatchers.IO).launch {
            var throwable: Throwable? = null
            var hasException = false
            var isExit = false

            // The channel exists before the first transfer starts, so every result sent below has
            // a receiver.
            if (lock == null) lock = Channel()
            isClosedLock = false
            downloadListener?.onDownloadStart()
            //不断从队列取出任务下载，直到队列为空则停止
            do {
                // Each pass handles one item: start its transfer, then wait on lock for its
                // outcome.
                val item = nextItem
                if (item == null) {
                    break
                } else {
                    currentDownloadFile = item
                }

                val downloadItem = currentDownloadFile
                val len = downloadItem?.getDownloadLen()
                // An item whose length is unknown cannot be size-checked, so the loop is told to
                // exit; the receive below then gets TASK_EXIT.
                if (len == null) launch { sendResult(TASK_EXIT) }
                if (downloadItem != null && len != null) {
                    // Free space in bytes: the SD card figure, or internal megabytes times 1024 *
                    // 1024, so 5 MB becomes 5,242,880 bytes to compare with len.
                    val availableStorage =
                        if (SystemPropertiesHelper.isSDStorage()) SdCardManager.getFreeSdCardSize() else StorageSpace.instance.availableMb() * 1024 * 1024
                    if (availableStorage < len) {
                        LogUtil.infoWithTag(TAG, "getAvailableStorage $availableStorage downloadSize $len")
                        // 无剩余空间，发射失败
                        if (TcpClient.getInstanceLazy().isConnected()) {
                            cmdWifiDownloadFileTotal.cancel()
                        } else {
                            cmdDownloadFile.cancel()
                        }
                        launch {
                            sendResult(TASK_EXIT)
                        }
                    } else {

                        LogUtil.infoWithTag(TAG, "开始下载 item ：$downloadItem")
                        // Bytes received for this item only, summed from slice sizes in
                        // onDownloadProgress and added to the already downloaded totals when
                        // reporting.
                        var currentDownloadLen: Long = 0
                        val (currentIndex, currentMainItem) = getCurrentMainItem(downloadItem)
                        // Snapshot of the parent's progress before this item starts; per-parent
                        // progress is this value plus currentDownloadLen against
                        // currentMainItemTotalLen.
                        val currentMainItemLen = currentMainItem.getSubItemDownloadedLen()

                        val currentMainItemTotalLen = currentMainItem.getSubItemTotalLen()
                        // Any non-null superRemotePath marks a sub-item, which selects the
                        // sub-item callbacks below.
                        val isSubItem = downloadItem.superRemotePath != null

                        LogUtil.infoWithTag(
                            TAG,
                            "下载信息 isSubItem:$isSubItem currentIndex:$currentIndex " +
                                    "currentMainItem:$currentMainItem currentMainItemLen:$currentMainItemLen " +
                                    "currentMainItemTotalLen:$currentMainItemTotalLen"
                        )

                        val downloadListener = object : OnSingleFileDownloadListener {
                            override fun onDownloadFailed() {
                                // A failure is reported against the parent as well, then storage
                                // is checked again: too little space stops the whole loop,
                                // otherwise the loop continues with whatever nextItem returns
                                // next.
                                this@TaskDownloadFileMulti.downloadListener?.onItemDownloadFailed(currentMainItem)
                                if (isSubItem) {
                                    this@TaskDownloadFileMulti.downloadListener?.onSubItemDownloadFailed(downloadItem)
                                }
                                //下载失败检测磁盘
                                val availableStorage = if (SystemPropertiesHelper.isSDStorage()) SdCardManager.getFreeSdCardSize() else StorageSpace.instance.availableMb() * 1024 * 1024
                                if (availableStorage < len) {
                                    LogUtil.infoWithTag(TAG, "getAvailableStorage $availableStorage downloadSize $len")
                                    // 无剩余空间，发射失败
                                    if (TcpClient.getInstanceLazy().isConnected()) {
                                        cmdWifiDownloadFileTotal.cancel()
                                    } else {
                                        cmdDownloadFile.cancel()
                                    }
                                    launch { sendResult(TASK_EXIT) }
                                } else {
                                    launch { sendResult(TASK_CONTINUE) }
                                }
                            }

                            override fun onDownloadStart() {
                                if (isSubItem) {
                                    this@TaskDownloadFileMulti.downloadListener?.onSubItemDownloadStart(downloadItem)
                                } else {
                                    this@TaskDownloadFileMulti.downloadListener?.onItemDownloadStart(currentMainItem)
                                }
                            }

                            override fun onDownloadSuccess(path: String) {
                                // For a sub-item the download state is written to every copy
                                // found: the matching entries in the queued parent's
                                // secondPager.searchList and downloadSubItemList, and the item
                                // passed to the command.
                                if (isSubItem) {
                                    //子资源下载成功回调处理:
                                    // 1:根据主资源更新结构信息
                                   val mainItem=  downloadList.firstOrNull { it.remotePath == currentMainItem.remotePath }
                                    if(mainItem!=null){
                                        val subItem1 = mainItem.secondPager.searchList.firstOrNull { it.remotePath == downloadItem.remotePath }
                                        subItem1?.downloadInfo = ItemDownloadBean()
                                        subItem1?.localPath = path
                                        val subItem2 = mainItem.downloadSubItemList.firstOrNull { it.remotePath == downloadItem.remotePath }
                                        subItem2?.downloadInfo = ItemDownloadBean()
                                        subItem2?.localPath = path
                                        downloadItem.downloadInfo = ItemDownloadBean()
                                        downloadItem.localPath = path
                                        this@TaskDownloadFileMulti.downloadListener?.onSubItemDownloaded(downloadItem,path)
                                        // The parent counts as downloaded only once its whole
                                        // second pager is; until then its localPath is cleared, so
                                        // onItemDownloaded receives an empty path.
                                        if(mainItem.isSecondPagerDownloaded()){
                                            mainItem.downloadInfo = ItemDownloadBean()
                                            mainItem.checkDownloaded()
                                        }else{
                                            mainItem.localPath = null
                                        }
                                        this@TaskDownloadFileMulti.downloadListener?.onItemDownloaded(mainItem, mainItem.localPath?:"")
                                    }
                                }else{
                                    // A top-level item is marked on currentMainItem and also on
                                    // any queued item with the same remotePath.
                                    currentMainItem.downloadInfo = ItemDownloadBean()
                                    currentMainItem.localPath = path
                                    val bellItem=  downloadList.firstOrNull { it.remotePath == currentMainItem.remotePath }
                                    bellItem?.downloadInfo = ItemDownloadBean()
                                    bellItem?.localPath = path
                                    this@TaskDownloadFileMulti.downloadListener?.onItemDownloaded(currentMainItem, path)
                                }


                                // Sent after every success so the loop goes on to the next item.
                                launch { sendResult(TASK_CONTINUE) }

                            }


                            override fun onDownloadProgress(downloadInfo: DownloadProgressInfo) {
                                // Three levels are reported. Overall: currentIndex + 1 of fileNum
                                // files and downloadedLen + currentDownloadLen of totalLen bytes,
                                // so the second of 3 files with 1000 bytes done before and 200 now
                                // reads 2/3 and 1200. Per parent: one of one, with its own counts.
                                // Raw progress is passed through only for sub-items.
                                currentDownloadLen += downloadInfo.sliceDownloadBytes
                                // 总体 进度
                                this@TaskDownloadFileMulti.downloadListener?.onDownloadProgress(
                                    DownloadProgressInfo(
                                        downloadInfo.speed, currentIndex + 1,
                                        fileNum, downloadedLen + currentDownloadLen, totalLen, 0L
                                    )
                                )
                                // 当前主文件(有哪一个文件的附属文件）下载 进度
                                this@TaskDownloadFileMulti.downloadListener?.onItemDownloadProgress(
                                    currentMainItem, DownloadProgressInfo(
                                        downloadInfo.speed,
                                        1,
                                        1,
                                        currentMainItemLen + currentDownloadLen,
                                        currentMainItemTotalLen,
                                        0L
                                    )
                                )
                                // 当前子资源下载进度
                                if (isSubItem) {
                                    this@TaskDownloadFileMulti.downloadListener?.onSubItemDownloadProgress(downloadItem, downloadInfo)
                                }
                            }
                        }

                        val isConnectedTCP = TcpClient.getInstanceLazy().isConnected()
                        // Transport is chosen per item, so a connection change between items
                        // switches transport for the next one.
                        if (isConnectedTCP) {
                            LogUtil.infoWithTag(TAG, "开始WIFI快传下载")
                            cmdWifiDownloadFileTotal.request(downloadItem, downloadListener)
                        } else {
                            LogUtil.infoWithTag(TAG, "开始USB下载")
                            cmdDownloadFile.request(downloadItem, downloadListener)
                        }

                    }
                }



                LogUtil.infoWithTag(TAG, "检测中")
                // Suspends until a callback, cancel or one of the exit paths above sends a value.
                // If lock is null the result is null, neither branch below matches and the loop
                // picks again.
                val result = this@TaskDownloadFileMulti.lock?.receiveCatching()
                // A closed channel ends the loop as an exception, keeping its cause for the log.
                if (result != null && result.isClosed) {
                    hasException = true
                    throwable = result.exceptionOrNull()
                    break
                }

                val taskSwitchResult = result?.getOrNull()
                LogUtil.infoWithTag(TAG, "检测到结果 result: $taskSwitchResult")
                if (taskSwitchResult == TASK_CONTINUE) {
                    LogUtil.infoWithTag(TAG, "继续下载")
                } else if (taskSwitchResult == TASK_EXIT) {
                    isExit = true
                    break
                }

            } while (!isExit)

            when {
                hasException -> LogUtil.infoWithTag(TAG, "发生异常: ${throwable?.message}")
                isExit -> LogUtil.infoWithTag(TAG, "退出下载")
            }

            // Overall success needs a non-zero downloaded total equal to totalLen; an empty queue,
            // zero lengths or any shortfall report failure.
            LogUtil.infoWithTag(TAG, "下载结束 downloadedLen:$downloadedLen  TotalLen:$totalLen")
            // 已下载长度等于总长度
            if (downloadedLen != 0.toLong() && downloadedLen == totalLen) {
                LogUtil.infoWithTag(TAG, "所有素材下载完成")
                this@TaskDownloadFileMulti.downloadListener?.onDownloadSuccess()
            } else {
                LogUtil.infoWithTag(TAG, "下载失败")
                this@TaskDownloadFileMulti.downloadListener?.onDownloadFailed()
            }
            //清空所有下载记录
            downloadList.clear()
            // Resetting the shared state lets a later request start a new loop; isClosedLock is
            // set before the channel is cancelled so sendResult stops sending into it.
            downloadListener = null
            //关闭锁
            isClosedLock = true
            this@TaskDownloadFileMulti.lock?.cancel()
            this@TaskDownloadFileMulti.lock = null
            job = null
        }
    }

    /**
     * Counts top-level queue entries only, so sub-items do not add to the file count.
     */
    private val fileNum: Int
        get() = downloadList.size


    private val totalLen: Long
        get() {
            // Bytes to download: a ball item counts its remoteInfo length, an item with sub-items
            // the sum of their lengths, and any other item its own length; unknown lengths are
            // skipped, so an item with sub-items of 100 and 50 adds 150.
            var totalLen: Long = 0
            for (item in downloadList) {
                if (item.isBall()) {
                    totalLen += item.remoteInfo?.getDownloadLen()?.toLong() ?: continue
                } else {
                    if (item.downloadSubItemList.isNotEmpty()) {
                        item.downloadSubItemList.forEach {
                            totalLen += (it.getDownloadLen() ?: return@forEach).toLong()
                        }
                    } else {
                        totalLen += (item.getDownloadLen() ?: continue).toLong()
                    }
                }
            }
            return totalLen
        }

    private val downloadedLen: Long
        get() {
            var downloadedLen: Long = 0
            for (item in downloadList) {
                // A secondary item counts each downloaded sub-item, or itself when it has none;
                // any other item counts, once downloaded, its remoteInfo length if it is a ball,
                // else its own length.
                if (item.isSecondaryItem()) {
                    if (item.downloadSubItemList.isNotEmpty()) {
                        item.downloadSubItemList.forEach {
                            if (it.isDownloaded()) {
                                val downloadLen = it.getDownloadLen() ?: return@forEach
                                downloadedLen += downloadLen.toLong()
                            }
                        }
                    } else {
                        if (item.isDownloaded()) {
                            val downloadLen = item.getDownloadLen() ?: continue
                            downloadedLen += downloadLen.toLong()
                        }
                    }
                } else {
                    if (item.isDownloaded()) {
                        if (item.isBall()) {
                            val downloadLen = item.remoteInfo?.getDownloadLen() ?: continue
                            downloadedLen += downloadLen.toLong()
                        } else {
                            val downloadLen = item.getDownloadLen() ?: continue
                            downloadedLen += downloadLen.toLong()
                        }
                    }
                }

            }
            return downloadedLen
        }


    /**
     * Routes camera packets: download data to the USB command and cancel acknowledgements to the
     * cancel command; other packet types are ignored.
     */
    override fun onReceive(response: BasePacket2) {
        when (response) {
            is CamRevDownloadFile -> cmdDownloadFile.onReceive(response)
            is CamRevCancelDownload -> cmdCancelDownload.onReceive(response)
        }
    }


    fun interruptDownload(result: ResultListener<Void?>) {
        //wifi 下载取消
        if (TcpClient.getInstanceLazy().isConnected()) {
            // The WiFi cancel reports completion on the main dispatcher; the USB path calls result
            // from the cancel request's callback directly.
            cmdWifiDownloadFileTotal.cancel {
                CoroutineScope(Dispatchers.Main).launch {
                    result.onResult(null)
                }
            }
        } else {
            //usb 下载取消
            cmdCancelDownload.request(null) { _, _ -> result.onResult(null) }
        }
    }

    /**
     * Hands a TASK_ value to the waiting loop. If no loop is listening, the channel and job are
     * torn down instead and the value is dropped. runCatching swallows any failure from send, and
     * the return inside it leaves sendResult because runCatching is inline.
     */
    suspend fun sendResult(failure: Int) {
        // 发送的时候发现通道已经关闭，则可以认为已经执行完成
        runCatching {
            val channel = lock
            if (isClosedLock || channel == null || channel.isClosedForSend) {
                //关闭锁
                isClosedLock = true
                this.lock?.cancel()
                this.lock = null
                job?.cancel()
                job = null
                return
            }
            this.lock?.send(failure)
        }
    }

}
