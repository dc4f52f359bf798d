/*
 * Builds the video list for the view model by matching each cached video file to its stored
 * LocalFileItem row by absolute path, and saves a new row for any file that has no row yet. The
 * listener gets a start notice first and a finished-scan notice last. A nonzero totalNum reads
 * that page and publishes it as loaded. Zero waits until isLoadAllFile is false, calls
 * withVideoFileList, then publishes as scanned. Cancellation clears videoJobTask and returns
 * without the final notice.
 */
package com.drasano.gallery.local.viewmodel

import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.listener.OnLocalFileScanListener
import com.drasano.gallery.remote.utils.MediaFileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import unnamed.LocalFileDao

/**
 * Builds the local video items (reusing stored ones where the path matches) and reports them
 * through [listener] on the main thread.
 */
suspend fun LocalViewModel.loadVideoFiles(totalNum: Int, listener: OnLocalFileScanListener) {

    // The start notice is sent before any lookup, so the listener gets it even when the page turns
    // out to be null.
    withContext(Dispatchers.Main) {
        notifyVideoStart(listener)
    }

    if (totalNum != 0) {
        val iterable = getFileCachePage(allVideoList, totalNum)
        // A null page reports empty and returns, so notifyVideoFinishScanned is never called on this path.
        if (iterable == null) {
            withContext(Dispatchers.Main) {
                notifyVideoFinish(listener)
            }
            return
        }

        val actions = arrayListOf<LocalFileItem>()
        // Rows are read once before the loop, so rows saved during the loop are not in
        // existDBList. A path that appears twice on the page is saved on each occurrence.
        val existDBList = LocalFileDao.findAll()
        for (file in iterable) {
            // Items saved earlier in the loop stay in the database after cancellation. Nothing is
            // published.
            if (currentCoroutineContext().isActive.not()) {
                videoJobTask = null
                return
            }
            val item = existDBList.find { f -> file.absolutePath == f.localAbsPath }
            if (item != null) {
                // isSelect is set on the stored row before clone() is called. The item added to
                // actions is the result of that call.
                item.isSelect = isFileItemSelect(item)
                actions.add(item.clone())
            } else {
                val newItem = MediaFileUtils.newLocalFileItem(file)
                LocalFileDao.saveItem(newItem)
                newItem.isSelect = isFileItemSelect(newItem)
                actions.add(newItem.clone())
            }
        }
        val realList = arrayListOf<LocalFileItem>()
        // realList starts empty and is filled from actions by sortAndAddToLocalListWithDate.
        MediaFileUtils.sortAndAddToLocalListWithDate(realList, actions)
        withContext(Dispatchers.Main) {
            // This branch publishes through publishVideoListLoaded. The zero-count branch uses
            // publishVideoListScanned instead.
            publishVideoListLoaded(realList)
        }
    } else {
        // Wait for the full file scan to finish before reading the cached page.
        while (isLoadAllFile && currentCoroutineContext().isActive) {
            delay(1000)
        }
        // This runs after the wait ends, either because isLoadAllFile turned false or because the
        // coroutine was cancelled.
        withVideoFileList()
        val list = getFileCachePage(allVideoList, 0)
        // A null or empty list shows the empty state, but notifyVideoFinishScanned still follows.
        if (list.isNullOrEmpty().not()) {
            val actions = arrayListOf<LocalFileItem>()
            val existDBList = LocalFileDao.findAll()
            // The !! relies on the isNullOrEmpty check above, which already excluded null.
            for (file in list!!) {
                if (currentCoroutineContext().isActive.not()) {
                    videoJobTask = null
                    return
                }

                val item = existDBList.find { f -> file.absolutePath == f.localAbsPath }
                if (item != null) {
                    item.isSelect = isFileItemSelect(item)
                    actions.add(item.clone())
                } else {
                    val newItem = MediaFileUtils.newLocalFileItem(file)
                    LocalFileDao.saveItem(newItem)
                    newItem.isSelect = isFileItemSelect(newItem)
                    actions.add(newItem.clone())
                }
            }
            val realList = arrayListOf<LocalFileItem>()
            MediaFileUtils.sortAndAddToLocalListWithDate(realList, actions)
            withContext(Dispatchers.Main) {
                publishVideoListScanned(realList)
            }
        } else {
            withContext(Dispatchers.Main) {
                clearVideoList()
            }
        }
    }
    // Every path reaches this call except the null-page return and the cancellation returns.
    withContext(Dispatchers.Main) {
        notifyVideoFinishScanned(listener)
    }
}
