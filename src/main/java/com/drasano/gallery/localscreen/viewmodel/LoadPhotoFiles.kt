/*
 * Loads local photos in slices of up to 20 files, switching to the main dispatcher for every
 * listener call and every change to the view model's observable state. A totalNum of zero is the
 * first load: it waits for any full scan to finish, refreshes allPhotoList through
 * withPhotoFileList and takes its head. Any other totalNum is an offset into allPhotoList. Each
 * slice goes through collectPhotoItems, which reuses or creates database rows. MediaFileUtils then
 * fills a new LocalFileItem list, which is posted to addPhotoLocalList.
 */
package com.drasano.gallery.localscreen.viewmodel

import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.listener.OnLocalFileScanListener
import com.drasano.gallery.remote.utils.MediaFileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import unnamed.LocalFileDao
import java.io.File

internal suspend fun LocalScreenViewModel.loadPhotoFiles(
    totalNum: Int,
    listener: OnLocalFileScanListener,
) {
    withContext(Dispatchers.Main) { listener.onStart() }

    // With 50 photos, offset 20 takes indices 20..39, offset 40 takes 40..49, and offset 50
    // reaches the last branch, which marks the end of paging.
    if (totalNum != 0) {
        //分页
        val tmpList =
            if (allPhotoList.size > (totalNum + 20)) {
                allPhotoList.slice(totalNum..(totalNum + 19))
            } else if (totalNum < allPhotoList.size) {
                allPhotoList.slice(totalNum until allPhotoList.size)
            } else {
                withContext(Dispatchers.Main) {
                    listener.onFinish()
                    updatePhotoList(isEndIndex = true)
                    cancelPhotoTask()
                    LogUtil.infoWithTag(LocalScreenViewModel.TAG, "分页加载照片无更新")
                }
                // Returning here skips the shared finishing block at the end, because onFinish and
                // cancelPhotoTask have already run just above.
                return
            }
        // A null result means the coroutine was cancelled partway through the slice, so this
        // returns without calling onFinish on the listener.
        val fileList = collectPhotoItems(tmpList) ?: return
        val localFileItemList = ArrayList<LocalFileItem>()
        MediaFileUtils.sortAndAddToLocalListWithDate(localFileItemList, fileList)
        withContext(Dispatchers.Main) {
            if (localFileItemList.isNotEmpty()) {
                addPhotoLocalList.value = localFileItemList
            } else if (localFileItemList.isEmpty()) {
                // 没有更多数据啦
                updatePhotoList(isEndIndex = true)
            }
            updateLoadTypeSize(LoadType.PHOTO, localFileItemList.size)
            cancelPhotoTask()
            LogUtil.infoWithTag(LocalScreenViewModel.TAG, "分页加载照片结束")
        }
    } else {
        // Polls once a second until the full scan clears isLoadingAllFile, so that
        // withPhotoFileList reads a finished list; cancellation ends the wait early.
        while (isLoadingAllFile && currentCoroutineContext().isActive) {
            delay(1000)
        }
        withPhotoFileList()
        if (allPhotoList.isNotEmpty()) {
            val tmpList =
                if (allPhotoList.size > 20) {
                    allPhotoList.slice(0..19)
                } else {
                    allPhotoList.slice(0 until allPhotoList.size)
                }
            val fileList = collectPhotoItems(tmpList) ?: return
            val localFileItemList = ArrayList<LocalFileItem>()
            MediaFileUtils.sortAndAddToLocalListWithDate(localFileItemList, fileList)
            withContext(Dispatchers.Main) {
                LogUtil.infoWithTag(LocalScreenViewModel.TAG, "接收到照片文件数量：${localFileItemList.size}")
                if (localFileItemList.isNotEmpty()) {
                    addPhotoLocalList.value = localFileItemList
                } else if (localFileItemList.isEmpty()) {
                    // 没有更多数据啦
                    updatePhotoList(isEndIndex = true)
                }
                withContext(Dispatchers.Main) {
                    updateLoadTypeSize(LoadType.PHOTO, localFileItemList.size)
                    LogUtil.infoWithTag(LocalScreenViewModel.TAG, "首次加载照片结束")
                }
            }
        } else {
            withContext(Dispatchers.Main) {
                LogUtil.infoWithTag(LocalScreenViewModel.TAG, "无数据请求")
                addPhotoLocalList.value = ArrayList()
                updateLoadTypeSize(LoadType.PHOTO, 0)
            }
        }
    }
    // Reached by both the paging and the first-load paths, but not by the early returns; it
    // rebuilds allAdapterData from mPhotoList after the new slice has been posted.
    withContext(Dispatchers.Main) {
        listener.onFinish()
        cancelPhotoTask()
        allAdapterData.clear()
        allAdapterData.addAll(mPhotoList)
        LogUtil.infoWithTag(LocalScreenViewModel.TAG, "首次加载照片结束1")
    }
}

/**
 * 将 File 列表转为 LocalFileItem 列表：
 * 已有缓存走缓存，缓存中没有则新建并写入数据库。
 * Job 取消时返回 null，调用方立即 return。
 */
private suspend fun LocalScreenViewModel.collectPhotoItems(files: List<File>): ArrayList<LocalFileItem>? {
    val resultList = ArrayList<LocalFileItem>()
    // All rows are read once per call, and each file is then matched by a linear search on its
    // absolute path.
    val dbItems = LocalFileDao.findAll()
    for (file in files) {
        if (!currentCoroutineContext().isActive) {
            // Clears the job reference before signalling cancellation by returning null.
            photoJobTask = null
            return null
        }
        val existing = dbItems.firstOrNull { file.absolutePath == it.localAbsPath }
        if (existing != null) {
            // The selection flag is refreshed on the matched row first, and the result list then
            // receives its clone() rather than the loaded row itself.
            existing.select = isFileItemSelect(existing)
            resultList.add(existing.clone())
        } else {
            val item = MediaFileUtils.newSDLocalFileItem(file)
            // A row is created only for a file whose path matched nothing, so later calls find it
            // through findAll.
            LocalFileDao.saveItem(item)
            item.select = isFileItemSelect(item)
            resultList.add(item.clone())
        }
    }
    return resultList
}
