/*
 * Keeps the gallery's in-memory lists of local files and the selection state for each category:
 * all, video, photo, starred, edited and search results. allFileList is the master list, and each
 * with…FileList method copies it and keeps only the files that pass that category's test. The
 * result then replaces the matching category list. Those copy and replace steps, paging and
 * removal all run under one shared lock, fileCacheLock, so that IO coroutines and other callers
 * don't see a list halfway through a rebuild. Loading runs as one stored coroutine Job per
 * category. Deletion removes files on disk, then database rows, then cache entries, and then posts
 * fresh counts through loadTypeSize on the main thread.
 */
package com.drasano.gallery.local.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.bean.GalleryLoadBean
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.listener.OnLocalFileScanListener
import com.drasano.gallery.remote.utils.ExternalRetrieverHelper
import com.drasano.gallery.remote.utils.MediaRetrieverHelper
import java.io.File
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.FeatureFlags
import unnamed.LocalFileDao
import unnamed.LocalSearchType
import unnamed.ResultListener

/**
 * ViewModel scoped to the local gallery screen, so its lists and jobs live until onCleared.
 */
class LocalViewModel : ViewModel() {
    companion object {
        private const val TAG = "LocalViewModel"
        /**
         * Page size for getFileCachePage, where cachePage is a start index and not a page number:
         * for a list of 45, starts 0, 20 and 40 return 20, 20 and 5 items, and start 45 returns
         * null.
         */
        const val PAGE_COUNT = 20
    }
    /**
     * Master list of local files, kept newest first by addFileList and removeFileList; the five
     * lists below are filtered copies that only change when their with…FileList method or
     * removeLocalFile runs.
     */
    val allFileList = ArrayList<File>()
    val allVideoList = ArrayList<File>()
    val allPhotoList = ArrayList<File>()
    val allCollectList = ArrayList<File>()
    val allEditedList = ArrayList<File>()
    val allSearchList = ArrayList<File>()
    /**
     * One monitor shared by all six file lists, so a clear-then-add in replaceFileCache is never
     * seen half done by a reader that holds the lock.
     */
    private val fileCacheLock = Any()

    val addAllLocalList = MutableLiveData<ArrayList<LocalFileItem>>()
    val addVideoLocalList = MutableLiveData<ArrayList<LocalFileItem>>()
    val addPhotoLocalList = MutableLiveData<ArrayList<LocalFileItem>>()
    val addCollectLocalList = MutableLiveData<ArrayList<LocalFileItem>>()
    val addEditedLocalList = MutableLiveData<ArrayList<LocalFileItem>>()
    val addSearchLocalList = MutableLiveData<ArrayList<LocalFileItem>>()
    /**
     * Selected items, with no lock, so it is meant to be used from one thread; membership uses
     * LocalFileItem equality.
     */
    val selectList = ArrayList<LocalFileItem>()
    /**
     * Volatile so that a write made on an IO thread is seen by a later read on another thread
     * without extra locking.
     */
    @Volatile
    var isLoadAllFile = false
    //各类型文件数量
    val loadTypeSize = MutableLiveData<HashMap<LoadType, Int>>()
    //当前加载状态
    var loadState = MutableLiveData<GalleryLoadBean>()
    //全部文件
    var allJobTask:Job?=null
    //视频文件
    var videoJobTask:Job?=null
    //图片文件
    var photoJobTask:Job?=null
    //收藏文件
    var collectJobTask:Job?=null
    //编辑文件
    var editedJobTask:Job?=null
    //搜索文件
    var searchJobTask:Job?=null
    init {
        LogUtil.infoWithTag(TAG,"LocalViewModel初始化")
    }

    /**
     * Cancels and nulls every stored job before the base class clears, so no handle to a finished
     * ViewModel's work is left behind.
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
        cancelEditedTask()
        cancelSearchTask()
    }

    /**
     * 分页
     */
    private fun ArrayList<File>.getFileCachePage(cachePage: Int): ArrayList<File>? {
        synchronized(fileCacheLock) {
            // A negative start is treated as 0, and a start at or past the end returns null, which
            // tells the caller there are no more pages.
            val fromIndex = cachePage.coerceAtLeast(0)
            if (fromIndex >= size) return null
            val toIndex = min(size, fromIndex + PAGE_COUNT)
            // Returns a copy of the range and not a subList view, because a view would break once
            // replaceFileCache clears the backing list.
            return ArrayList(subList(fromIndex, toIndex))
        }
    }

