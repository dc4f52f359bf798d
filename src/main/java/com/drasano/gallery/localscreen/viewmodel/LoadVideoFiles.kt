/*
 * Loads one page of at most 20 video files from model.allVideoList, with start and end callbacks
 * run on the main thread. totalNum is the page offset: zero means the first page, which first
 * waits for the full scan and reloads the list. buildItems maps each file to its database row by
 * absolute path and marks its selection. The items are then sorted with dates before the result
 * callback.
 */
package com.drasano.gallery.localscreen.viewmodel

import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.listener.OnLocalFileScanListener
import com.drasano.gallery.remote.utils.MediaFileUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import unnamed.LocalFileDao

suspend fun CoroutineScope.loadVideoFiles(totalNum: Int, model: LocalScreenViewModel, listener: OnLocalFileScanListener) {

    withContext(Dispatchers.Main) {
        loadVideoStart(listener)
    }

    // The wait polls once a second. If the scope is cancelled, the loop ends early and
    // withVideoFileList still runs on whatever state the scan left.
    if (totalNum == 0) {
        // 等待扫描视频文件完成
        while (model.isLoadingAllFile && isActive) {
            delay(1000L)
        }
        // 加载所有视频文件
        model.withVideoFileList()
        if (model.allVideoList.isNotEmpty()) {
            // 首页最多取前20个文件
            val pLastList =
                if (model.allVideoList.size > 20) {
                    val elements = model.allVideoList.slice(0 until 20)
                    elements
                } else {
                    val elements = model.allVideoList.slice(0 until model.allVideoList.size)
                    elements
                }

            // A null result means the coroutine was cancelled mid-build, so neither the result nor
            // the finish callback runs.
            val items = buildItems(model, pLastList) ?: return

            val sortList: ArrayList<LocalFileItem> = ArrayList()
            MediaFileUtils.sortAndAddToLocalListWithDate(sortList, items)

            withContext(Dispatchers.Main) {
                loadVideoResult3(sortList, model)
            }
        } else {
            withContext(Dispatchers.Main) {
                loadVideoEmpty(model)
            }
        }
    } else {
        // 加载大于totalNum的数据
        if (totalNum < model.allVideoList.size) {
            val pLastList =
                if (model.allVideoList.size > totalNum + 20) {
                    val elements = model.allVideoList.slice(totalNum until totalNum + 20)
                    elements
                } else {
                    val elements = model.allVideoList.slice(totalNum until model.allVideoList.size)
                    elements
                }

            val items = buildItems(model, pLastList) ?: return

            val sortList: ArrayList<LocalFileItem> = ArrayList()
            MediaFileUtils.sortAndAddToLocalListWithDate(sortList, items)

            withContext(Dispatchers.Main) {
                loadVideoResult6(sortList, model)
            }
        }else {
            withContext(Dispatchers.Main) {
                // There are no files beyond the offset, so this signals the last page and skips
                // loadVideoFinish.
                loadVideoPageFinish(listener, model)
            }
            return
        }
    }
    withContext(Dispatchers.Main) {
        loadVideoFinish(listener, model)
    }


}

private fun CoroutineScope.buildItems(
    model: LocalScreenViewModel,
    elements: List<File>
): ArrayList<LocalFileItem>? {
    val items = ArrayList<LocalFileItem>()
    // Rows are fetched once per page, then searched linearly for each file by absolute path.
    val dbItems = LocalFileDao.findAll()
    elements.forEach { file ->
        if (!isActive) {
            model.videoJobTask = null
            return null
        }
        val dbItem = dbItems.firstOrNull { file.absolutePath == it.localAbsPath }
        if (dbItem != null) {
            dbItem.isSelect = model.isFileItemSelect(dbItem)
            val clone = dbItem.clone()
            items.add(clone)
        } else {
            // A file without a row gets a new item saved to the database, so later pages find it.
            val fileItem = MediaFileUtils.newSDLocalFileItem(file)
            LocalFileDao.saveItem(fileItem)
            fileItem.isSelect = model.isFileItemSelect(fileItem)
            val clone = fileItem.clone()
            items.add(clone)
        }
    }
    return items
}
