/*
 * Builds and publishes the view model's collected-file list from a cached page of files. Each file
 * is matched to a stored LocalFileItem by absolute path, and a new record is saved when none
 * matches. Each item's select flag is set and the items are sorted by date. Listener and publish
 * calls run on the main thread, while matching runs in the caller's context. A non-zero totalNum
 * requests a page directly; zero first waits for the full load and refreshes the collected list.
 * Cancellation clears collectJobTask and returns without a finish callback.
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

internal suspend fun LocalViewModel.loadCollectFiles(
    totalNum: Int,
    listener: OnLocalFileScanListener,
) {
    // Start is signalled before any database or file work, so the listener always sees onStart
    // first.
    withContext(Dispatchers.Main) {
        notifyCollectStart(listener)
    }

    if (totalNum != 0) {
        val files = getFileCachePage(allCollectList, totalNum)
        // A null page ends through the empty path and returns early, so finishCollectScanResult is not
        // called.
        if (files == null) {
            withContext(Dispatchers.Main) {
                finishCollectScan(listener, this@loadCollectFiles)
            }
            return
        }

        val videos = arrayListOf<LocalFileItem>()
        // All records are loaded once and searched linearly for each file; for example, 50 files
        // against 1,000 records can mean up to 50,000 path comparisons.
        val allFiles = LocalFileDao.findAll()


        files.forEach { item ->
            // Stop quietly once the scan job has been cancelled
            if (!coroutineContext.isActive) {
                collectJobTask = null
                return
            }
            val file = allFiles.firstOrNull {
                item.absolutePath == it.localAbsPath
            }
            if (file != null) {
                file.select = isFileItemSelect(file)
                videos.add(file.clone())
            } else {
                // A path with no stored record gets a new item, which is saved before it is added,
                // so the next scan matches it instead of creating it again.
                val newFile = MediaFileUtils.newLocalFileItem(item)
                LocalFileDao.saveItem(newFile)
                newFile.select = isFileItemSelect(newFile)
                videos.add(newFile.clone())
            }
        }
        val newItems = arrayListOf<LocalFileItem>()
        // sortAndAddToLocalListWithDate fills newItems from videos, and newItems is the list that
        // gets published.
        MediaFileUtils.sortAndAddToLocalListWithDate(newItems, videos)
        withContext(Dispatchers.Main) {
            publishCollectList(newItems, this@loadCollectFiles)
        }
    } else {
        // Polls once a second while the full load runs and stops early on cancellation; for
        // example, a 3.5 s load adds about 4 s here.
        while (isLoadAllFile && coroutineContext.isActive) {
            delay(1000L)
        }
        withCollectFileList()
        val files = getFileCachePage(allCollectList, 0)
        // A null or empty page publishes an empty list rather than skipping publication.
        if (!files.isNullOrEmpty()) {
            val videos = arrayListOf<LocalFileItem>()
            val allFiles = LocalFileDao.findAll()

            files.forEach { item ->
                if (!coroutineContext.isActive) {
                    collectJobTask = null
                    return
                }
                val file = allFiles.firstOrNull {
                    item.absolutePath == it.localAbsPath
                }
                if (file != null) {
                    file.select = isFileItemSelect(file)
                    videos.add(file.clone())
                } else {
                    val newFile = MediaFileUtils.newLocalFileItem(item)
                    LocalFileDao.saveItem(newFile)
                    newFile.select = isFileItemSelect(newFile)
                    videos.add(newFile.clone())
                }
            }
            val newItems = arrayListOf<LocalFileItem>()
            MediaFileUtils.sortAndAddToLocalListWithDate(newItems, videos)
            withContext(Dispatchers.Main) {
                publishCollectListResult(newItems, this@loadCollectFiles)
            }
        } else {
            withContext(Dispatchers.Main) {
                publishEmptyCollectList(this@loadCollectFiles)
            }
        }
    }

    // Runs after either branch unless a null page or cancellation returned early.
    withContext(Dispatchers.Main) {
        finishCollectScanResult(listener, this@loadCollectFiles)
    }
}
