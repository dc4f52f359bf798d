/*
 * Scans the removable storage card for DCIM media, keeps the result as a newest-first list of
 * files, and derives photo, video, favourite and search lists from that master list for a gallery
 * screen. Scanning walks every directory until it reaches a DCIM folder, then collects media by
 * extension, skips JPGs that have a "_BRK" sibling and keeps one qualifying image per panorama
 * directory. The load* methods start IO coroutines and store their Jobs so the matching cancel
 * method, or onCleared, can stop them. The selection list, per-type counts and load state are
 * shared with the UI; the two LiveData values are written with setValue.
 */
package com.drasano.gallery.localsdcard.viewmodel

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
import com.drasano.gallery.remote.utils.ExternalRetrieverHelper
import com.drasano.gallery.remote.utils.MediaRetrieverHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File
import java.util.Locale
import unnamed.LocalFileDao
import unnamed.LocalSearchType
import unnamed.ResultListener

/**
 * The five File lists are plain ArrayLists shared between the UI and the IO load coroutines, so
 * each is cleared and refilled in place rather than replaced.
 */
class LocalSDCardViewModel : ViewModel() {
    companion object {
        const val PAGE_COUNT: Int = 20
        private const val TAG = "LocalSDCardViewModel"
    }

    val allFileList: ArrayList<File> = ArrayList()
    val allVideoList: ArrayList<File> = ArrayList()
    val allPhotoList: ArrayList<File> = ArrayList()
    val allCollectList: ArrayList<File> = ArrayList()
    val allSearchList: ArrayList<File> = ArrayList()

    val addAllLocalList = MutableLiveData<ArrayList<LocalFileItem>>()
    val addVideoLocalList = MutableLiveData<ArrayList<LocalFileItem>>()
    val addPhotoLocalList = MutableLiveData<ArrayList<LocalFileItem>>()
    val addCollectLocalList = MutableLiveData<ArrayList<LocalFileItem>>()
    val addSearchLocalList = MutableLiveData<ArrayList<LocalFileItem>>()
    //当前选中的数据
    val selectList = ArrayList<LocalFileItem>()

    /**
     * Maps each LoadType to its item count; it stays null until updateLoadTypeSize is first
     * called.
     */
    val loadTypeSize= MutableLiveData<HashMap<LoadType, Int>>()

    var allJobTask: Job? = null
    var videoJobTask: Job? = null
    var photoJobTask: Job? = null
    var collectJobTask: Job? = null
    var searchJobTask: Job? = null

    var loadState = MutableLiveData<GalleryLoadBean>()

    var isLoadAllFile: Boolean = false


    /**
     * Adds to result every media file under dir, recursing into subdirectories. Directories whose
     * name matches panPattern are not recursed into; at most one image is taken from each of them.
     * A missing or unreadable directory, where listFiles returns null, adds nothing.
     */
    private fun addAllFilesInDirectory(dir: File, result: ArrayList<File>) {
        val files = dir.listFiles() ?: return

        for (file in files) {
            if (file.isDirectory) {
                if (LocalFileManager.panPattern.matches(file.name)) {
                    // Only the first entry matching photoPattern is examined; the loop breaks
                    // after it whether or not its metadata type is PANO_BALL, so a panorama
                    // directory contributes zero or one file.
                    val files1 = file.listFiles()
                    if (files1 != null) {
                        // 只取目录中第一个匹配的图片
                        for (it1 in files1) {
                            if (LocalFileManager.photoPattern.matches(it1.name)) {
                                val panoBallType = ExternalRetrieverHelper.retrieverPicMediaTypeMetadata(it1.absolutePath)
                                if (panoBallType != null && panoBallType == LocalSearchType.PANO_BALL.value.toInt()) {
                                    result.add(it1)
                                }
                                break
                            }
                        }
                    }
                } else {
                    // 递归处理子目录
                    addAllFilesInDirectory(file, result)
                }
            } else {
                if (isJpgFile(file)) {
                    // A JPG is listed only when the path with its extension replaced by "_BRK" does
                    // not exist; for example, /DCIM/a.JPG or /DCIM/a.jpeg is checked against
                    // /DCIM/a_BRK.
                    val brkFilePath = file.absolutePath.substringBeforeLast('.') + "_BRK"
                    val brkFile = File(brkFilePath)
                    // 处理普通文件
                    if (!brkFile.exists()) {
                        // The extension starts at the first dot, so "clip.part.mp4" yields
                        // ".part.mp4" and must appear in mediaExtensions exactly in that form; a
                        // name starting with a dot, such as ".nomedia", gives null and is skipped.
                        val extension = file.name.lowercase().let { name ->
                            val dotIndex = name.indexOf('.')
                            if (dotIndex > 0) name.substring(dotIndex) else null
                        }

                        // 只添加特定后缀名的文件
                        if (extension != null && LocalFileManager.mediaExtensions.contains(extension)) {
                            result.add(file)
                        }
                    }
                } else {
                    // 处理普通文件
                    val extension = file.name.lowercase().let { name ->
                        val dotIndex = name.indexOf('.')
                        if (dotIndex > 0) name.substring(dotIndex) else null
                    }
                    // 只添加特定后缀名的文件
                    if (extension != null && LocalFileManager.mediaExtensions.contains(extension)) {
                        result.add(file)
                    }
                }
            }
        }
    }


