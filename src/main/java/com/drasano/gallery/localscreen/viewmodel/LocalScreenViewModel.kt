/*
 * Keeps the gallery's local screenshot and movie files in memory, splits them into video, photo
 * and starred lists, and hands them to a scan listener one page at a time. allFileList is the
 * source list: addFileList and removeFileList rebuild it newest first. withVideoFileList,
 * withPhotoFileList and withCollectFileList build their lists only from allFileList, so they must
 * run again after it changes. The load methods run on Dispatchers.IO, keep their Job in a field so
 * the cancel methods and onCleared can stop them, and pass a slice of the matching list to the
 * listener. Selection, load state and per-type counts are kept here too, and the counts and state
 * are published through LiveData.
 */
package com.drasano.gallery.localscreen.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.bean.GalleryLoadBean
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.listener.OnLocalFileScanListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.LocalFileDao
import unnamed.ResultListener
import java.io.File

class LocalScreenViewModel : ViewModel() {

    companion object {
        /**
         * Page size for the loaders. Page n (1-based) starts at index (n-1)*20, so 45 items make 3
         * pages of 20, 20 and 5.
         */
        const val PAGE_COUNT = 20
        const val TAG = "LocalScreenViewModel"
    }

    // 所有本地文件
    val allFileList = ArrayList<File>()

    // 当前本地文件
    var localFileList = ArrayList<File>()

    /**
     * Filled only by withVideoFileList and withPhotoFileList as an exact split of allFileList, so
     * every file lands in exactly one of the two lists. allCollectList comes from
     * withCollectFileList.
     */
    val allVideoList = ArrayList<File>()
    val allPhotoList = ArrayList<File>()
    val allCollectList = ArrayList<File>()

    val addAllLocalList = MutableLiveData<ArrayList<LocalFileItem>>()
    val addVideoLocalList = MutableLiveData<ArrayList<LocalFileItem>>()
    val addPhotoLocalList = MutableLiveData<ArrayList<LocalFileItem>>()
    val addCollectLocalList = MutableLiveData<ArrayList<LocalFileItem>>()

    val refreshList = MutableLiveData<Boolean>()

    // 是否加载来本地数据
    var isLoadingAllFile = false

    /**
     * Each field holds the last job its load method launched. Launching again replaces the
     * reference without cancelling the earlier job, so the cancel methods reach only the newest
     * one.
     */
    var allJobTask: Job? = null
    var videoJobTask: Job? = null
    var photoJobTask: Job? = null
    var collectJobTask: Job? = null
    /**
     * updateSelect keeps this list free of duplicates, in the order items were picked.
     * getSelectFiles sorts a copy, not this list.
     */
    val selectList = ArrayList<LocalFileItem>()

    /**
     * Maps each LoadType to its count. It is created on the first updateLoadTypeSize call and
     * changed in place after that.
     */
    val loadTypeSize = MutableLiveData<HashMap<LoadType, Int>>()

    init {
        LogUtil.infoWithTag(TAG, "LocalScreenViewModel初始化")
    }

    /**
     * Cancels and clears the four job references before the base cleanup. viewModelScope itself is
     * cancelled when the ViewModel is cleared.
     */
    public override fun onCleared() {
        cancelTask()
        super.onCleared()
    }

    private fun cancelTask() {
        cancelAllTask()
        cancelVideoTask()
        cancelPhotoTask()
        cancelCollectTask()
    }

    /**
     * Scans the four LocalFileManager sources on each call, keeps only files that still exist and
     * sorts them by modification time, newest first. A file returned by two sources appears twice,
     * since nothing removes duplicates. Only isUpdateLocalFileList uses it.
     */
    private fun getAllLocalFileSize(): List<File> {
        val screenshotMediaFiles = LocalFileManager.getInstance().listScreenshotMediaFiles()
        val moviesMediaFiles = LocalFileManager.getInstance().listMoviesMediaFiles()
        val screenshotFiles = LocalFileManager.getInstance().listScreenshotFiles()
        val moviesFiles = LocalFileManager.getInstance().listMoviesFiles()

        var localList = ArrayList<File>()
        localList.clear()
        localList.addAll(screenshotMediaFiles)
        localList.addAll(moviesMediaFiles)
        localList.addAll(screenshotFiles)
        localList.addAll(moviesFiles)
        val list = ArrayList<File>()
        localList.forEach {
            if (it.exists()) {
                list.add(it)
            }
        }
        val mLocalList = list.sortedByDescending { it.lastModified() }
        return mLocalList
    }

