/*
 * Loads screenshot and movie files for the view model in pages of 20 and reports progress to a
 * scan listener. On the first call, with totalNum 0, it gathers four lists from LocalFileManager.
 * It keeps the files that exist, newest first, then removes empty or trash-named entries. Each
 * page is matched against LocalFileDao records by path, and files without a record are saved.
 * Selection state is set, the items are sorted by date, and the page is published on the main
 * thread, where every listener callback also runs.
 */
package com.drasano.gallery.localscreen.viewmodel

import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.listener.OnLocalFileScanListener
import com.drasano.gallery.remote.utils.MediaFileUtils
import com.drasano.gallery.utils.LocalUtil
import java.io.File
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import unnamed.LocalFileDao

/**
 * totalNum is the number of files already delivered and is used as the start offset of the next
 * page.
 */
internal suspend fun LocalScreenViewModel.loadAllFiles(totalNum: Int, listener: OnLocalFileScanListener) {
    withContext(Dispatchers.Main) {
        notifyScanStart(listener)
    }
    if (totalNum == 0) { //第一次加载时，查找所有数据。
        // If a fresh load is already running, this call skips collection and pages over whatever
        // allFileList currently holds.
        if (!isLoadingAllFile) {
            isLoadingAllFile = true
            LogUtil.infoWithTag(LocalScreenViewModel.TAG, "开始查找屏幕记录素材")
            val localShotFileList: ArrayList<File> = ArrayList()
            val systemShotPicList = LocalFileManager.getInstance().listScreenshotMediaFiles()
            val systemShotVideoList = LocalFileManager.getInstance().listMoviesMediaFiles()

            val sdShotPicList = LocalFileManager.getInstance().listScreenshotFiles()
            val sdShotVideoList = LocalFileManager.getInstance().listMoviesFiles()

            LogUtil.infoWithTag(LocalScreenViewModel.TAG, "systemShotPicList：${systemShotPicList.size}")
            LogUtil.infoWithTag(LocalScreenViewModel.TAG, "systemShotVideoList：${systemShotVideoList.size}")
            LogUtil.infoWithTag(LocalScreenViewModel.TAG, "sdShotPicList：${sdShotPicList.size}")
            LogUtil.infoWithTag(LocalScreenViewModel.TAG, "sdShotVideoList：${sdShotVideoList.size}")

            localShotFileList.addAll(systemShotPicList)
            localShotFileList.addAll(systemShotVideoList)
            localShotFileList.addAll(sdShotPicList)
            localShotFileList.addAll(sdShotVideoList)

            localFileList.clear()
            // Files that no longer exist are dropped before sorting by lastModified in descending
            // order, so index 0 is the newest file.
            localFileList.addAll(localShotFileList.filter { it.exists() }.sortedByDescending { it.lastModified() })

            // allFileList starts as a copy of localFileList, so the filtering below changes only
            // allFileList.
            allFileList.clear()
            allFileList.addAll(localFileList)

            LogUtil.infoWithTag(LocalScreenViewModel.TAG, "系统屏幕记录素材文件数量：${allFileList.size}")

            // Drop empty or trashed files from the list
            val iterator = allFileList.iterator()
            while (iterator.hasNext()) {
                // When the coroutine is cancelled the loop breaks and leaves the rest unfiltered.
                // isLoadingAllFile is still reset below.
                if (!iterator.hasNext() || !coroutineContext.isActive) {
                    break
                }
                val file = iterator.next()
                // Zero-length files without "trash" in the name go to
                // LocalUtil.deleteCrdownloadFile. Trash-named files are only removed from the
                // list.
                if ((file.length() <= 0L || file.name.contains("trash"))) {
                    if (!file.name.contains("trash")) {
                        LocalUtil.deleteCrdownloadFile(file)
                    }
                    iterator.remove()
                    continue
                }
            }

            LogUtil.infoWithTag(LocalScreenViewModel.TAG, "系统相册素材文件过滤后的数量：${allFileList.size}")
            isLoadingAllFile = false
        }
    }
    // A fresh load that found nothing clears the lists instead of paging, and finishScan still
    // runs afterwards.
    if (totalNum != 0 || allFileList.isNotEmpty()) {
        val unSplitList = if (totalNum == 0) {
            // The first page holds at most 20 entries: 35 files give indices 0..19, and 7 files
            // give 0..6.
            if (allFileList.size > 20) {
                allFileList.slice(0 until 20)
            } else {
                allFileList.slice(0 until allFileList.size)
            }
        } else {
            // Example: totalNum=40 with 70 files gives 40..59; with 50 files it gives 40..49; with
            // 40 files paging ends through finishPageListScan, and finishScan is not called.
            if (allFileList.size > (totalNum + 20)) {
                allFileList.slice(totalNum until totalNum + 20)
            } else {
                if (totalNum < allFileList.size) {
                    allFileList.slice(totalNum until allFileList.size)
                } else {
                    withContext(Dispatchers.Main) {
                        finishPageListScan(listener, this@loadAllFiles)
                    }
                    return
                }
            }
        }

        val currentPageLocalFile = ArrayList<LocalFileItem>()
        // The whole DAO table is read once per page, and each file is found by a linear search on
        // its absolute path.
        val dbLocalList = LocalFileDao.findAll()
        for (file in unSplitList) {
            if (!coroutineContext.isActive) {
                // Cancellation returns without finishScan or any page update.
                allJobTask = null
                return
            }
            val dbItem = dbLocalList.firstOrNull { file.absolutePath == it.localAbsPath }
            if (dbItem != null) {
                // Selection is recomputed for every page, and the page holds the clone() result
                // rather than the DAO item itself.
                dbItem.select = isFileItemSelect(dbItem)
                currentPageLocalFile.add(dbItem.clone())
            } else {
                val sdLocalFileItem = MediaFileUtils.newSDLocalFileItem(file)
                // Files without a record are saved first, so later pages match them through
                // findAll.
                LocalFileDao.saveItem(sdLocalFileItem)
                sdLocalFileItem.select = isFileItemSelect(sdLocalFileItem)
                currentPageLocalFile.add(sdLocalFileItem.clone())
            }
        }

        val splitFragmentList = ArrayList<LocalFileItem>()
        MediaFileUtils.sortAndAddToLocalListWithDate(splitFragmentList, currentPageLocalFile)

        withContext(Dispatchers.Main) {
            // The first page goes to publishTotalList, and later pages go to publishScannedFiles.
            if (totalNum == 0) {
                publishTotalList(splitFragmentList, this@loadAllFiles)
            } else {
                publishScannedFiles(splitFragmentList, this@loadAllFiles)
            }
        }
    } else {
        withContext(Dispatchers.Main) {
            clearAllLocalList(this@loadAllFiles)
        }
    }
    // This is reached after a published page or the empty case, but not after the end-of-list
    // return or cancellation.
    withContext(Dispatchers.Main) {
        finishScan(listener, this@loadAllFiles)
    }
}
