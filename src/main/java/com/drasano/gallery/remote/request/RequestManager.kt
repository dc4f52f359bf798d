/*
 * Sends the gallery's remote file requests to the camera through one shared RequestManager. Each
 * request kind (enter or quit gallery, file count, search, delete, collect, thumbnail, preview,
 * info, download) has a reusable command or task object in a field, and search has three. Public
 * methods build the protocol send entities from RemoteFileItem lists. They then guard or cancel
 * the matching object and wrap the caller's listener in an OnRequestResultListener or a
 * task-specific listener. Page loads go through three SingleTaskQueue instances and most other
 * loads through fresh Dispatchers.Default coroutines. onReceiveDataFromCamera feeds thumbnail and
 * download data straight to their tasks, then posts every message to the main thread.
 */
package com.drasano.gallery.remote.request

import com.torrelin.protocol.data.recv.camera.gallery.CamRevOnDemand
import android.text.TextUtils
import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.recv.camera.gallery.CamRevCollectFiles
import com.torrelin.protocol.data.recv.camera.gallery.CamRevRemoteDetailInfo
import com.torrelin.protocol.data.send.entity.CamGetFileInfo
import com.torrelin.protocol.data.send.entity.CamGetFileThumbnail
import com.torrelin.protocol.data.send.entity.CameraDeleteFile
import com.torrelin.protocol.data.send.entity.CollectFiles
import com.torrelin.protocol.data.send.entity.CollectItem
import com.torrelin.protocol.data.send.entity.FileSearchConditions
import com.drasano.gallery.bean.DownloadRemoteInfo
import com.drasano.gallery.bean.GetThumbnailInfo
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.enums.ImageRatio
import com.drasano.gallery.enums.GalleryType
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.enums.ResultType
import com.drasano.gallery.remote.listener.OnInfoLoadListener
import com.drasano.gallery.remote.listener.OnMultiFilDownloadProgressListener
import com.drasano.gallery.remote.listener.OnRequestResultListener
import com.drasano.gallery.remote.request.task.SingleTaskQueue
import com.drasano.gallery.remote.utils.MediaFileUtils
import com.drasano.sc.system.SystemPropertiesHelper
import com.drasano.sc.utils.SdCardManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.BasePacket2
import unnamed.DELETE_OPT_TYPE
import unnamed.CamRevDownloadFile
import unnamed.CameraDataListener
import unnamed.DeviceMemory
import unnamed.LocalSearchType
import unnamed.FileThumbnailResponse
import unnamed.ResultListener

/**
 * Singleton that owns one reusable object per request kind; most public methods check or cancel
 * that object before reusing it.
 */
class RequestManager : CameraDataListener {

    companion object {
        private const val TAG = "RequestManager"

        /**
         * Renames the JVM getter to sharedInstance so it does not clash with the getInstance
         * function below.
         */
        @get:JvmName("sharedInstance")
        val instance: RequestManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { RequestManager() }

        /**
         * Lets Java callers use RequestManager.getInstance() as a static call.
         */
        @JvmStatic
        fun getInstance(): RequestManager = instance
    }

    /** 任务队列 */
    private var singleTaskQueue = SingleTaskQueue()

    /** 任务队列 */
    private var singleSecondTaskQueue = SingleTaskQueue()
    /**
     * With the two queues above, each queue runs one kind of load: singleTaskQueue for
     * loadMorePage, singleSecondTaskQueue for loadSecondarySearchPage and this one for
     * loadMoreSecondPager.
     */
    private var singleSecondListQueue = SingleTaskQueue()


    /** 进入图库 */
    val cmdEnterGallery = CMDEnterGallery()

    /** 退出图库 */
    val cmdQuitGallery = CMDQuitGallery()

    /** 获取文件数量 */
    val cmdGetFileNum = CMDGetFileNum()

    /** 删除文件 */
    val cmdDeleteFile = CMDDeleteFile()

    /** 搜索文件 */
    val cmdSearchFiles = CMDSearchFiles()

    /** 搜索文件,搜索按钮筛选功能 */
    val cmdRealSearchFiles = CMDSearchFiles()

    /** 搜索文件里的二级目录 */
    val cmdSearchSecondFiles = CMDSearchFiles()