    // 从全部文件中移除列表中的文件
    private fun removeFileList(list: ArrayList<LocalFileItem>) {
        val listFile = ArrayList<File>()
        listFile.addAll(allFileList)
        val needRemoveList = ArrayList<File>()
        list.forEach {
            // Null or empty paths are skipped, so such items remove nothing.
            val filePath = it.localAbsPath?.takeUnless { TextUtils.isEmpty(it) }
            filePath?.let {
                needRemoveList.add(File(it))
            }
        }
        needRemoveList.forEach {
            // File equality compares paths, and remove drops only the first match for each entry
            // of needRemoveList.
            if (listFile.contains(it)) {
                listFile.remove(it)
            }
        }

        // allFileList is rebuilt from the filtered copy, so files deleted from disk in the
        // meantime drop out as well and the newest-first order is restored.
        allFileList.clear()
        val list = ArrayList<File>()
        listFile.forEach {
            if (it.exists()) {
                list.add(it)
            }
        }
        val resultList = list.sortedByDescending { it.lastModified() }
        allFileList.addAll(resultList)
    }

    private fun removeLocalFile(file: File) {
        // deleteLocalFiles calls this on the main thread. Each list loses at most one entry whose
        // path equals file's path.
        if (localFileList.contains(file)) {
            localFileList.remove(file)
        }
        if (allFileList.contains(file)) {
            allFileList.remove(file)
        }
        if (allVideoList.contains(file)) {
            allVideoList.remove(file)
        }

        if (allPhotoList.contains(file)) {
            allPhotoList.remove(file)
        }

        if (allCollectList.contains(file)) {
            allCollectList.remove(file)
        }

    }

    /**
     * Deletes the database rows of the given items by id on the IO dispatcher. The caller is not
     * told when it finishes.
     */
    private fun syncDeleteDBdata(fileList: ArrayList<LocalFileItem>) {
        viewModelScope.launch(Dispatchers.IO) {
            val idsToDelete = fileList.map { it.id }.toLongArray()
            LocalFileDao.deleteById(idsToDelete)
        }
    }

    /**
     * Merges the paths from addFileList into allFileList, then drops files missing on disk and
     * re-sorts newest first. A path already in allFileList is skipped, but the check sees only the
     * earlier contents, so a new path given twice is added twice. The derived lists keep their old
     * contents until the with* methods run again.
     */
    fun addFileList(addFileList: ArrayList<LocalFileItem>) {
        val listFile = ArrayList<File>()
        listFile.addAll(allFileList)
        val needAddList = ArrayList<File>()
        addFileList.forEach {
            val filePath = it.localAbsPath?.takeUnless { TextUtils.isEmpty(it) }
            filePath?.let {
                val file = File(it)
                if (!listFile.contains(file)) {
                    needAddList.add(file)
                }
            }
        }
        listFile.addAll(needAddList)

        allFileList.clear()
        val newList = ArrayList<File>()
        listFile.forEach {
            if (it.exists()) {
                newList.add(it)
            }
        }
        val resultList = newList.sortedByDescending { it.lastModified() }
        allFileList.addAll(resultList)
    }

    fun withVideoFileList() {
        allVideoList.clear()
        allFileList.forEach {
            // Classification uses only the file name, through LocalFileManager, and the order
            // follows allFileList, newest first.
            if (LocalFileManager.getInstance().isVideoFileName(it.absolutePath)) {
                allVideoList.add(it)
            }
        }
    }

