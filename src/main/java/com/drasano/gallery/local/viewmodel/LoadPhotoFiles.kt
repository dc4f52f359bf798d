/*
 * Builds the model's photo list in the caller's scope and switches to the Main dispatcher only to
 * notify the listener and publish results. A nonzero totalNum loads one cached page. Zero waits
 * until isLoadAllFile is false, refreshes with withPhotoFileList, then requests the cache with 0.
 * Both branches match each file to a stored item by absolute path or save a new one, set its
 * selection state, and add a clone before sorting by date.
 */
package com.drasano.gallery.local.viewmodel

import unnamed.LocalFileDao
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.listener.OnLocalFileScanListener
import com.drasano.gallery.remote.utils.MediaFileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * @desc 加载图片文件数据
 * */
suspend fun CoroutineScope.loadPhotoFiles(
    totalNum: Int,
    model: LocalViewModel,
    listener: OnLocalFileScanListener
) {
    withContext(Dispatchers.Main) { notifyPhotoScanStart(listener) }
    if (totalNum != 0) {
        // A null page ends the scan through finishPhotoScan and returns, so finishPhotoScanAfter
        // is skipped on this path.
        val list = model.getFileCachePage(model.allPhotoList, totalNum) ?: run {
            withContext(Dispatchers.Main) { finishPhotoScan(listener, model) }
            return
        }
        val caches = ArrayList<LocalFileItem>()
        // Stored items are read once. Each file is then matched by a linear search, so the loop
        // costs files times stored items.
        val dbList = LocalFileDao.findAll()
        for (file in list) {
            // Checked for each file so cancellation stops mid-loop. The job reference is cleared
            // and no finish callback runs.
            if (!isActive) {
                model.photoJobTask = null
                return
            }
            val dbFile = dbList.firstOrNull { file.absolutePath == it.localAbsPath }
            if (dbFile != null) {
                dbFile.select = model.isFileItemSelect(dbFile)
                caches.add(dbFile.clone())
            } else {
                val newIFile = MediaFileUtils.newLocalFileItem(file)
                // An unmatched file is persisted before it is added to the list.
                LocalFileDao.saveItem(newIFile)
                newIFile.select = model.isFileItemSelect(newIFile)
                caches.add(newIFile.clone())
            }
        }
        val finalCaches = ArrayList<LocalFileItem>()
        MediaFileUtils.sortAndAddToLocalListWithDate(finalCaches, caches)
        withContext(Dispatchers.Main) { applyPhotoList(finalCaches, model) }
    } else {
        // Polls once a second while the full load is still running and the job is active.
        while (model.isLoadAllFile && isActive) delay(1000)
        model.withPhotoFileList()
        val allFileList = model.getFileCachePage(model.allPhotoList, 0)
        // A null or empty result clears the photo list instead of merging.
        if (allFileList.isNullOrEmpty()) {
            withContext(Dispatchers.Main) { clearPhotoList(model) }
        } else {
            val list = ArrayList<LocalFileItem>()
            val dbList = LocalFileDao.findAll()
            for (file in allFileList) {
                if (!isActive) {
                    model.photoJobTask = null
                    return
                }
                val dbFile = dbList.firstOrNull { file.absolutePath == it.localAbsPath }
                if (dbFile != null) {
                    dbFile.select = model.isFileItemSelect(dbFile)
                    list.add(dbFile.clone())
                } else {
                    val newIFile = MediaFileUtils.newLocalFileItem(file)
                    LocalFileDao.saveItem(newIFile)
                    newIFile.select = model.isFileItemSelect(newIFile)
                    list.add(newIFile.clone())
                }
            }
            val withAllList = ArrayList<LocalFileItem>()
            MediaFileUtils.sortAndAddToLocalListWithDate(withAllList, list)
            withContext(Dispatchers.Main) { applyPhotoListMerged(withAllList, model) }
        }
    }
    // Reached from both branches after publishing, but not from the early returns.
    withContext(Dispatchers.Main) { finishPhotoScanAfter(listener, model) }
}