    /** 获取 OnDemand 信息的指令 */
    val cmdOnDemand = CMDOnDemand()

    /** 收藏文件 */
    val cmdCollectFile = CMDCollectFiles()

    /** 获取文件信息 */
    val cmdRemoteInfo = CMDGetRemoteInfo()


    /** 加载更多页的任务 */
    val taskLoadMorePage = TaskLoadMorePage()


    /** 加载缩略图和文件信息的任务 */
    val taskLoadInfoAndThumbnail = TaskLoadInfoAndThumbnail()

    /** 加载二级目录的任务 */
    val taskLoadSecondPager = TaskLoadSecondPager()

    /** 加载二级界面的任务 */
    val taskLoadSingleSecondPager = TaskLoadSingleSecondPager()

    /** 加载文件信息任务 */
    val taskLoadRemoteInfo = TaskLoadRemoteInfo()


    /** 加载预览任务 */
    val taskLoadInfoAndPreview = TaskLoadInfoAndPreview()


    /** 停止获取缩略图的指令 */
    val cmdStopGetPreview = CMDStopGetThumbnail()


    /** 下载文件指令 */
    val taskDownloadFileMulti = TaskDownloadFileMulti()


    /** 加载二级列表及其文件信息的任务 */
    val taskLoadSubListAndInfo = TaskLoadSecondPagerAndInfo()


    /**
     * 请求相机进入图库
     */
    fun enterGallery(resultListener: ResultListener<Boolean>, flag: Int) {
        LogUtil.infoWithTag(TAG, "请求进入图库 Enter:${cmdEnterGallery.isRunning()} Quit:${cmdQuitGallery.isRunning()} flag:${flag}")

        //任意一个在执行则不操作
        if (cmdQuitGallery.isRunning() || cmdEnterGallery.isRunning()) {
            // Dropped call: resultListener is never invoked, so a caller waiting on it gets no
            // reply while either gallery command runs.
            return
        }

        // The request body is null, and only an exact ResultType.SUCCESS maps to true.
        cmdEnterGallery.request(null, OnRequestResultListener { type, _ ->
            resultListener.onResult(type == ResultType.SUCCESS)
        })
    }

    /**
     * 请求相机退出图库
     */
    fun quitGallery(resultListener: ResultListener<Boolean>, flag: Int) {
        LogUtil.infoWithTag(TAG, "请求退出图库 Enter:${cmdEnterGallery.isRunning()} Quit:${cmdQuitGallery.isRunning()}  flag:${flag}")

        //任意一个在执行则不操作
        if (cmdQuitGallery.isRunning() || cmdEnterGallery.isRunning()) {
            return
        }

        // Uses type.isSuccess() rather than the exact SUCCESS comparison made in enterGallery.
        cmdQuitGallery.request(null, OnRequestResultListener { type, _ ->
            resultListener.onResult(type.isSuccess())
        })
    }

    /**
     * 获取相机里的文件数
     */
    fun getFileNum(resultListener: ResultListener<Any?>) {
        // The result is passed on without looking at the result type, so the listener gets it even
        // when the request failed.
        cmdGetFileNum.request(null, OnRequestResultListener { _, result ->
            resultListener.onResult(result)
        })
    }

    /**
     * 请求删除文件
     */
    fun deleteFiles(needDeleteItems: ArrayList<RemoteFileItem>, optType: Int, resultListener: ResultListener<Boolean>) {

        //任意一个在执行则不删除
        if (cmdDeleteFile.isRunning()) {
            // Only one delete runs at a time; a second call returns without calling
            // resultListener.
            return
        }

        val filePathList = ArrayList<String>()
        needDeleteItems.forEach {
            // Every item must have a remotePath: a null one throws NullPointerException here,
            // before any request is sent.
            filePathList.add(it.remotePath!!)
        }

        // optType goes straight to the camera, while the delete variant below always sends
        // DELETE_OPT_TYPE.
        val cameraDeleteFile = CameraDeleteFile(filePathList, optType)
        cmdDeleteFile.request(cameraDeleteFile, OnRequestResultListener { type, _ ->
            resultListener.onResult(type.isSuccess())
        })

    }

