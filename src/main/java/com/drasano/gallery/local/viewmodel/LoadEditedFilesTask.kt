/*
 * Loads edited files on the calling coroutine and switches to Dispatchers.Main only for listener
 * and publish calls. Each file is matched by absolute path against saved database rows, or saved
 * as a new row. It then gets its selection state and is cloned, and the results are date-sorted
 * into a new list before publishing. A non-zero totalNum is passed straight to getFileCachePage.
 * Zero polls until isLoadAllFile is false, calls withEditedFileList, and then reads page 0.
 */
package com.drasano.gallery.local.viewmodel

import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.listener.OnLocalFileScanListener
import com.drasano.gallery.remote.utils.MediaFileUtils
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import unnamed.LocalFileDao

internal suspend fun LocalViewModel.loadEditedFilesTask(totalNum: Int, listener: OnLocalFileScanListener) {
    withContext(Dispatchers.Main) {
        notifyEditedStart(listener)
    }
    // Zero selects the wait-then-reload path, and any other value fetches a cached page directly.
    if (totalNum != 0) {
        // 分页加载后的文件列表
        val files = getFileCachePage(allEditedList, totalNum) ?: run {
            // A null page ends through completeEditedScan and returns, so finishEditedScan is
            // never called on this path.
            withContext(Dispatchers.Main) {
                completeEditedScan(listener)
            }
            return
        }
        val resultList = ArrayList<LocalFileItem>()
        // 查询本地数据库中已保存的文件
        val list = LocalFileDao.findAll()
        for (file in files) {
            // 如果协程被取消，则不再添加到集合
            if (!coroutineContext.isActive) {
                // On cancellation the job reference is cleared, and the listener gets no finish
                // call from this method.
                editedJobTask = null
                return
            }
            val localFileItem = list.firstOrNull { file.absolutePath == it.localAbsPath }
            if (localFileItem != null) {
                localFileItem.isSelect = isFileItemSelect(localFileItem)
                resultList.add(localFileItem.clone())
            } else {
                val newItem = MediaFileUtils.newLocalFileItem(file)
                // Paths with no saved row are stored first, so later scans find their rows.
                LocalFileDao.saveItem(newItem)
                newItem.isSelect = isFileItemSelect(newItem)
                resultList.add(newItem.clone())
            }
        }
        val newResultList = ArrayList<LocalFileItem>()
        MediaFileUtils.sortAndAddToLocalListWithDate(newResultList, resultList)
        // 分页加载后的文件列表添加到LiveData中
        withContext(Dispatchers.Main) {
            publishSortedEditedFiles(newResultList)
        }
    } else {
        // isLoadAllFile 为 true 时每秒轮询一次
        while (isLoadAllFile && coroutineContext.isActive) {
            delay(1000)
        }
        withEditedFileList()
        val list2 = getFileCachePage(allEditedList, 0)
        // A null or empty page clears the edited files but still falls through to
        // finishEditedScan.
        if (list2 != null && list2.isNotEmpty()) {
            val resultList = ArrayList<LocalFileItem>()
            val list = LocalFileDao.findAll()

            for (file in list2) {
                if (!coroutineContext.isActive) {
                    editedJobTask = null
                    return
                }
                val localFileItem = list.firstOrNull { file.absolutePath == it.localAbsPath }
                if (localFileItem != null) {
                    localFileItem.isSelect = isFileItemSelect(localFileItem)
                    resultList.add(localFileItem.clone())
                } else {
                    val newItem = MediaFileUtils.newLocalFileItem(file)
                    LocalFileDao.saveItem(newItem)
                    newItem.isSelect = isFileItemSelect(newItem)
                    resultList.add(newItem.clone())
                }
            }
            val newResultList = ArrayList<LocalFileItem>()
            MediaFileUtils.sortAndAddToLocalListWithDate(newResultList, resultList)
            withContext(Dispatchers.Main) {
                // This branch publishes through publishEditedFiles, not publishSortedEditedFiles.
                publishEditedFiles(newResultList)
            }
        } else {
            withContext(Dispatchers.Main) {
                clearEditedFiles()
            }
        }
    }
    withContext(Dispatchers.Main) {
        finishEditedScan(listener)
    }
}