    fun withPhotoFileList() {
        allPhotoList.clear()
        allFileList.forEach {
            // This is the exact complement of withVideoFileList, so any file not named as a video
            // counts as a photo.
            if (!LocalFileManager.getInstance().isVideoFileName(it.absolutePath)) {
                allPhotoList.add(it)
            }
        }
    }

    fun withCollectFileList() {
        allCollectList.clear()
        // Reads every row synchronously on the calling thread. Each file is checked against every
        // row, so the work grows as files times rows.
        val dataList = LocalFileDao.findAll()
        allFileList.forEach { file ->
            dataList.forEach { item ->
                val filePath = item.localAbsPath
                filePath?.let {
                    // Matching is by substring: a starred row whose path contains the file's
                    // absolute path counts. A file matched by two such rows is added twice.
                    if (it.contains(file.absolutePath) && item.isStar) {
                        allCollectList.add(file)
                    }
                }
            }
        }
    }

    /**
     * Setting the field to null means another call does nothing until a new load stores a job.
     */
    fun cancelAllTask() {
        allJobTask?.cancel()
        allJobTask = null
    }

    fun cancelCollectTask() {
        collectJobTask?.cancel()
        collectJobTask = null
    }

    fun cancelPhotoTask() {
        photoJobTask?.cancel()
        photoJobTask = null
    }

    fun cancelVideoTask() {
        videoJobTask?.cancel()
        videoJobTask = null
    }

    fun clearSelect() {
        selectList.clear()
    }