    /** Deletes a selection of the given list from the drone's card; the listener gets the request's result. */
    fun delete(loadType: LoadType, galleryType: GalleryType, items: ArrayList<RemoteFileItem>, resultListener: (ResultType) -> Unit) {
        if (cmdDeleteFile.isRunning()) {
            // Same single-delete guard as deleteFiles; the listener is not called when the call is
            // dropped.
            return
        }
        // Unlike deleteFiles, items with a null remotePath are skipped instead of throwing; e.g.
        // three items with one null path send two paths.
        val paths = ArrayList(items.mapNotNull { it.remotePath })
        cmdDeleteFile.request(CameraDeleteFile(paths, DELETE_OPT_TYPE), OnRequestResultListener { type, _ ->
            resultListener(type)
        })
    }

    /**
     * 请求收藏和取消收藏
     */
    fun collect(items: ArrayList<RemoteFileItem>, isCollect: Boolean, resultListener: ResultListener<CamRevCollectFiles?>) {

        //执行中不收藏
        if (cmdCollectFile.isRunning()) {
            // While a collect request runs, further calls are dropped and resultListener is not
            // called.
            return
        }

        val itemList = ArrayList<CollectItem>()
        items.forEach {
            // Items without a remotePath are skipped; if none remain, the request is still sent
            // with an empty CollectItem list.
            val remotePath = it.remotePath ?: return@forEach
            // 1 marks the file as collected and 0 removes the mark, for every item in this call.
            itemList.add(CollectItem(remotePath, if (isCollect) 1 else 0))
        }
        val collectFile = CollectFiles(itemList)
        cmdCollectFile.request(collectFile, OnRequestResultListener { _, result ->
            resultListener.onResult(result)
        })
    }

    /**
     * 请求下载多个文件
     */
    fun download(needDownloadItems: ArrayList<RemoteFileItem>, resultListener: OnMultiFilDownloadProgressListener) {

        //执行中不下载
        if (taskDownloadFileMulti.isRunning()) {
            // A second download call while one runs is dropped; addDownloadFiles is the way to
            // extend the running one.
            return
        }
        taskDownloadFileMulti.request(needDownloadItems, resultListener)
    }

    /**
     * 向已在下载中的文件列表添加新的文件下载
     */
    fun addDownloadFiles(needDownloadItems: ArrayList<RemoteFileItem>) {

        //下载中才添加
        if (taskDownloadFileMulti.isRunning()) {
            // When no download is running the items are discarded without notice, so a download
            // must be started first.
            taskDownloadFileMulti.addFiles(needDownloadItems)
        }
    }

    /**
     * 向已在下载中的列表添加二级项下载
     */
    fun addDownloadSubFiles(mainItem: RemoteFileItem, needDownloadItems: ArrayList<RemoteFileItem>) {
        //下载中才添加
        if (taskDownloadFileMulti.isRunning()) {
            // mainItem names the parent entry that the sub items are added under in the running
            // download.
            taskDownloadFileMulti.addSubFiles(mainItem, needDownloadItems)
        }
    }

    /**
     * 请求取消下载
     */
    fun cancelDownload(result: ResultListener<Void?>) {
        // Order matters: the task is cancelled first, then the transfer is interrupted, and only
        // after both callbacks does result receive null.
        taskDownloadFileMulti.cancel {
            taskDownloadFileMulti.interruptDownload {
                result.onResult(null)
            }
        }
    }

    /**
     * 删除下载队列中的下载项
     */
    fun cancelDownloadItem(fileItem: RemoteFileItem) {
        taskDownloadFileMulti.removeDownloadItem(fileItem)
    }

    /**
     * 获取下载列表
     */
    fun getDownloadList(): List<RemoteFileItem> {
        return taskDownloadFileMulti.downloadTaskList
    }


    /**
     * 请求加载预览图
     */
    fun getFileInfoAndPreview(item: RemoteFileItem, resultListener: ResultListener<RemoteFileItem>) {
        // Runs on a Default coroutine, so the call returns at once and a null remotePath throws
        // inside the coroutine rather than to the caller.
        CoroutineScope(Dispatchers.Default).launch {
            // The third argument is 1 for photos and 0 otherwise; the second is always sent as 0.
            val getThumbnail = CamGetFileThumbnail(item.remotePath!!, 0, if (item.isPhoto()) 1 else 0)
            taskLoadInfoAndPreview.request(GetThumbnailInfo(item, getThumbnail), GetFileInfoAndPreviewListener(resultListener))
        }
    }