    /**
     * 查找所有DCIM目录下的文件
     * @param rootDir 要搜索的根目录
     * @return 包含所有文件的ArrayList
     */
    private fun findAllDCIMFiles(rootDir: File): ArrayList<File> {
        // Files are appended in directory-walk order and are not sorted here.
        val result = ArrayList<File>()
        findDCIMFilesRecursive(rootDir, result)
        return result
    }

    /**
     * 递归查找DCIM目录
     * @param dir 当前要搜索的目录
     * @param result 结果列表
     */
    private fun findDCIMFilesRecursive(dir: File?, result: ArrayList<File>) {
        if (dir == null || !dir.exists()) return

        // Only directories are examined at this level; loose files outside a DCIM folder are never
        // collected.
        val files = dir.listFiles() ?: return

        for (file in files) {
            if (file.isDirectory) {
                // Matching is case-insensitive, so "dcim" also counts. Once a DCIM folder is found
                // it is handed to addAllFilesInDirectory and this search does not descend into it
                // again, so a DCIM inside a DCIM is scanned only once, as an ordinary subfolder.
                if (file.name.equals("DCIM", ignoreCase = true)) {
                    addAllFilesInDirectory(file, result)
                } else {
                    findDCIMFilesRecursive(file, result)
                }
            }
        }
    }

    /**
     * 获取SD卡的所有DCIM文件
     * @return 包含所有DCIM文件的ArrayList
     */
    internal fun getLocalSDCardList(): ArrayList<File> {
        // Returns an empty list when no removable storage root is found. The walk is blocking file
        // I/O and runs on the calling thread.
        val result = ArrayList<File>()
        LocalFileManager.getInstance().findRemovableStorageRoot()?.let { rootPath ->
            val rootDir = File(rootPath)
            result.addAll(findAllDCIMFiles(rootDir))
        }
        return result
    }

    private fun isJpgFile(file: File?): Boolean {
        if (file == null || file.isDirectory) return false
        // Uses the default-locale lowercase, so both "A.JPG" and "a.jpeg" count.
        val name = file.name.lowercase(Locale.getDefault())

        // 匹配.jpg和.jpeg后缀
        return name.endsWith(".jpg") || name.endsWith(".jpeg")
    }

    init {
        LogUtil.infoWithTag(TAG, "LocalSDCardViewModel初始化")
    }

