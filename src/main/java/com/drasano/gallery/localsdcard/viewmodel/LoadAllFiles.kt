/*
 * Loads the view model's local media list in pages of 20, keyed by the offset totalNum. Offset 0
 * rebuilds viewModel.allFileList from the system album (existing files only, newest first), drops
 * invalid entries and publishes the first page. A later offset only slices the cached list. Each
 * page's files are matched by absolute path against LocalFileDao rows, and unknown files are
 * created and saved. Selection state is set on every item, and the items are date-sorted and
 * published on Dispatchers.Main, where the listener callbacks also run.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.listener.OnLocalFileScanListener
import com.drasano.gallery.remote.utils.MediaFileUtils
import com.drasano.gallery.utils.LocalUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import unnamed.LocalFileDao

internal suspend fun CoroutineScope.loadAllFiles(
    totalNum: Int,
    viewModel: LocalSDCardViewModel,
    listener: OnLocalFileScanListener
) {
    withContext(Dispatchers.Main) {
        listener.onStart()
    }
    // Offset 0 starts a fresh load. While isLoadAllFile is true, the rebuild is skipped and the
    // current cache is paged as it is.
    if (totalNum == 0) {
        if (!viewModel.isLoadAllFile) {
            viewModel.isLoadAllFile = true
            LogUtil.infoWithTag("LocalSDCardViewModel", "开始查找本地素材")
            //查找系统相册符合的文件
            val systemAlbumList = viewModel.getLocalSDCardList()
            viewModel.allFileList.clear()
            viewModel.allFileList.addAll(systemAlbumList.filter {
                it.exists()
            }.sortedByDescending { it.lastModified() })
            LogUtil.infoWithTag("LocalSDCardViewModel", "系统相册素材文件数量：${viewModel.allFileList.size}")
            //判断文件存在且不为空 系统相册&&crdownload&&Trash 操作文件
            viewModel.allFileList.apply {
                val iterator = iterator()
                // If the coroutine is cancelled, filtering stops early and the remaining entries
                // stay in the cache unfiltered.
                while (iterator.hasNext() && isActive) {
                    val file = iterator.next()
                    // An existing file is removed when its length is zero or less, or its name
                    // contains "trash" or "_crdownload" (ignoreCase is false, so the match is
                    // case-sensitive).
                    if (file.exists() && (file.length() <= 0 || file.name.contains("trash", false)
                                || (!file.name.contains("trash", false)
                                && file.name.contains("_crdownload", false)))
                    ) {
                        //清理空文件&&crdownload
                        if (!file.name.contains("_crdownload", false)
                            && !file.name.contains("trash", false)
                        ) {
                            LocalUtil.deleteCrdownloadFile(file)
                        }
                        iterator.remove()
                    }
                }
            }
            LogUtil.infoWithTag("LocalSDCardViewModel", "loadAllLocalFiles 过滤无效文件结束 allFileList:${viewModel.allFileList.size}")
            // The flag is cleared even when filtering stopped on cancellation.
            viewModel.isLoadAllFile = false
        }
        if (viewModel.allFileList.isNotEmpty()) {
            // For example, 35 cached files give indices 0..19, and 7 files give all 7.
            val loadFiles = if (viewModel.allFileList.size > 20) {
                viewModel.allFileList.slice(0 until 20)
            } else {
                viewModel.allFileList.slice(0 until viewModel.allFileList.size)
            }
            val totalList = arrayListOf<LocalFileItem>()
            // All DAO rows are read once per page, and each file is then looked up linearly in
            // memory.
            val spanDbList = LocalFileDao.findAll()
            loadFiles.forEach {
                if (isActive) {
                    val temp = spanDbList.find { t -> it.absolutePath == t.localAbsPath }
                    if (temp != null) {
                        temp.select = viewModel.isFileItemSelect(temp)
                        totalList.add(temp.clone())
                    } else {
                        // A file with no row is saved here, so later pages and loads find it in
                        // the DAO.
                        val item = MediaFileUtils.newSDLocalFileItem(it)
                        LocalFileDao.saveItem(item)
                        item.select = viewModel.isFileItemSelect(item)
                        totalList.add(item.clone())
                    }
                } else {
                    // On cancellation this clears allJobTask and returns without publishing or
                    // calling finishLocalScan.
                    viewModel.allJobTask = null
                    return
                }

            }
            val arrayList = arrayListOf<LocalFileItem>()
            MediaFileUtils.sortAndAddToLocalListWithDate(arrayList, totalList)
            withContext(Dispatchers.Main) {
                // The first page goes through publishAllLocalList, while later pages use
                // publishAllLocalListTotal.
                publishAllLocalList(arrayList, viewModel)
            }
        } else {
            withContext(Dispatchers.Main) {
                // An empty cache clears the list, and finishLocalScan still runs afterwards.
                clearAllLocalList(viewModel)
            }
        }
    } else {
        // For example, with 50 files: offset 20 gives 20..39, offset 40 gives 40..49, and offset
        // 50 calls finishLocalScanPages and returns.
        val loadFiles = if (viewModel.allFileList.size > totalNum + 20) {
            viewModel.allFileList.slice(totalNum until totalNum + 20)
        } else {
            if (totalNum >= viewModel.allFileList.size) {
                withContext(Dispatchers.Main) {
                    finishLocalScanPages(listener, viewModel)
                }
                // This return skips finishLocalScan, so finishLocalScanPages is the only finish
                // callback for an exhausted list.
                return
            }
            viewModel.allFileList.slice(totalNum until viewModel.allFileList.size)
        }
        val totalList = arrayListOf<LocalFileItem>()
        // This uses the same path-matching and saving as the first page.
        val spanDbList = LocalFileDao.findAll()
        loadFiles.forEach {
            if (isActive) {
                val temp = spanDbList.find { t -> it.absolutePath == t.localAbsPath }
                if (temp != null) {
                    temp.select = viewModel.isFileItemSelect(temp)
                    totalList.add(temp.clone())
                } else {
                    val item = MediaFileUtils.newSDLocalFileItem(it)
                    LocalFileDao.saveItem(item)
                    item.select = viewModel.isFileItemSelect(item)
                    totalList.add(item.clone())
                }
            } else {
                viewModel.allJobTask = null
                return
            }
        }
        val arrayList = arrayListOf<LocalFileItem>()
        MediaFileUtils.sortAndAddToLocalListWithDate(arrayList, totalList)
        withContext(Dispatchers.Main) {
            publishAllLocalListTotal(arrayList, viewModel)
        }
    }
    withContext(Dispatchers.Main) {
        // This is reached only when no early return happened.
        finishLocalScan(listener, viewModel)
    }
}
