/*
 * Loads one page of local media files, maps each file to a LocalFileItem, sorts the page by date
 * and publishes it. Every listener and model update is switched to Dispatchers.Main. Page 0 first
 * rebuilds the model's file cache from the media listing, unless a rebuild is already flagged.
 * Later pages read the cache at the given offset. Cancellation stops the mapping and skips the
 * remaining callbacks.
 */
package com.drasano.gallery.local.viewmodel

import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.listener.OnLocalFileScanListener
import com.drasano.gallery.remote.utils.MediaFileUtils
import com.drasano.gallery.utils.LocalUtil
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import unnamed.LocalFileDao

internal suspend fun CoroutineScope.loadAllFiles(
    totalNum: Int,
    model: LocalViewModel,
    listener: OnLocalFileScanListener
) {
    withContext(Dispatchers.Main) { notifyScanStart(listener) }
    // Zero means the first page: refresh the cache, then publish page 0 through
    // publishScannedFiles rather than publishAllFiles.
    if (totalNum == 0) {
        // While the flag is set, an overlapping call skips the rebuild and reads the cache as it
        // stands.
        if (!model.isLoadAllFile) {
            model.isLoadAllFile = true
            LogUtil.infoWithTag("LocalViewModel", "开始查找本地素材")
            //获取系统相册目录下全部文件
            val localAll = LocalFileManager.getInstance().listLocalMediaFiles()
                .filter { it.exists() }.sortedByDescending { it.lastModified() }
            LogUtil.infoWithTag("LocalViewModel", "系统相册素材文件数量：" + localAll.size)
            val filterLocalAll = mutableListOf<File>()
            localAll.forEach {
                // This only skips the current file; the cache is replaced only if the job is
                // still active after the loop.
                if (!isActive) return@forEach
                //保留非空且名称不含trash、_crdownload的文件，名称不含这两者的空文件删除
                if (it.length() > 0 && !it.name.contains("trash")) {
                    if (!it.name.contains("_crdownload")) filterLocalAll.add(it)
                }else {
                    if (!it.name.contains("_crdownload")&&!it.name.contains("trash")){
                        LocalUtil.deleteCrdownloadFile(it)
                    }
                }
            }
            if (isActive) model.replaceFileCache(model.allFileList, filterLocalAll)
            LogUtil.infoWithTag("LocalViewModel", "系统相册素材文件过滤后的数量：" + filterLocalAll.size)
            model.isLoadAllFile = false
        }
        val oneList = model.getFileCachePage(model.allFileList, 0)
        // Here a null page and an empty page both publish an empty list.
        if (oneList.isNullOrEmpty()) {
            //新建空列表
            withContext(Dispatchers.Main) { publishEmptyAllFiles(model) }
        } else {
            // Null means the job was cancelled, so returning skips publishing and the finish
            // callback.
            val totalList2 = collectItems(oneList, model) ?: return
            // 按时间排序
            val result = ArrayList<LocalFileItem>()
            MediaFileUtils.sortAndAddToLocalListWithDate(result, totalList2)
            withContext(Dispatchers.Main) { publishScannedFiles(result, model) }
        }
    } else {
        val pageList = model.getFileCachePage(model.allFileList, totalNum)
        // Null means there is no page at this offset, so the scan ends through finishScanOnly and
        // skips finishScan. An empty page still publishes an empty result.
        if (pageList == null) {
            withContext(Dispatchers.Main) { finishScanOnly(listener, model) }
            return
        }
        val totalList2 = collectItems(pageList, model) ?: return
        // 按时间排序
        val result = java.util.ArrayList<LocalFileItem>()
        MediaFileUtils.sortAndAddToLocalListWithDate(result, totalList2)
        withContext(Dispatchers.Main) { publishAllFiles(result, model) }
    }
    withContext(Dispatchers.Main) { finishScan(listener, model) }
}

/**
 * Returns null as soon as the job is inactive, after clearing allJobTask, so callers stop without
 * publishing a partial page.
 */
private fun CoroutineScope.collectItems(
    files: Iterable<File>,
    model: LocalViewModel
): ArrayList<LocalFileItem>? {
    val totalList2 = ArrayList<LocalFileItem>()
    // Rows are read once per page and searched linearly by absolute path, and the first matching
    // row wins.
    val dbList = LocalFileDao.findAll()
    for (file in files) {
        if (!isActive) {
            model.allJobTask = null
            return null
        }
        val item = dbList.firstOrNull { file.absolutePath == it.localAbsPath }
        if (item != null) {
            item.select = model.isFileItemSelect(item)
            totalList2.add(item.clone())
        } else {
            val newItem = MediaFileUtils.newLocalFileItem(file)
            LocalFileDao.saveItem(newItem)
            newItem.select = model.isFileItemSelect(newItem)
            totalList2.add(newItem.clone())
        }
    }
    return totalList2
}