    /**
     * Internal wrappers that let code elsewhere in the module use these private extension helpers
     * under the same lock.
     */
    internal fun getFileCachePage(list: ArrayList<File>, cachePage: Int) = list.getFileCachePage(cachePage)
    internal fun replaceFileCache(list: ArrayList<File>, files: Collection<File>) = list.replaceFileCache(files)

    /**
     * Copies the list under the lock, so the long filtering loops below run over a stable copy
     * without holding the lock during file or metadata I/O.
     */
    private fun ArrayList<File>.snapshotFileCache(): ArrayList<File> {
        synchronized(fileCacheLock) {
            return ArrayList(this)
        }
    }

    /**
     * Does the clear and the addAll under one lock, so a reader never sees the list empty between
     * the two steps.
     */
    private fun ArrayList<File>.replaceFileCache(files: Collection<File>) {
        synchronized(fileCacheLock) {
            clear()
            addAll(files)
        }
    }

    /**
     * Starts its own IO coroutine and returns at once, so the caller goes on before the database
     * rows are actually gone.
     */
    private fun ArrayList<LocalFileItem>.syncDeleteDBdata() {
        viewModelScope.launch(Dispatchers.IO){
            LocalFileDao.deleteAll(this@syncDeleteDBdata)
        }
    }

    /**
     * Only items with a non-null, non-empty path become File objects. The cache is then rebuilt
     * under the lock: listed files are removed, files no longer on disk are dropped, and the rest
     * are sorted newest first. Matching uses File equality, which compares path strings, so paths
     * must match exactly.
     */
    private fun ArrayList<LocalFileItem>.removeFileList() {
        val needDeleteFileList= ArrayList<File>()
        forEach {
            val localAbsPath = it.localAbsPath
            localAbsPath?.takeIf { it.isNotEmpty() }?.let {
                needDeleteFileList.add(File(it))
            }
        }
        synchronized(fileCacheLock) {
            val cacheFileList = ArrayList<File>()
            cacheFileList.addAll(allFileList)
            needDeleteFileList.forEach { file->
                if (cacheFileList.contains(file)) {
                    cacheFileList.remove(file)
                }
            }
            allFileList.clear()
            val retainedFileList= ArrayList<File>()
            cacheFileList.forEach { file ->
                if (file.exists()) {
                    retainedFileList.add(file)
                }
            }
            // If lastModified throws, the key falls back to 0, so that file sorts last and the
            // sort does not fail.
            allFileList.addAll(retainedFileList.sortedByDescending { file ->
                file.runCatching { lastModified() }.getOrDefault(0L)
            })
        }
    }

    /**
     * Removes the file from all six lists under one lock. ArrayList.remove drops only the first
     * equal entry in each list.
     */
    internal fun removeLocalFile(file: File) {
        synchronized(fileCacheLock) {
            allFileList.remove(file)
            allVideoList.remove(file)
            allPhotoList.remove(file)
            allCollectList.remove(file)
            allEditedList.remove(file)
            allSearchList.remove(file)
        }
    }

    /**
     * Merges new paths into the master list without duplicates, drops files that no longer exist
     * and sorts newest first. For example, [a(t=5), b(t=3)] plus c(t=4) gives [a, c, b], and
     * adding a again changes nothing. Category lists are not rebuilt here.
     */
    fun addFileList(addFileList: ArrayList<LocalFileItem>) {
        val needRefreshFileList= ArrayList<File>()
        addFileList.forEach {
            val localAbsPath = it.localAbsPath
            localAbsPath?.takeIf { it.isNotEmpty() }?.let {
                needRefreshFileList.add(File(it))
            }
        }
        synchronized(fileCacheLock) {
            val cacheFileList = ArrayList<File>()
            cacheFileList.addAll(allFileList)
            needRefreshFileList.forEach { file->
                if (!cacheFileList.contains(file)) {
                    cacheFileList.add(file)
                }
            }
            allFileList.clear()
            val retainedFileList= ArrayList<File>()
            cacheFileList.forEach { file ->
                if (file.exists()) {
                    retainedFileList.add(file)
                }
            }
            allFileList.addAll(retainedFileList.sortedByDescending { file ->
                file.runCatching { lastModified() }.getOrDefault(0L)
            })
        }
    }