    /**
     * Deletes each item's file on the IO dispatcher. On the main thread it removes the file from
     * the in-memory lists when the delete succeeds or the file is already gone. A failed delete
     * leaves the lists as they were.
     */
    fun deleteLocalFiles(
        needDeleteFiles: ArrayList<LocalFileItem>,
        needFlushList: ArrayList<LocalFileItem>,
        resultListener: ResultListener<Boolean>,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Any exception stops the loop at that item, so the items after it are not processed.
            try {
                needDeleteFiles.forEach {
                    val filePath = it.localAbsPath
                    filePath?.let {
                        val file = File(it)
                        if (file.exists()) {
                            val result = file.delete()
                            LogUtil.infoWithTag(TAG, "${file.absolutePath}是否删除成功:$result")
                            if (result) {
                                // withContext can be called inside forEach because forEach is
                                // inline. The list changes therefore run on the main thread
                                // between file deletes.
                                withContext(Dispatchers.Main) { removeLocalFile(file) }
                            }
                        } else {
                            LogUtil.infoWithTag(TAG, "${file.absolutePath}文件不存在")
                            withContext(Dispatchers.Main) { removeLocalFile(file) }
                        }
                    }
                }
            } catch (e: Throwable) {
                // 删除出错时忽略，仍然回调结果
            }
            // Runs after the loop whether or not it threw, and always passes true.
            withContext(Dispatchers.Main) {
                resultListener.onResult(true)
            }
        }
    }

    /**
     * Returns a newest-first copy, so the caller cannot change selectList through it. Items with a
     * null path get a null key and sort last. Missing files report lastModified 0, so they sort
     * after existing ones. An empty selection returns null, not an empty list.
     */
    fun getSelectFiles(): ArrayList<LocalFileItem>? {
        var result = ArrayList<LocalFileItem>()
        result.addAll(selectList)
        result.sortWith(compareByDescending { item -> item.localAbsPath?.let { File(it).lastModified() } })
        return if (result.isNullOrEmpty()) null else result
    }

    fun getLoadTypeSize(type: LoadType): Int {
        // Returns 0 when no count has been set for the type.
        return loadTypeSize.value?.get(type) ?: 0
    }

    fun isFileItemSelect(fileItem: LocalFileItem): Boolean {
        // Relies on LocalFileItem's equals, which updateSelect and removeSelect also use.
        return selectList.contains(fileItem)
    }

    /**
     * 是否更新本地文件列表
     */
    fun isUpdateLocalFileList(): Boolean {
        // Compares a fresh disk scan to localFileList position by position, with File equality by
        // path. The same files in a different order also count as a change, for example after a
        // file is modified and moves to the front.
        val mLocalList = getAllLocalFileSize()
        // 如果两个集合的大小不相等，则集合不相同
        if (localFileList.size != mLocalList.size) {
            return true
        }
        // 遍历集合中的每个元素，如果发现有元素不同，则集合不相同
        for ((i, value) in mLocalList.withIndex()) {
            if (value != localFileList[i]) {
                return true
            }
        }
        // 集合相同
        return false
    }

    /**
     * Runs the two-argument loadAllFiles, with totalNum first, on the IO dispatcher and keeps the
     * job in allJobTask.
     */
    fun loadAllFiles(
        listener: OnLocalFileScanListener,
        totalNum: Int,
    ) {
        // totalNum is the count of files already shown (0: a first load), as its callers pass it.
        allJobTask = viewModelScope.launch(Dispatchers.IO) {
            loadAllFiles(totalNum, listener)
        }
    }

    fun loadCollectFiles(
        listener: OnLocalFileScanListener,
        totalNum: Int,
    ) {
        collectJobTask = viewModelScope.launch(Dispatchers.IO) {
            try {
                // There is no empty check here, unlike the photo and video loaders. With 0 items,
                // page 1 ends with pageSize 0 and the listener gets an empty list.
                val totalSize = allCollectList.size
                // Ceiling division: 45 items give 2 + 1 = 3 pages, and 40 give exactly 2.
                val pageCount = (totalSize / PAGE_COUNT) + if (totalSize % PAGE_COUNT == 0) 0 else 1
                LogUtil.infoWithTag(TAG, "PageCount:$pageCount screenCount:$totalNum totalSize:$totalSize")

                // totalNum is the 1-based page and must be at least 1. Page 0 gives startIndex
                // -20, so subList throws, and the catch below only logs it.
                val startIndex = (totalNum - 1) * PAGE_COUNT // 起始索引
                val endIndex = (totalNum) * PAGE_COUNT // 结束索引

                // 剩余2以下不加载
                if (totalNum != 1 && totalSize - startIndex < 2) {
                    // Example with 41 items: page 3 starts at 40 with one item left, so the method
                    // returns without calling the listener. Page 1 is never skipped here.
                    LogUtil.infoWithTag(TAG, "PageCount:$PAGE_COUNT screenCount:$totalNum 剩余总数:${totalSize - startIndex} 不加载分页")
                    return@launch
                }

                // 剩余不够加载，改变加载大小 4-3=1
                var pageSize = if (totalNum == pageCount) {
                    LogUtil.infoWithTag(TAG, "PageCount:$PAGE_COUNT screenCount:$totalNum 是最后一页 剩余总数${totalSize - startIndex}")
                    // On the last page the size is whatever remains: with 45 items, page 3 gets 45
                    // - 40 = 5.
                    totalSize - startIndex
                } else {
                    PAGE_COUNT
                }

                // 在末尾剩余的数据太少 1以下，加载全部
                if (totalSize - startIndex - PAGE_COUNT < 1) {
                    LogUtil.infoWithTag(TAG,
                        "PageCount:$PAGE_COUNT screenCount:$totalNum 末尾剩余的数据太少 pageCount:$pageCount less:${totalSize - endIndex}")
                    // With 40 items, page 2 gives 40 - 20 - 20 = 0, which is below 1, so pageSize
                    // becomes everything left, 20.
                    pageSize = totalSize - startIndex
                }

                // subList returns a view backed by allCollectList, not a copy, and the listener
                // receives it on the IO thread.
                val subList = allCollectList.subList(startIndex, startIndex + pageSize)
                LogUtil.infoWithTag(TAG, "PageCount:$PAGE_COUNT screenCount:$totalNum 添加收藏夹数据:${subList.size}")
                listener.onScan(subList)
            } catch (e: Throwable) {
                // Catches every Throwable, including the CancellationException of a cancelled job,
                // so errors show up only in the log.
                LogUtil.infoWithTag(TAG, "加载收藏夹出错$e")
            }
        }
    }

    fun loadPhotoFiles(
        listener: OnLocalFileScanListener,
        totalNum: Int,
    ) {
        photoJobTask = viewModelScope.launch(Dispatchers.IO) {
            try {
                LogUtil.infoWithTag(TAG, "图片 PAGE_COUNT:$PAGE_COUNT screenCount:$totalNum")
                // An empty list means no callback at all, unlike in loadCollectFiles.
                if (allPhotoList.isEmpty()) {
                    return@launch
                }
                LogUtil.infoWithTag(TAG, "图片 非监听模式 PAGE_COUNT:$PAGE_COUNT screenCount:$totalNum")
                val totalSize = allPhotoList.size
                val pageCount = (totalSize / PAGE_COUNT) + if (totalSize % PAGE_COUNT == 0) 0 else 1
                LogUtil.infoWithTag(TAG, "PageCount:$PAGE_COUNT screenCount:$totalNum totalSize:$totalSize")

                val startIndex = (totalNum - 1) * PAGE_COUNT // 起始索引
                val endIndex = (totalNum) * PAGE_COUNT // 结束索引

                // 剩余2以下不加载
                if (totalNum != 1 && totalSize - startIndex < 2) {
                    LogUtil.infoWithTag(TAG, "PageCount:$PAGE_COUNT screenCount:$totalNum 剩余总数:${totalSize - startIndex} 不加载分页")
                    return@launch
                }

                // 剩余不够加载，改变加载大小 4-3=1
                var pageSize = if (totalNum == pageCount) {
                    LogUtil.infoWithTag(TAG, "PageCount:$PAGE_COUNT screenCount:$totalNum 是最后一页 剩余总数${totalSize - startIndex}")
                    totalSize - startIndex
                } else {
                    PAGE_COUNT
                }

                // 在末尾剩余的数据太少 2以下，加载全部
                if (totalSize - startIndex - PAGE_COUNT < 2) {
                    LogUtil.infoWithTag(TAG,
                        "PageCount:$PAGE_COUNT screenCount:$totalNum 末尾剩余的数据太少 pageCount:$pageCount less:${totalSize - endIndex}")
                    // The threshold here is 2. With 41 items, page 2 gives 41 - 40 = 1, which is
                    // below 2, so pageSize grows to 21 and also takes the last item, the one that
                    // page 3 skips above.
                    pageSize = totalSize - startIndex
                }

                // A view backed by allPhotoList, handed to the listener on the IO thread.
                val subList = allPhotoList.subList(startIndex, startIndex + pageSize)

                LogUtil.infoWithTag(TAG, "PageCount:$PAGE_COUNT screenCount:$totalNum 添加图片数据:${subList.size}")
                listener.onScan(subList)
            } catch (e: Throwable) {
                LogUtil.infoWithTag(TAG, "加载图片出错$e")
            }
        }
    }

    fun loadVideoFiles(
        listener: OnLocalFileScanListener,
        totalNum: Int,
    ) {
        videoJobTask = viewModelScope.launch(Dispatchers.IO) {
            try {
                LogUtil.infoWithTag(TAG, "视频 PAGE_COUNT:$PAGE_COUNT screenCount:$totalNum")
                // Same paging as loadPhotoFiles, except that the tail rule below uses < 1, as in
                // loadCollectFiles.
                if (allVideoList.isEmpty()) {
                    return@launch
                }
                LogUtil.infoWithTag(TAG, "视频 非监听模式 PAGE_COUNT:$PAGE_COUNT screenCount:$totalNum")
                val totalSize = allVideoList.size
                val pageCount = (totalSize / PAGE_COUNT) + if (totalSize % PAGE_COUNT == 0) 0 else 1
                LogUtil.infoWithTag(TAG, "PageCount:$pageCount screenCount:$totalNum totalSize:$totalSize")

                val startIndex = (totalNum - 1) * PAGE_COUNT // 起始索引
                val endIndex = (totalNum) * PAGE_COUNT // 结束索引

                // 剩余2以下不加载
                if (totalNum != 1 && totalSize - startIndex < 2) {
                    LogUtil.infoWithTag(TAG, "PageCount:$PAGE_COUNT screenCount:$totalNum 剩余总数:${totalSize - startIndex} 不加载分页")
                    return@launch
                }

                // 剩余不够加载，改变加载大小 4-3=1
                var pageSize = if (totalNum == pageCount) {
                    LogUtil.infoWithTag(TAG, "PageCount:$PAGE_COUNT screenCount:$totalNum 是最后一页 剩余总数${totalSize - startIndex}")
                    totalSize - startIndex
                } else {
                    PAGE_COUNT
                }

                // 在末尾剩余的数据太少 1以下，加载全部
                if (totalSize - startIndex - PAGE_COUNT < 1) {
                    LogUtil.infoWithTag(TAG,
                        "PageCount:$PAGE_COUNT screenCount:$totalNum 末尾剩余的数据太少 pageCount:$pageCount less:${totalSize - endIndex}")
                    // With 41 items, page 2 gives 41 - 20 - 20 = 1, which is not below 1, so
                    // pageSize stays 20.
                    pageSize = totalSize - startIndex
                }

                val subList = allVideoList.subList(startIndex, startIndex + pageSize)


                LogUtil.infoWithTag(TAG, "PageCount:$PAGE_COUNT screenCount:$totalNum 添加视频数据:${subList.size}")
                listener.onScan(subList)
            } catch (e: Throwable) {
                LogUtil.infoWithTag(TAG, "加载视频出错$e")
            }
        }
    }


    fun removeSelect(fileItem: LocalFileItem) {
        if (isFileItemSelect(fileItem)) {
            selectList.remove(fileItem)
        }
    }

    var loadState = MutableLiveData<GalleryLoadBean>()

    /**
     * Sets the value only when it differs by equals, so a repeated state does not notify
     * observers. setValue must be called on the main thread.
     */
    fun updateLoadState(loadBean: GalleryLoadBean) {
        if (loadState.value != loadBean) {
            LogUtil.infoWithTag(TAG, "屏幕记录加载状态 当前状态:${loadBean} 上一个状态:${loadState.value}")
            loadState.value = loadBean
        }
    }

    fun updateLoadTypeSize(type: LoadType, size: Int) {
        // The first call seeds all four types with 0 before putting the given one, so
        // getLoadTypeSize sees a full map. For example, a first call with (VIDEO, 7) gives ALL 0,
        // VIDEO 7, PHOTO 0, COLLECT 0.
        if (loadTypeSize.value == null) {
            loadTypeSize.value = hashMapOf<LoadType, Int>().apply {
                put(LoadType.ALL, 0)
                put(LoadType.VIDEO, 0)
                put(LoadType.PHOTO, 0)
                put(LoadType.COLLECT, 0)
                put(type, size)
            }
            return
        }
        loadTypeSize.value?.let {
            // The map is changed in place and assigned back to itself so that observers are
            // notified again.
            it[type] = size
            loadTypeSize.value = it
        }
    }

    fun updateSelect(fileItem: LocalFileItem) {
        // A second add of the same item is ignored, which keeps selectList free of duplicates.
        if (!isFileItemSelect(fileItem)) {
            selectList.add(fileItem)
        }
    }

    // LoadPhotoFiles: the photos shown so far, the items the adapter holds, and whether paging reached the end.
    val mPhotoList: List<LocalFileItem> get() = addPhotoLocalList.value.orEmpty()
    val allAdapterData = ArrayList<LocalFileItem>()
    val isPhotoEndIndex = MutableLiveData<Boolean>()
    /**
     * Only sets the end flag, and must be called from the main thread because it uses setValue.
     * mPhotoList and allAdapterData are left as they are.
     */
    fun updatePhotoList(isEndIndex: Boolean) { isPhotoEndIndex.value = isEndIndex }
}