    /**
     * 判断是否正执行中
     */
    fun isLoadPreview() = taskLoadInfoAndPreview.isRunning()

    /**
     * 取消预览
     */
    fun cancelLoadPreview() {
        // Like the cancel helpers below, this checks isRunning first so an idle task is not
        // cancelled.
        if (isLoadPreview()) {
            taskLoadInfoAndPreview.cancel()
        }
    }

    /**
     * 取消加载文件信息
     */
    fun cancelLoadRemoteInfo() {
        if (taskLoadRemoteInfo.isRunning()) {
            taskLoadRemoteInfo.cancel()
        }
    }

    /**
     * 取消加载二级目录
     */
    fun cancelLoadSecondPager() {
        if (taskLoadSecondPager.isRunning()) {
            taskLoadSecondPager.cancel()
        }
    }

    /**
     * 取消加载缩略图
     */
    fun cancelLoadThumbnail() {
        if (taskLoadInfoAndThumbnail.isRunning()) {
            taskLoadInfoAndThumbnail.cancel()
        }
    }

    /**
     * 取消加载二级列表及其文件信息
     */
    fun cancelSubListAndInfo() {
        if (taskLoadSubListAndInfo.isRunning()) {
            taskLoadSubListAndInfo.cancel()
        }
    }

    /**
     * 请求文件的 OnDemand 信息
     */
    fun getOnDemand(filePath: String, resultListener: ResultListener<CamRevOnDemand?>) {
        // The path is wrapped in CamGetFileInfo, and the OnDemand result, possibly null, is passed
        // on unchecked.
        cmdOnDemand.request(CamGetFileInfo(filePath), OnRequestResultListener { _, result ->
            resultListener.onResult(result)
        })
    }


    /**
     * 通过文件路径请求文件信息。
     *
     * @param filePath       文件路径
     * @param resultListener 结果回调
     */
    fun getRemoteInfo(filePath: String, resultListener: ResultListener<CamRevRemoteDetailInfo?>) {
        // A one-element path list is sent, and the detail info reaches the listener unchecked,
        // possibly null.
        cmdRemoteInfo.request(arrayListOf(filePath), OnRequestResultListener() { _, remoteDetailInfo ->
            resultListener.onResult(remoteDetailInfo)
        })
    }


    /**
     * 加载更多数据
     */
    fun loadMorePage(loadType: LoadType, lastRemotePath: String?, resultListener: ResultListener<ArrayList<RemoteFileItem>?>) {
        LogUtil.infoWithTag(TAG, "请求素材列表 loadType:$loadType lastRemotePath:$lastRemotePath")
        // Queued so page loads go out one after another; the queue hands in the callback it, which
        // the listener below invokes.
        singleTaskQueue.addTask {
            if (cmdSearchFiles.isRunning()) {
                // The same cmdSearchFiles object serves every page, so an earlier search still
                // running is cancelled and given 200 ms before reuse.
                cmdSearchFiles.cancel()
                delay(200L)
            }
            // Each page asks the camera for at most 15 files.
            val pageSize: Short = 15
            val conditions = FileSearchConditions()
            conditions.searchNum = pageSize
            when (loadType) {
                LoadType.ALL -> {
                    conditions.mediatype = LocalSearchType.ALL.value
                }
                LoadType.VIDEO -> {
                    conditions.mediatype = LocalSearchType.VIDEO_ALL.value
                }
                LoadType.PHOTO -> {
                    conditions.mediatype = LocalSearchType.PHOTO_ALL.value
                }
                // The collected view filters only by star and leaves mediatype unset; any other
                // load type sets neither filter.
                LoadType.COLLECT -> {
                    conditions.star = 1
                }
                else -> {}
            }
            // A null or empty lastRemotePath leaves filepath unset, as for a first page with no
            // earlier item.
            if (!TextUtils.isEmpty(lastRemotePath)) {
                conditions.filepath = lastRemotePath
            }
            cmdSearchFiles.request(conditions, OnRequestResultListener { errCode, revResponse ->
                val list = revResponse?.fileItems
                // Failure, a missing response and an empty list all give null, so the listener
                // cannot tell the end of the list from an error.
                if (!errCode.isSuccess() || list == null || list.size <= 0) {
                    resultListener.onResult(null)
                } else {
                    val remoteFileItems = MediaFileUtils.fileItemsToRemoteFiles(list)
                    resultListener.onResult(remoteFileItems)
                }
                // Every path through this listener calls the queue's callback, on a fresh Default
                // coroutine after resultListener has returned.
                CoroutineScope(Dispatchers.Default).launch { it() }
            })
        }
    }