    private fun syncDeleteDBdata(fileList: ArrayList<LocalFileItem>) {
        // The body runs on the IO dispatcher and calls the CoroutineScope-receiver function of the
        // same name, not this private method.
        viewModelScope.launch(Dispatchers.IO) {
            this.syncDeleteDBdata(fileList)
        }
    }
    private fun removeFileList(fileList: ArrayList<LocalFileItem>) {

        // Works on a copy of allFileList. Paths are turned into File objects and removed by File
        // equality, which compares paths; null or empty paths are ignored.
        val tempList = ArrayList<File>()
        tempList.addAll(allFileList)
        val fileList1 = ArrayList<File>()
        fileList.forEach { item ->
            item.getLocalAbsPath()?.takeIf { !TextUtils.isEmpty(it) }?.let {
                fileList1.add(File(it))
            }
        }
        fileList1.forEach {
            if (tempList.contains(it)) {
                tempList.remove(it)
            }
        }

        // The master list is rebuilt from the survivors, dropping files that no longer exist on
        // disk and ordering by lastModified, newest first.
        allFileList.clear()
        val tempList1 = ArrayList<File>()
        tempList.forEach { it1 ->
            if (it1.exists()) {
                tempList1.add(it1)
            }
        }
        allFileList.addAll(tempList1.sortedByDescending { it.lastModified() })
    }

    internal fun removeLocalFile(file: File) {
        // Removes only the first occurrence from each of the five lists; a file absent from a list
        // leaves that list unchanged.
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
        if (allSearchList.contains(file)) {
            allSearchList.remove(file)
        }
    }
    internal fun withPhotoFileList() {
        // Everything in allFileList whose name is not a video name counts as a photo, so
        // allFileList must be filled before this is called.
        allPhotoList.clear()
        for (file in allFileList) {
            if (!LocalFileManager.getInstance().isVideoFileName(file.absolutePath)) {
                allPhotoList.add(file)
            }
        }
    }

