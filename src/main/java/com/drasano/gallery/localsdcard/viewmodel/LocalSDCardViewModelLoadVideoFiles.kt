/*
 * Loads a page of up to 20 videos from the model's allVideoList, maps each file to a
 * database-backed LocalFileItem, and publishes a date-sorted list on the main thread. A totalNum
 * of zero first polls until the model's full scan ends, refreshes the list, then takes the first
 * page. Any other totalNum takes the page starting there. Cancellation clears videoJobTask and
 * returns without publishing or sending the finish notice.
 */
package com.drasano.gallery.localsdcard.viewmodel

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

suspend fun CoroutineScope.loadVideoFiles(
    model: LocalSDCardViewModel,
    totalNum: Int,
    listener: OnLocalFileScanListener
) {
    withContext(Dispatchers.Main) { notifyScanStarted(listener) }

    if (totalNum != 0) {
        // With 50 videos and totalNum 20, this takes indices 20..39. With 30 videos it takes
        // 20..29.
        val tmpList: List<File> =
            if (model.allVideoList.size > totalNum + 20) {
                model.allVideoList.slice(totalNum until totalNum + 20)
            } else if (totalNum < model.allVideoList.size) {
                model.allVideoList.slice(totalNum until model.allVideoList.size)
            } else {
                // totalNum is at or past the end, so the early return skips notifyScanFinished.
                withContext(Dispatchers.Main) { loadPageList(listener,model) }
                return
            }

        val videoList = ArrayList<LocalFileItem>()
        if (!collectItems(model,tmpList, videoList)) {
            model.videoJobTask = null
            return
        }

        val sortedList = ArrayList<LocalFileItem>()
        MediaFileUtils.sortAndAddToLocalListWithDate(sortedList, videoList)

        withContext(Dispatchers.Main) {
            publishList(sortedList,model)
        }
    } else {
        while (true) {
            // Wait until the full file scan has finished
            if (model.isLoadAllFile && isActive) {
                delay(1000)
                continue
            }

            model.withVideoFileList()
            if (model.allVideoList.isNotEmpty()) {
                val tmpList = if (model.allVideoList.size > 20) {
                    model.allVideoList.slice(0 until 20)
                } else {
                    model.allVideoList.slice(0 until model.allVideoList.size)
                }

                val videoList = ArrayList<LocalFileItem>()
                if (!collectItems(model,tmpList, videoList)) {
                    model.videoJobTask = null
                    return
                }

                val sortedList = ArrayList<LocalFileItem>()
                MediaFileUtils.sortAndAddToLocalListWithDate(sortedList, videoList)

                withContext(Dispatchers.Main) {
                   publishList(sortedList,model)
                }
            } else {
                withContext(Dispatchers.Main) {
                  publishEmpty(model)
                }
            }
            // The loop exists only for the wait above, so the load runs once.
            break
        }
    }

    withContext(Dispatchers.Main) {
        notifyScanFinished(listener,model)
    }
}

/**
 * Reads all stored rows once and matches each file by absolute path. A known file reuses its row.
 * An unknown file gets a new saved row. Clones carry the selection state. Returns false on
 * cancellation, leaving result partial.
 */
private fun CoroutineScope.collectItems(model: LocalSDCardViewModel,files: Iterable<File>, result: ArrayList<LocalFileItem>): Boolean {
    val items = LocalFileDao.findAll()
    for (file in files) {
        if (!isActive) return false

        val item = items.firstOrNull { file.absolutePath == it.localAbsPath }

        if (item != null) {
            item.isSelect = model.isFileItemSelect(item)
            result.add(item.clone())
        } else {
            val newItem = MediaFileUtils.newSDLocalFileItem(file)
            LocalFileDao.saveItem(newItem)
            newItem.isSelect = model.isFileItemSelect(newItem)
            result.add(newItem.clone())
        }
    }
    return true
}

private suspend fun notifyScanStarted(listener: OnLocalFileScanListener) {

}

private suspend fun publishEmpty(model: LocalSDCardViewModel) {

}

private suspend fun publishList(list: ArrayList<LocalFileItem>,model: LocalSDCardViewModel) {

}

private suspend fun notifyScanFinished(listener: OnLocalFileScanListener,model: LocalSDCardViewModel) {

}

private suspend fun loadPageList(listener: OnLocalFileScanListener,model: LocalSDCardViewModel) {

}
