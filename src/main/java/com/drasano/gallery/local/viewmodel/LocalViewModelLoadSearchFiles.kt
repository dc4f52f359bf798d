/*
 * Runs a search over local media files: it tells the listener on the main thread that the search
 * started, takes a page of files from allSearchList and matches each file to a database row by
 * absolute path, saving a new row when none matches. It then marks each item's selection, sorts
 * the copies by date and publishes them on the main thread. A nonzero totalNum reads that page
 * directly. Zero first waits for the full scan and calls withSearchFileList with fileType before
 * reading page 0.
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

suspend fun LocalViewModel.loadSearchFiles(
    totalNum: Int, fileType: Int, listener: OnLocalFileScanListener
) {
    // Listener callbacks and publishing run on the main thread, while the file and database work
    // between them runs in the caller's context.
    withContext(Dispatchers.Main) {
        searchStart(listener)
    }
    if (totalNum != 0) {
        // A null page ends the search through finishSearch and returns early, so finishSearchAgain
        // is not called in that case.
        val mediaList = getFileCachePage(allSearchList, totalNum) ?: run {
            withContext(Dispatchers.Main) { finishSearch(listener, this@loadSearchFiles) }
            return
        }
        val totalList = ArrayList<LocalFileItem>()
        // All rows are read once, and each file is then matched by a linear scan of this list, so
        // matching costs about files times rows comparisons.
        val dbList = LocalFileDao.findAll()
        for (file in mediaList) {
            // Cancellation returns here without a finish, so the listener gets no finish
            // callback.
            if (!coroutineContext.isActive) {
                searchJobTask = null
                return
            }
            val item = dbList.firstOrNull { file.absolutePath.equals(it.localAbsPath) }
            if (item != null) {
                item.isSelect = isFileItemSelect(item)
                // Copies are published, so the rows from findAll are not handed to observers.
                totalList.add(item.clone())

            } else {
                // Files with no database row are saved now, so later searches find them in
                // findAll.
                val fileItem = MediaFileUtils.newLocalFileItem(file)
                LocalFileDao.saveItem(fileItem)
                fileItem.isSelect = isFileItemSelect(fileItem)
                totalList.add(fileItem.clone())
            }
        }
        val newMediaList = ArrayList<LocalFileItem>()
        MediaFileUtils.sortAndAddToLocalListWithDate(newMediaList, totalList)
        withContext(Dispatchers.Main) {
            publishSearchResults(newMediaList, this@loadSearchFiles)
        }
    } else {
        // Wait until the full file scan has finished before searching
        while (isLoadAllFile && coroutineContext.isActive) {
            delay(1000)
        }
        withSearchFileList(fileType)
        val mediaList = getFileCachePage(allSearchList, 0)
        // A null or empty page publishes an empty search instead of results, and the search still
        // reaches finishSearchAgain.
        if (mediaList != null && mediaList.isNotEmpty()) {
            val totalList = ArrayList<LocalFileItem>()
            val dbList = LocalFileDao.findAll()
            for (file in mediaList) {
                if (!coroutineContext.isActive) {
                    searchJobTask = null
                    return
                }
                val item = dbList.firstOrNull { file.absolutePath.equals(it.localAbsPath) }
                if (item != null) {
                    item.isSelect = isFileItemSelect(item)
                    totalList.add(item.clone())

                } else {
                    val fileItem = MediaFileUtils.newLocalFileItem(file)
                    LocalFileDao.saveItem(fileItem)
                    fileItem.isSelect = isFileItemSelect(fileItem)
                    totalList.add(fileItem.clone())
                }
            }
            val newMediaList = ArrayList<LocalFileItem>()
            MediaFileUtils.sortAndAddToLocalListWithDate(newMediaList, totalList)
            withContext(Dispatchers.Main) {
                publishSearchResultsAgain(newMediaList, this@loadSearchFiles)
            }
        } else {
            withContext(Dispatchers.Main) {
                publishEmptySearch(this@loadSearchFiles)
            }
        }

    }
    // Reached after either branch unless a cancellation return or a null-page return happened
    // first.
    withContext(Dispatchers.Main) {
        finishSearchAgain(listener, this@loadSearchFiles)
    }
}