    internal fun withSearchFileList(fileType: Int) {
        // For each category except ALL, a file is included when a database record for that
        // category has exactly the same absolute path; otherwise its type is probed from the
        // file's own metadata. The database query and the probes run on the calling thread.
        allSearchList.clear()
        if (fileType == LocalSearchType.ALL.value.toInt()) {
            allSearchList.addAll(allFileList)
        } else if (fileType == LocalSearchType.PHOTO_ALL.value.toInt()) {
            // Only files without a video name are probed here, using the picture metadata reader
            // with PHOTO_COMMON as its default type; isPhotoType then decides.
            val allLocalList = LocalFileDao.findByMainCode(fileType)
            allFileList.forEach { file ->
                if (allLocalList.firstOrNull { file.absolutePath == it.getLocalAbsPath() } != null) {
                    allSearchList.add(file)
                } else if (!LocalFileManager.getInstance().isVideoFileName( file.absolutePath)) {
                    if (LocalSearchType.isPhotoType(ExternalRetrieverHelper.retrieverPicMediaTypeMetadata(file.absolutePath, LocalSearchType.PHOTO_COMMON.value.toInt()))) {
                        allSearchList.add(file)
                    }
                }
            }
        } else if (fileType == LocalSearchType.PANO_ALL.value.toInt()) {
            val allLocalList = LocalFileDao.findByMainCode(fileType)
            allFileList.forEach { file ->
                if (allLocalList.firstOrNull { file.absolutePath == it.getLocalAbsPath() } != null) {
                    allSearchList.add(file)
                } else if (!LocalFileManager.getInstance().isVideoFileName( file.absolutePath)) {
                    if (LocalSearchType.isPanoType(ExternalRetrieverHelper.retrieverPicMediaTypeMetadata(file.absolutePath, LocalSearchType.PHOTO_COMMON.value.toInt()))) {
                        allSearchList.add(file)
                    }
                }
            }
        } else if (fileType == LocalSearchType.VIDEO_ALL.value.toInt()) {
            // Video categories probe only files with a video name, through the MP4 reader, and
            // test the reported type with the category's predicate.
            val allLocalList = LocalFileDao.findByMainCode(fileType)
            allFileList.forEach { file ->
                if (allLocalList.firstOrNull { file.absolutePath == it.getLocalAbsPath() } != null) {
                    allSearchList.add(file)
                } else if (LocalFileManager.getInstance().isVideoFileName( file.absolutePath)) {
                    val fileType1 = MediaRetrieverHelper.getMp4ReaderType(file.absolutePath)
                    if (LocalSearchType.isVideoType(fileType1)) {
                        allSearchList.add(file)
                    }
                }
            }
        } else if (fileType == LocalSearchType.DELAY_ALL.value.toInt()) {
            val allLocalList = LocalFileDao.findByMainCode(fileType)
            allFileList.forEach { file ->
                if (allLocalList.firstOrNull { file.absolutePath == it.getLocalAbsPath() } != null) {
                    allSearchList.add(file)
                } else if (LocalFileManager.getInstance().isVideoFileName( file.absolutePath)) {
                    val fileType1 = MediaRetrieverHelper.getMp4ReaderType(file.absolutePath)
                    if (LocalSearchType.isDelayType(fileType1)) {
                        allSearchList.add(file)
                    }
                }
            }
        } else if (fileType == LocalSearchType.SHORT_ALL.value.toInt()) {
            val allLocalList = LocalFileDao.findByMainCode(fileType)
            allFileList.forEach { file ->
                if (allLocalList.firstOrNull { file.absolutePath == it.getLocalAbsPath() } != null) {
                    allSearchList.add(file)
                } else if (LocalFileManager.getInstance().isVideoFileName( file.absolutePath)) {
                    val fileType1 = MediaRetrieverHelper.getMp4ReaderType(file.absolutePath)
                    if (LocalSearchType.isShortType(fileType1)) {
                        allSearchList.add(file)
                    }
                }
            }
        } else if (fileType == LocalSearchType.FOLLOW_ALL.value.toInt()) {
            // For FOLLOW_ALL the reader type must equal the FOLLOW_ALL value itself rather than
            // pass a predicate.
            val allLocalList = LocalFileDao.findByMainCode(fileType)
            allFileList.forEach { file ->
                if (allLocalList.firstOrNull { file.absolutePath == it.getLocalAbsPath() } != null) {
                    allSearchList.add(file)
                } else if (LocalFileManager.getInstance().isVideoFileName( file.absolutePath)) {
                    val fileType1 = MediaRetrieverHelper.getMp4ReaderType(file.absolutePath)
                    if (fileType1 == fileType) {
                        allSearchList.add(file)
                    }
                }
            }
        } else if (fileType == LocalSearchType.PHOTO_COMMON.value.toInt()) {
            // PHOTO_COMMON looks up records under two media types, PHOTO_COMMON and PHOTO_JPG_DNG,
            // before falling back to isCommonPhotoType on the file metadata.
            val allLocalList = LocalFileDao.findByMediaTypes(fileType,LocalSearchType.PHOTO_JPG_DNG.value.toInt())
            allFileList.forEach { file ->
                if (allLocalList.firstOrNull { file.absolutePath == it.getLocalAbsPath() } != null) {
                    allSearchList.add(file)
                } else  if (!LocalFileManager.getInstance().isVideoFileName( file.absolutePath)) {
                    if (LocalSearchType.isCommonPhotoType(ExternalRetrieverHelper.retrieverPicMediaTypeMetadata(file.absolutePath, LocalSearchType.PHOTO_COMMON.value.toInt()))) {
                        allSearchList.add(file)
                    }
                }
            }
        } else {
            // Any other value is treated as one exact media type: video names are checked through
            // the MP4 reader, other files through the picture metadata reader, and a null picture
            // type never matches.
            val allLocalList = LocalFileDao.findByMediaType(fileType)
            allFileList.forEach { file ->
                if (allLocalList.firstOrNull { file.absolutePath == it.getLocalAbsPath() } != null) {
                    allSearchList.add(file)
                } else if (LocalFileManager.getInstance().isVideoFileName( file.absolutePath)) {
                    val fileType1 = MediaRetrieverHelper.getMp4ReaderType(file.absolutePath)
                    if (fileType1 == fileType) {
                        allSearchList.add(file)
                    }
                } else {
                    val fileType1 = ExternalRetrieverHelper.retrieverPicMediaTypeMetadata(file.absolutePath, LocalSearchType.PHOTO_COMMON.value.toInt())
                    if (fileType1 != null && fileType1 == fileType) {
                        allSearchList.add(file)
                    }
                }
            }
        }
    }