    /**
     * 按条件筛选素材列表
     */
    fun loadSearchPage(loadType: LocalSearchType, imageRatio: ImageRatio?, lastRemotePath: String?, resultListener: ResultListener<ArrayList<RemoteFileItem>?>) {
        LogUtil.infoWithTag(TAG, "筛选素材列表 loadType:$loadType imageRatio:$imageRatio lastRemotePath:$lastRemotePath")
        // Unlike loadMorePage this search is not queued: each call starts its own coroutine,
        // cancelling a running filter search and waiting 200 ms first.
        CoroutineScope(Dispatchers.Default).launch {
            if (cmdRealSearchFiles.isRunning()) {
                cmdRealSearchFiles.cancel()
                delay(200L)
            }
            val conditions = FileSearchConditions()
            conditions.searchNum = 15
            // The group's main code selects the media type, and the type's own code is sent as the capture mode.
            conditions.mediatype = LocalSearchType.getMainCode(loadType.value)
            conditions.capmode = loadType.value
            if (imageRatio != null) {
                // The ratio code is converted with toInt; a null imageRatio leaves ratio unset.
                conditions.ratio = imageRatio.code.toInt()
            }
            if (!TextUtils.isEmpty(lastRemotePath)) {
                conditions.filepath = lastRemotePath
            }
            cmdRealSearchFiles.request(conditions, OnRequestResultListener { errCode, revResponse ->
                val list = revResponse?.fileItems
                if (!errCode.isSuccess() || list == null || list.size <= 0) {
                    // Same null rule as loadMorePage: failure, no response and no files cannot be
                    // told apart.
                    resultListener.onResult(null)
                } else {
                    resultListener.onResult(MediaFileUtils.fileItemsToRemoteFiles(list))
                }
            })
        }
    }

    /**
     * 加载文件详细信息
     */
    fun loadMoreRemoteDetailInfo(
        list: ArrayList<RemoteFileItem>,
        startIndex: Int,
        endIndex: Int,
        infoLoadListener: OnInfoLoadListener
    ) {
        LogUtil.infoWithTag(TAG, "添加文件信息加载任务")
        CoroutineScope(Dispatchers.Default).launch {
            // Only one info load runs: a running one is cancelled and given 200 ms before the task
            // object is reused.
            if (taskLoadRemoteInfo.isRunning()) {
                taskLoadRemoteInfo.cancel()
                delay(200L)
            }
            LogUtil.infoWithTag(TAG, "开始执行文件信息加载任务")
            // An empty list reports finished at once through finishDetailInfoLoad on an IO
            // coroutine and sends no request.
            if (list.isEmpty()) {
                CoroutineScope(Dispatchers.IO).launch {
                    finishDetailInfoLoad(infoLoadListener)
                }
                return@launch
            }
            var isLoad = false
            // Date headers and items failing isBall are ignored; the first item found without
            // remoteInfo is enough to load.
            for (item in list) {
                if (item.isDateHead || !item.isBall()) {
                    continue
                }
                if (item.remoteInfo == null) {
                    LogUtil.infoWithTag(TAG, "需要加载文件信息:${item.remotePath}")
                    isLoad = true
                    break
                }
            }
            // Nothing lacks info, so the load is reported finished without a request.
            if (!isLoad) {
                CoroutineScope(Dispatchers.IO).launch {
                    finishDetailInfoLoad(infoLoadListener)
                }
                return@launch
            }
            // The start notice runs on its own IO coroutine, so it is not ordered against the
            // request below.
            CoroutineScope(Dispatchers.IO).launch {
                startDetailInfoLoad(infoLoadListener)
            }
            // The scan above covers the whole list, while the task gets the full list plus
            // startIndex and endIndex.
            taskLoadRemoteInfo.request(DownloadRemoteInfo(list, startIndex, endIndex), LoadMoreRemoteDetailInfoListener(infoLoadListener))
        }
    }


