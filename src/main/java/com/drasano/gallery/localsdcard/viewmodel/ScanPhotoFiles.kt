/*
 * Loads a page of at most 20 photos from the model's allPhotoList, pairs each with a stored
 * LocalFileItem, and delivers the sorted page on the main thread. A nonzero totalNum is the start
 * offset of a later page. Zero loads the first page after waiting for the model's full load. Every
 * listener and model callback runs under Dispatchers.Main, while the matching and the DAO reads
 * and writes stay on the caller's context.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.listener.OnLocalFileScanListener
import com.drasano.gallery.remote.utils.MediaFileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import unnamed.LocalFileDao

suspend fun CoroutineScope.scanPhotoFiles(totalNum: Int, model: LocalSDCardViewModel, listener: OnLocalFileScanListener) {
    //通知扫描开始
    withContext(Dispatchers.Main) {
        listener.onStart()
    }
    if (totalNum != 0) {
        // Window for a later page: with 50 photos and totalNum 20 this gives indices 20..39. With
        // 30 photos it gives 20..29 through the next branch. With exactly 40 it also takes the
        // next branch and yields the same 20 items.
        val loadDataList = if (model.allPhotoList.size > totalNum + 20) {
            model.allPhotoList.slice(totalNum until totalNum + 20)
        } else if (totalNum < model.allPhotoList.size) {
            model.allPhotoList.slice(totalNum until model.allPhotoList.size)
        } else {
            // Nothing is left past totalNum, so hand off to photoPageFinish and return without
            // photoFinish.
            withContext(Dispatchers.Main) {
                photoPageFinish(listener, model)
            }
            return
        }
        val pageList = arrayListOf<LocalFileItem>()
        // All stored records are read once per page, and each photo is then matched to one by
        // absolute path.
        val fileList = LocalFileDao.findAll()
        loadDataList.forEach {
            // On cancellation the job reference is cleared and the scan returns without any finish
            // callback.
            if (!isActive) {
                model.photoJobTask = null
                return
            }
            val obj = fileList.find { file ->
                it.absolutePath == file.localAbsPath
            }
            if (obj != null) {
                obj.select = model.isFileItemSelect(obj)
                pageList.add(obj.clone())
            } else {
                // For an unknown path a new item is built and saved, so a later page's findAll
                // matches it.
                val file = MediaFileUtils.newSDLocalFileItem(it)
                LocalFileDao.saveItem(file)
                file.select = model.isFileItemSelect(file)
                pageList.add(file.clone())
            }
        }

        val finalPageList = arrayListOf<LocalFileItem>()
        MediaFileUtils.sortAndAddToLocalListWithDate(finalPageList, pageList)

        //刷新滚动数据
        withContext(Dispatchers.Main) {
            // Later pages go to photoAddListResult, while the first page uses photoAddList.
            photoAddListResult(finalPageList, model)
        }
        //通知扫描完成
        withContext(Dispatchers.Main) {
            photoFinish(listener, model)
        }
        return
    } else {
        // Polls every second until the model's full load ends or the coroutine is cancelled.
        while (model.isLoadAllFile && isActive) {
            delay(1000)
        }
        model.withPhotoFileList()

        if (model.allPhotoList.isNotEmpty()) {
            // First page: 35 photos gives indices 0..19, and 7 photos gives all 7.
            val loadDataList = if (model.allPhotoList.size > 0 + 20) {
                model.allPhotoList.slice(0 until 20)
            } else {
                model.allPhotoList.slice(0 until model.allPhotoList.size)
            }
            val pageList = arrayListOf<LocalFileItem>()
            val fileList = LocalFileDao.findAll()
            loadDataList.forEach {
                if (!isActive) {
                    model.photoJobTask = null
                    return
                }
                val obj = fileList.find { file ->
                    it.absolutePath == file.localAbsPath
                }
                if (obj != null) {
                    obj.select = model.isFileItemSelect(obj)
                    pageList.add(obj.clone())
                } else {
                    val file = MediaFileUtils.newSDLocalFileItem(it)
                    LocalFileDao.saveItem(file)
                    file.select = model.isFileItemSelect(file)
                    pageList.add(file.clone())
                }
            }

            val finalPageList = arrayListOf<LocalFileItem>()
            MediaFileUtils.sortAndAddToLocalListWithDate(finalPageList, pageList)

            //刷新滚动数据
            withContext(Dispatchers.Main) {
                photoAddList(finalPageList, model)
            }
            //通知扫描完成
            withContext(Dispatchers.Main) {
                photoFinish(listener, model)
            }
        } else {
            // With no photos, photoEmpty runs, then photoFinish as in the non-empty case.
            withContext(Dispatchers.Main) { photoEmpty(model) }
            //通知扫描完成
            withContext(Dispatchers.Main) {
                photoFinish(listener, model)
            }
        }
    }
}