    internal fun withVideoFileList() {
        // The video list is the complement of withPhotoFileList over the same master list, decided
        // only by file name.
        allVideoList.clear()
        for (file in allFileList) {
            if (LocalFileManager.getInstance().isVideoFileName( file.absolutePath)) {
                allVideoList.add(file)
            }
        }
    }

    fun withCollectFileList() {
        allCollectList.clear()
        // Every database record is compared with every file. A file is added once for each starred
        // record whose path contains the file's absolute path as a substring, so one file can be
        // added more than once.
        val allLocalList = LocalFileDao.findAll()
        allFileList.forEach { file ->
            allLocalList.forEach { bean ->
                if (bean.getLocalAbsPath() != null &&bean.getLocalAbsPath()!!.contains(file.absolutePath) && bean.isStar()) {
                    allCollectList.add(file)
                }
            }
        }
    }

    fun addFileList(addFileList: ArrayList<LocalFileItem>) {
        // Adds only paths that are not already in allFileList; null or empty paths are ignored.
        val tempList = ArrayList<File>()
        tempList.addAll(allFileList)
        val fileList1 = ArrayList<File>()
        addFileList.forEach { item ->
            item.getLocalAbsPath()?.takeIf { !TextUtils.isEmpty(it) }?.let {
                val file = File(it)
                if (!tempList.contains(file)) {
                    fileList1.add(file)
                }
            }
        }
        tempList.addAll(fileList1)

        // As in removeFileList, the merged list is filtered to files that still exist and sorted
        // newest first by lastModified.
        allFileList.clear()
        val tempList1 = ArrayList<File>()
        tempList.forEach { it1 ->
            if (it1.exists()) {
                tempList1.add(it1)
            }
        }
        allFileList.addAll(tempList1.sortedByDescending { it.lastModified() })
    }