    /**
     * 加载缩略图和文件信息
     */
    fun loadMoreThumbnail(
        list: ArrayList<RemoteFileItem>,
        startIndex: Int,
        endIndex: Int,
        infoLoadListener: OnInfoLoadListener
    ) {
        //空数据则不加载
        if (list.isEmpty()) {
            // These early checks run on the caller's thread, and each exit reports through a
            // different helper: empty source, nothing needed, or finished when storage is short.
            CoroutineScope(Dispatchers.IO).launch {
                thumbnailSourceEmpty(infoLoadListener)
            }
            return
        }

        var count = 0
        list.forEach {
            // Date headers never count; any other item counts if it lacks either its thumbnail or
            // its info.
            if (!it.isDateHead && (!it.isGetThumbnail() || !it.isGetInfo())) {
                LogUtil.infoWithTag(TAG, "需要加载缩略图:${it.remotePath}")
                count++
            }
        }

        //没有需要缩略图的数据,则不加载
        if (count <= 0) {
            CoroutineScope(Dispatchers.IO).launch {
                thumbnailNotNeeded(infoLoadListener)
            }
            return
        }

        // Free space in bytes: the SD card's free size when SD storage is in use, else the
        // device's free megabytes times 1 shl 20 (1,048,576).
        val storage = if (SystemPropertiesHelper.isSDStorage()) SdCardManager.getFreeSdCardSize()
        else (DeviceMemory.getFreeSpaceMb() * (1 shl 20))

        //存储空间不足
        if (storage < (count * 500 * 1024)) {
            // Each needed item is budgeted at 500 KiB; e.g. 10 items need 5,120,000 bytes, and
            // less free space ends the load as finished without any request.
            LogUtil.errorWithTag(TAG, "onDownloadClicked getAvailableStorage $storage thumbnail_size ${count * 500 * 1024}")
            CoroutineScope(Dispatchers.IO).launch {
                loadMoreThumbnailFinished(infoLoadListener)
            }
            return
        }

        // Only after the checks pass is a running thumbnail task cancelled and given 200 ms before
        // reuse.
        CoroutineScope(Dispatchers.Default).launch {
            if (taskLoadInfoAndThumbnail.isRunning()) {
                taskLoadInfoAndThumbnail.cancel()
                delay(200L)
            }

            // The started notice runs on its own IO coroutine, not ordered against the request
            // that follows.
            CoroutineScope(Dispatchers.IO).launch {
                loadMoreThumbnailStarted(infoLoadListener)
            }

            LogUtil.infoWithTag(TAG, "开始执行缩略图加载任务")
            taskLoadInfoAndThumbnail.request(DownloadRemoteInfo(list, startIndex, endIndex), LoadMoreThumbnailListener(infoLoadListener))
        }
    }

    /**
     * 加载主界面二级界面
     */
    fun loadMoreSecondPager(
        list: ArrayList<RemoteFileItem>,
        startIndex: Int,
        endIndex: Int,
        infoLoadListener: OnInfoLoadListener
    ) {
        // Queued on singleSecondListQueue; the listener receives this manager and the queue's
        // callback it.
        singleSecondListQueue.addTask {
            LogUtil.infoWithTag(TAG, "添加二级列表加载任务")
            if (taskLoadSecondPager.isRunning()) {
                taskLoadSecondPager.cancel()
                delay(200L)
            }
            taskLoadSecondPager.request(DownloadRemoteInfo(list, startIndex, endIndex), LoadMoreSecondPagerListener(infoLoadListener, this@RequestManager, it))
        }
    }

    /**
     * 加载二级界面列表数据
     */
    fun loadSecondarySearchPage(fileItem: RemoteFileItem, outResult: (RemoteFileItem) -> Unit) {
        LogUtil.infoWithTag(TAG, "请求二级素材搜索 fileItem:$fileItem")
        // Has its own queue, so single secondary searches are serialized apart from secondary list
        // loads.
        singleSecondTaskQueue.addTask {
            if (taskLoadSingleSecondPager.isRunning()) {
                taskLoadSingleSecondPager.cancel()
                delay(200L)
            }
            taskLoadSingleSecondPager.request(fileItem, SecondarySearchInfoListener(outResult, this@RequestManager, it))
        }
    }