    /**
     * Photo list: every file that isVideoFileName does not report as a video, taken in master-list
     * order.
     */
    internal fun withPhotoFileList() {
        val photoFileList= ArrayList<File>()
        allFileList.snapshotFileCache().forEach {
            if (!LocalFileManager.getInstance().isVideoFileName(it.absolutePath)) {
                photoFileList.add(it)
            }
        }
        allPhotoList.replaceFileCache(photoFileList)
    }

    /**
     * A file counts as starred when a database row whose path contains the file's absolute path
     * has isStar set. This is a substring test, not equality, and every row is checked for each
     * file. The database read runs on the calling thread.
     */
    fun withCollectFileList() {
        val collectFileList= ArrayList<File>()
        val cacheFileList=LocalFileDao.findAll()
        allFileList.snapshotFileCache().forEach { file ->
            cacheFileList.forEach {
                val localAbsPath = it.localAbsPath
                if (localAbsPath != null && localAbsPath.contains(file.absolutePath)) {
                    if (it.isStar) {
                        collectFileList.add(file)
                    }
                }
            }
        }
        allCollectList.replaceFileCache(collectFileList)
    }

    /**
     * Files that are not videos are edited when the retriever helper chosen by the feature flag
     * reports an edit state; video files are edited only by their name prefix.
     */
    internal fun withEditedFileList() {
        val editedFileList= ArrayList<File>()
        allFileList.snapshotFileCache().forEach {
            if (!LocalFileManager.getInstance().isVideoFileName(it.absolutePath)) {
                if (FeatureFlags.isMediaRetrieverEnabled()) {
                    if (MediaRetrieverHelper.isLocalEditState(it.absolutePath)) {
                        editedFileList.add(it)
                    }
                } else {
                    if (ExternalRetrieverHelper.isLocalEditState(it.absolutePath)) {
                        editedFileList.add(it)
                    }
                }
            } else {
                if (it.name.startsWith("PTSC_mark_")) {
                    editedFileList.add(it)
                }
            }
        }
        allEditedList.replaceFileCache(editedFileList)
    }