    fun cancelAllTask() {
        // Each cancel method also clears the stored Job, so a null field means no task is tracked
        // for that list.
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

    fun cancelSearchTask() {
        searchJobTask?.cancel()
        searchJobTask = null
    }

    fun cancelTask() {
        // Stops all five load coroutines; onCleared relies on this.
        cancelAllTask()
        cancelVideoTask()
        cancelPhotoTask()
        cancelCollectTask()
        cancelSearchTask()
    }

    fun cancelVideoTask() {
        videoJobTask?.cancel()
        videoJobTask = null
    }

    fun clearSelect() {
        selectList.clear()
    }

    fun deleteLocalFiles(
        needDeleteFiles: ArrayList<LocalFileItem>,
        needFlushList: ArrayList<LocalFileItem>,
        resultListener: ResultListener<Boolean>
    ) {
        // Deletion runs on the IO dispatcher; the result is reported through resultListener by the
        // CoroutineScope-receiver task, which is given this ViewModel.
        viewModelScope.launch(Dispatchers.IO) {
            deleteLocalFilesTask(needDeleteFiles, this@LocalSDCardViewModel, resultListener)
        }
    }

    fun getLoadTypeSize(type: LoadType): Int {
        // Returns 0 when the map has not been created yet or has no entry for the type.
        return loadTypeSize.value?.get(type) ?: 0
    }

    fun getSelectFiles(): ArrayList<LocalFileItem>? {
        // Returns a sorted copy, so callers can change it without touching the live selection.
        // Items are ordered by local path, descending, and an empty selection returns null instead
        // of an empty list.
        val selectList = ArrayList<LocalFileItem>()
        selectList.addAll(this.selectList)
        selectList.sortWith(compareByDescending<LocalFileItem> { it.getLocalAbsPath() })
        if (selectList.isNullOrEmpty()) {
            return null
        }
        return selectList
    }

    /**
     * 文件是不是已经选中
     */
    fun isFileItemSelect(fileItem: LocalFileItem): Boolean {
        // Relies on LocalFileItem equality, and this check is what keeps selectList free of
        // duplicates in updateSelect and removeSelect.
        return selectList.contains(fileItem)
    }

    fun loadAllFiles(listener: OnLocalFileScanListener, totalNum: Int) {
        LogUtil.infoWithTag(TAG, "loadAllFiles totalNum:" + totalNum)
        // Calling this again replaces the stored Job without cancelling the previous one, so only
        // the latest job can be stopped by cancelAllTask. The same holds for the other load
        // methods.
        allJobTask = viewModelScope.launch(Dispatchers.IO) {
            this.loadAllFiles(totalNum, this@LocalSDCardViewModel, listener)
        }
    }

    fun loadCollectFiles(listener: OnLocalFileScanListener, totalNum: Int) {
        collectJobTask = viewModelScope.launch(Dispatchers.IO) {
            this.loadCollectFiles(totalNum, this@LocalSDCardViewModel, listener)
        }
    }

    fun loadPhotoFiles(listener: OnLocalFileScanListener, totalNum: Int) {
        photoJobTask = viewModelScope.launch(Dispatchers.IO) {
            this.scanPhotoFiles(totalNum, this@LocalSDCardViewModel, listener)
        }
    }

    fun loadSearchFiles(fileType: Int, listener: OnLocalFileScanListener, totalNum: Int) {
        // fileType is passed through to the search task, which uses the category values handled by
        // withSearchFileList.
        searchJobTask = viewModelScope.launch(Dispatchers.IO) {
            this.loadSearchFiles(totalNum, this@LocalSDCardViewModel, fileType, listener)
        }
    }

    fun loadVideoFiles(listener: OnLocalFileScanListener, totalNum: Int) {
        videoJobTask = viewModelScope.launch(Dispatchers.IO) {
            this.loadVideoFiles(this@LocalSDCardViewModel, totalNum, listener)
        }
    }

    public override fun onCleared() {
        // Cancels the tracked jobs before the base class clears the ViewModel.
        cancelTask()
        super.onCleared()
    }

    fun removeSelect(fileItem: LocalFileItem) {
        if (isFileItemSelect(fileItem)) {
            selectList.remove(fileItem)
        }
    }

    fun updateLoadState(loadBean: GalleryLoadBean) {
        // Equality with the current value suppresses duplicate updates, so observers are notified
        // only when the state actually changes. As this uses setValue, it must be called on the
        // main thread.
        if (this.loadState.value != loadBean) {
            LogUtil.infoWithTag(TAG, "本地SD卡素材加载状态 当前状态:$loadBean 上一个状态:${this.loadState.value.toString()}")
            this.loadState.value = loadBean
        }
    }

    fun updateLoadTypeSize(type: LoadType, size: Int) {
        // On the first call every LoadType is seeded with 0, so later reads see explicit zeros
        // rather than missing keys. For example, a first call with (VIDEO, 12) gives ALL=0,
        // VIDEO=12, PHOTO=0, COLLECT=0, SEARCH=0.
        if (loadTypeSize.value == null) {
            val loadTypeSize = HashMap<LoadType, Int>()
            loadTypeSize[LoadType.ALL] = 0
            loadTypeSize[LoadType.VIDEO] = 0
            loadTypeSize[LoadType.PHOTO] = 0
            loadTypeSize[LoadType.COLLECT] = 0
            loadTypeSize[LoadType.SEARCH] = 0
            loadTypeSize[type] = size
            this.loadTypeSize.value = loadTypeSize
        } else {
            val loadTypeSize = this.loadTypeSize.value
            if (loadTypeSize != null) {
                // The same map instance is changed in place and assigned again, because assigning
                // it is what notifies observers. Like updateLoadState, this uses setValue and
                // needs the main thread.
                loadTypeSize[type] = size
                this.loadTypeSize.value = loadTypeSize
            }
        }
    }

    /**
     * 选中文件
     */
    fun updateSelect(fileItem: LocalFileItem) {
        // Adds the item only if it is not already selected, so repeated taps do not create
        // duplicates.
        if (!isFileItemSelect(fileItem)) {
            selectList.add(fileItem)
        }
    }
}