    /**
     * 加载二级列表和其文件信息
     */
    fun loadSubListAndInfo(list: ArrayList<RemoteFileItem>, infoLoadListener: OnInfoLoadListener) {
        LogUtil.infoWithTag(TAG, "添加子项列表及子项信息加载任务")
        CoroutineScope(Dispatchers.Default).launch {
            if (taskLoadSubListAndInfo.isRunning()) {
                taskLoadSubListAndInfo.cancel()
                delay(200L)
            }
            LogUtil.infoWithTag(TAG, "开始执行子项列表及子项信息加载任务")
            // Always covers the whole list, from 0 to list.size.
            taskLoadSubListAndInfo.request(DownloadRemoteInfo(list, 0, list.size), SubListInfoListener(infoLoadListener))
        }
    }

    /**
     * 停止获取预览
     */
    fun stopGetPreview() {
        // The result is ignored by an empty listener.
        cmdStopGetPreview.request(null, OnRequestResultListener() { _, _ -> })
    }


    /**
     * 停止所有请求
     */
    fun stopAllRequest() {
        LogUtil.infoWithTag(TAG, "停止所有请求")
        // Every command and task object is cancelled and cancelAllTask runs on all three queues;
        // nothing restarts, so later loads need new calls.
        cmdStopGetPreview.cancel()

        cmdEnterGallery.cancel()
        cmdQuitGallery.cancel()
        cmdGetFileNum.cancel()
        cmdDeleteFile.cancel()

        singleTaskQueue.cancelAllTask()
        singleSecondTaskQueue.cancelAllTask()
        singleSecondListQueue.cancelAllTask()

        cmdSearchFiles.cancel()
        cmdRealSearchFiles.cancel()
        cmdSearchSecondFiles.cancel()
        cmdOnDemand.cancel()
        cmdCollectFile.cancel()
        cmdRemoteInfo.cancel()

        // Only cancel is called here, without the interruptDownload step that cancelDownload adds.
        taskDownloadFileMulti.cancel()

        taskLoadMorePage.cancel()
        taskLoadInfoAndThumbnail.cancel()
        taskLoadInfoAndPreview.cancel()
        taskLoadSecondPager.cancel()
        taskLoadSingleSecondPager.cancel()
        taskLoadRemoteInfo.cancel()
        taskLoadSubListAndInfo.cancel()
    }


    /**
     * Every message is also passed to OnReceiveDataFromCameraTask on the main thread (its requests'
     * listeners set the screens' live data), including 92 and 94
     * after they reach the tasks. For 92 the same object goes to both the thumbnail and the
     * preview task, so it must be both a FileThumbnailResponse and a BasePacket2, or the casts
     * throw ClassCastException.
     */
    override fun onReceiveDataFromCamera(subMsgId: Short, isSuccess: Boolean, data: Any) {
        // 缩略图数据
        if (subMsgId == 92.toShort()) {
            taskLoadInfoAndThumbnail.onReceive(data as FileThumbnailResponse)
            taskLoadInfoAndPreview.onReceive(data as BasePacket2)
        }

        // 下载数据
        if (subMsgId == 94.toShort()) {
            // Download chunks go only to the download task before the general dispatch below.
            taskDownloadFileMulti.onReceive(data as CamRevDownloadFile)
        }


        // A new Main coroutine per message: the task calls above finish on the caller's thread
        // first, and the dispatch runs later on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            OnReceiveDataFromCameraTask(subMsgId, this@RequestManager, data).dispatch()
        }
    }

    // RemotePreviewFragment: cancels the download of the given items (the clip on screen).
    fun cancelDownload(items: ArrayList<RemoteFileItem>) = items.forEach { cancelDownloadItem(it) }

    // Called by RemotePreviewFragment's share button (btnAction): queues the file on the running download.
    fun loadFile(item: RemoteFileItem) = addDownloadFiles(arrayListOf(item))
}