    /**
     * Search result for a numeric type code. ALL copies the master list. Every other branch first
     * loads database rows for that type. A file whose absolute path equals a row's path is kept
     * without reading its metadata; only unmatched files fall back to reading picture or MP4
     * metadata. The else branch handles any code not named here.
     */
    internal fun withSearchFileList(fileType: Int) {
        val searchFileList = ArrayList<File>()
        val cacheFileList = allFileList.snapshotFileCache()
        if (fileType==LocalSearchType.ALL.value) {
            searchFileList.addAll(cacheFileList)
        } else if (fileType==LocalSearchType.PHOTO_ALL.value) {
            LocalFileDao.findByMainCode(fileType).let { localFiles ->
                cacheFileList.forEach { file->
                    localFiles.find {
                        file.absolutePath == it.localAbsPath
                    }?.apply {
                        searchFileList.add(file)
                    }?:kotlin.run {
                        if (!LocalFileManager.getInstance().isVideoFileName(file.absolutePath)) {
                            // Picture metadata is read only for files that are not videos, and
                            // isPhotoType decides whether the file belongs in the result.
                            val type = ExternalRetrieverHelper.retrieverPicMediaTypeMetadata(file.absolutePath,LocalSearchType.PHOTO_COMMON.value)
                            if (LocalSearchType.isPhotoType(type)) {
                                searchFileList.add(file)
                            }
                        }
                    }
                }
            }
        } else if (fileType==LocalSearchType.PANO_ALL.value) {
            LocalFileDao.findByMainCode(fileType).let { localFiles ->
                cacheFileList.forEach { file->
                    localFiles.find {
                        file.absolutePath == it.localAbsPath
                    }?.apply {
                        searchFileList.add(file)
                    }?:kotlin.run {
                        if (!LocalFileManager.getInstance().isVideoFileName(file.absolutePath)) {
                            val type = ExternalRetrieverHelper.retrieverPicMediaTypeMetadata(file.absolutePath,LocalSearchType.PHOTO_COMMON.value)
                            if (LocalSearchType.isPanoType(type)) {
                                searchFileList.add(file)
                            }
                        }
                    }
                }
            }
        } else if (fileType==LocalSearchType.VIDEO_ALL.value) {
            LocalFileDao.findByMainCode(fileType).let { localFiles ->
                cacheFileList.forEach { file->
                    localFiles.find {
                        file.absolutePath == it.localAbsPath
                    }?.apply {
                        searchFileList.add(file)
                    }?:kotlin.run {
                        if (LocalFileManager.getInstance().isVideoFileName(file.absolutePath)) {
                            // Video branches read MP4 metadata only for files whose names are
                            // videos, and each branch's own classifier judges the type.
                            val type = MediaRetrieverHelper.getMp4ReaderType(file.absolutePath)
                            if (LocalSearchType.isVideoType(type)) {
                                searchFileList.add(file)
                            }
                        }
                    }
                }
            }
        } else if (fileType==LocalSearchType.DELAY_ALL.value) {
            LocalFileDao.findByMainCode(fileType).let { localFiles ->
                cacheFileList.forEach { file->
                    localFiles.find {
                        file.absolutePath == it.localAbsPath
                    }?.apply {
                        searchFileList.add(file)
                    }?:kotlin.run {
                        if (LocalFileManager.getInstance().isVideoFileName(file.absolutePath)) {
                            val type = MediaRetrieverHelper.getMp4ReaderType(file.absolutePath)
                            if (LocalSearchType.isDelayType(type)) {
                                searchFileList.add(file)
                            }
                        }
                    }
                }
            }
        }else if (fileType==LocalSearchType.SHORT_ALL.value) {
            LocalFileDao.findByMainCode(fileType).let { localFiles ->
                cacheFileList.forEach { file->
                    localFiles.find {
                        file.absolutePath == it.localAbsPath
                    }?.apply {
                        searchFileList.add(file)
                    }?:kotlin.run {
                        if (LocalFileManager.getInstance().isVideoFileName(file.absolutePath)) {
                            val type = MediaRetrieverHelper.getMp4ReaderType(file.absolutePath)
                            if (LocalSearchType.isShortType(type)) {
                                searchFileList.add(file)
                            }
                        }
                    }
                }
            }
        }else if (fileType==LocalSearchType.FOLLOW_ALL.value) {
            LocalFileDao.findByMainCode(fileType).let { localFiles ->
                cacheFileList.forEach { file->
                    localFiles.find {
                        file.absolutePath == it.localAbsPath
                    }?.apply {
                        searchFileList.add(file)
                    }?:kotlin.run {
                        if (LocalFileManager.getInstance().isVideoFileName(file.absolutePath)) {
                            val type = MediaRetrieverHelper.getMp4ReaderType(file.absolutePath)
                            // Unlike the other video branches, this one compares the MP4 type
                            // directly with the requested code instead of using a classifier.
                            if (type == fileType) {
                                searchFileList.add(file)
                            }
                        }
                    }
                }
            }
        }else if (fileType==LocalSearchType.PHOTO_COMMON.value) {
            // The database lookup for common photos takes both this code and PHOTO_JPG_DNG, so
            // rows of either type match by path.
            LocalFileDao.findByMediaTypes(fileType,LocalSearchType.PHOTO_JPG_DNG.value).let { localFiles ->
                cacheFileList.forEach { file->
                    localFiles.find {
                        file.absolutePath == it.localAbsPath
                    }?.apply {
                        searchFileList.add(file)
                    }?:kotlin.run {
                        if (!LocalFileManager.getInstance().isVideoFileName(file.absolutePath)) {
                            val type = ExternalRetrieverHelper.retrieverPicMediaTypeMetadata(file.absolutePath,LocalSearchType.PHOTO_COMMON.value)
                            if (LocalSearchType.isCommonPhotoType(type)) {
                                searchFileList.add(file)
                            }
                        }
                    }
                }
            }
        }else {
            LocalFileDao.findByMediaType(fileType).let { localFiles ->
                cacheFileList.forEach { file->
                    localFiles.find {
                        file.absolutePath == it.localAbsPath
                    }?.apply {
                        searchFileList.add(file)
                    }?:kotlin.run {
                        if (LocalFileManager.getInstance().isVideoFileName(file.absolutePath)) {
                            val type = MediaRetrieverHelper.getMp4ReaderType(file.absolutePath)
                            if (type == fileType) {
                                searchFileList.add(file)
                            }
                        } else {
                            val type = ExternalRetrieverHelper.retrieverPicMediaTypeMetadata(file.absolutePath,LocalSearchType.PHOTO_COMMON.value)
                            // A null metadata type, meaning none was found, leaves the file out;
                            // otherwise the type must equal the requested code exactly.
                            if (type!=null) {
                                if (type == fileType) {
                                    searchFileList.add(file)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Replaces the previous search result completely, even when the new result is empty.
        allSearchList.replaceFileCache(searchFileList)
    }

    internal fun withVideoFileList() {
        val videoFileList = ArrayList<File>()
        allFileList.snapshotFileCache().forEach {
            if (LocalFileManager.getInstance().isVideoFileName(it.absolutePath)) {
                videoFileList.add(it)
            }
        }
        allVideoList.replaceFileCache(videoFileList)
    }

    /**
     * Returns 0 when no map has been posted yet or the map has no entry for the type.
     */
    fun getLoadTypeSize(type: LoadType):Int {
        return loadTypeSize.value?.get(type)?:0
    }

    /**
     * Sets LiveData.value, so it must run on the main thread. Later calls change the existing map
     * in place and set the same instance again to notify observers. The first call builds a map
     * with all six types at 0, and the last pair wins, so (VIDEO, 7) gives VIDEO=7 and the rest 0.
     */
    fun updateLoadTypeSize(type: LoadType,size:Int) {
        loadTypeSize.value?.apply {
            this[type] = size
            loadTypeSize.value = this
        }?:kotlin.run {
            hashMapOf<LoadType, Int>(
                LoadType.ALL to 0,
                LoadType.VIDEO to 0,
                LoadType.PHOTO to 0,
                LoadType.COLLECT to 0,
                LoadType.EDITED to 0,
                LoadType.SEARCH to 0,
                type to size,
            ).apply {
                loadTypeSize.value = this
            }
        }
    }

    fun isFileItemSelect(fileItem: LocalFileItem):Boolean {
        return selectList.contains(fileItem)
    }

    /**
     * Adds the item only when it is not already present, so repeated taps don't add duplicates.
     */
    fun updateSelect(fileItem: LocalFileItem) {
        if(!isFileItemSelect(fileItem)) {
            selectList.add(fileItem)
        }
    }

    fun removeSelect(fileItem: LocalFileItem) {
        if(isFileItemSelect(fileItem)) {
            selectList.remove(fileItem)
        }
    }

    fun clearSelect() {
        selectList.clear()
    }

    /**
     * Returns a sorted copy, newest file first, or null and not an empty list when nothing is
     * selected. A null path gives a null key, which compareByDescending places last; a missing
     * file reads as lastModified 0.
     */
    val selectFiles: ArrayList<LocalFileItem>?
        get() {
        val tempList = ArrayList<LocalFileItem>()
        tempList.addAll(selectList)
        tempList.sortWith(compareByDescending { item ->
            item.localAbsPath?.let { File(it).lastModified() }
        })
        return if (tempList.isEmpty()) null else tempList
    }

    /**
     * Runs on IO. Items with no path, or whose path is not an existing file, are skipped and not
     * counted as failures. A failure is detected by checking the file again after delete, not from
     * delete's return value. Database rows are removed only for items that did not fail, and the
     * listener gets true only when nothing failed.
     */
    fun deleteLocalFiles(needDeleteFiles: ArrayList<LocalFileItem>,needFlushList: ArrayList<LocalFileItem>,resultListener: ResultListener<Boolean>) {
        viewModelScope.launch(Dispatchers.IO){
            // 删除本地和指定文件
            val needDeleteFilesFailList = ArrayList<LocalFileItem>()
            needDeleteFiles.forEach { localFileItem->
                val fileAbsPath = localFileItem.localAbsPath
                fileAbsPath?.let {
                    val file = File(fileAbsPath)
                    if (file.isFile && file.exists()) {
                        file.delete()
                        if (file.isFile && file.exists()) {
                            // 删除失败
                            needDeleteFilesFailList.add(localFileItem)
                        }
                    }
                }
            }
            if (needDeleteFilesFailList.isEmpty()) {
                needDeleteFiles.syncDeleteDBdata()
                withContext(Dispatchers.Main) { resultListener.onResult(true) }
            } else {
                ArrayList(needDeleteFiles.filterNot { needDeleteFilesFailList.contains(it) }).syncDeleteDBdata()
                withContext(Dispatchers.Main) { resultListener.onResult(false) }
            }
            // 删除缓存列表中的文件
            needDeleteFiles.apply {
                removeFileList()
                val needDeleteList = ArrayList<File>()
                map {
                    val fileAbsPath = it.localAbsPath
                    fileAbsPath?.let {
                        needDeleteList.add(File(fileAbsPath))
                    }
                }
                needDeleteList.forEach { file->
                    removeLocalFile(file)
                }
                //发送刷新
                withContext(Dispatchers.Main) {
                updateLoadTypeSize(LoadType.ALL, allFileList.size)
                updateLoadTypeSize(LoadType.VIDEO, allVideoList.size)
                updateLoadTypeSize(LoadType.PHOTO, allPhotoList.size)
                updateLoadTypeSize(LoadType.COLLECT, allCollectList.size)
                updateLoadTypeSize(LoadType.EDITED, allEditedList.size)
                updateLoadTypeSize(LoadType.SEARCH, allSearchList.size)
                }
            }
        }
    }

    /**
     * Each load stores its new Job over any earlier one; call the matching cancel method first if
     * the earlier scan must stop.
     */
    fun loadAllFiles(listener: OnLocalFileScanListener,totalNum:Int) {
        // The page is read and published by the scan task of the same name (file of this package).
        allJobTask = viewModelScope.launch(Dispatchers.IO) { loadAllFiles(totalNum, this@LocalViewModel, listener) }
    }

    fun loadVideoFiles(listener: OnLocalFileScanListener,totalNum:Int) {
        // The page is read and published by the scan task of the same name (file of this package).
        videoJobTask = viewModelScope.launch(Dispatchers.IO) { loadVideoFiles(totalNum, listener) }
    }

    fun loadPhotoFiles(listener: OnLocalFileScanListener,totalNum:Int) {
        // The page is read and published by the scan task of the same name (file of this package).
        photoJobTask = viewModelScope.launch(Dispatchers.IO) { loadPhotoFiles(totalNum, this@LocalViewModel, listener) }
    }

    fun loadCollectFiles(listener: OnLocalFileScanListener,totalNum:Int) {
        // The page is read and published by the scan task of the same name (file of this package).
        collectJobTask = viewModelScope.launch(Dispatchers.IO) { loadCollectFiles(totalNum, listener) }
    }

    fun loadEditedFiles(listener: OnLocalFileScanListener, totalNum: Int) {
        // The page is read and published by the scan task of the same name (file of this package).
        editedJobTask = viewModelScope.launch(Dispatchers.IO) { loadEditedFilesTask(totalNum, listener) }
    }

    fun loadSearchFiles(fileType:Int,listener: OnLocalFileScanListener,totalNum:Int) {
        // The page is read and published by the scan task of the same name (file of this package).
        searchJobTask = viewModelScope.launch(Dispatchers.IO) { loadSearchFiles(totalNum, fileType, listener) }
    }

    /**
     * Sets and logs only when the new bean differs by equals, so repeated identical states do not
     * notify observers again; it must run on the main thread.
     */
    fun updateLoadState(loadBean:GalleryLoadBean) {
        if (loadState.value!=loadBean) {
            LogUtil.infoWithTag(TAG,"本地素材加载状态 当前状态:"+loadBean+" 上一个状态:"+loadState.value.toString())
            loadState.value = loadBean
        }
    }

    /**
     * Cancels and then nulls the handle, so calling this twice or before any load does nothing
     * harmful.
     */
    fun cancelAllTask() {
        allJobTask?.cancel()
        allJobTask=null
    }

    fun cancelVideoTask() {
        videoJobTask?.cancel()
        videoJobTask=null
    }

    fun cancelSearchTask() {
        searchJobTask?.cancel()
        searchJobTask=null
    }

    fun cancelPhotoTask() {
        photoJobTask?.cancel()
        photoJobTask=null
    }

    fun cancelCollectTask() {
        collectJobTask?.cancel()
        collectJobTask=null
    }

    fun cancelEditedTask() {
        editedJobTask?.cancel()
        editedJobTask=null
    }
}
