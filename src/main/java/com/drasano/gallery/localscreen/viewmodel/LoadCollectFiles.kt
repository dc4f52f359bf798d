/*
 * Builds one page of at most 20 collected files from model.allCollectList and passes the sorted
 * page to the model on the main thread. Database rows whose path matches a file are reused, and
 * new rows are saved for the rest. When totalNum is zero, it first waits for
 * model.isLoadingAllFile to clear, then calls withCollectFileList. The listener gets onStart
 * before any work is done.
 */
package com.drasano.gallery.localscreen.viewmodel

import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.listener.OnLocalFileScanListener
import com.drasano.gallery.remote.utils.MediaFileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import unnamed.LocalFileDao
import java.io.File

/**
 * totalNum is the offset of the page to load: zero builds the first page, and any other value
 * builds the page starting there.
 */
suspend fun loadCollectFiles(
    model: LocalScreenViewModel,
    scope: CoroutineScope,
    totalNum: Int, listener: OnLocalFileScanListener
) {
// **************************收藏目录，20条分页展示**************************
    withContext(Dispatchers.Main) {
        notifyScanStart(listener)
    }
    //加载分页数据，没有就忽略
    if (totalNum != 0) {
        // Example with 50 files: totalNum 20 gives 50 > 40, so it takes files 20..39. With 30
        // files it falls through and slices 20..29.
        val localList: MutableList<File> = if (model.allCollectList.size > totalNum + 20) {
            model.allCollectList.slice(totalNum until totalNum + 20).toMutableList()
        } else {
            // An offset at or past the end leaves no page, so it calls finishCollectPage instead
            // of finishScan.
            if (totalNum >= model.allCollectList.size) {
                withContext(Dispatchers.Main) {
                    model.finishCollectPage(listener)
                }
                return
            } else {
                model.allCollectList.slice(totalNum until model.allCollectList.size).toMutableList()
            }
        }
        //匹配数据库内容，一模一样数据，直接复用
        val pageList: ArrayList<LocalFileItem> = ArrayList()
        // All rows are read once, and each file is then matched by scanning them for an equal
        // absolute path.
        val dbList = LocalFileDao.findAll()
        for (file in localList) {
            // Cancellation clears collectJobTask and returns without telling the listener it
            // finished.
            if (!scope.isActive) {//任务被取消
                model.collectJobTask = null
                return
            }
            val item = dbList.firstOrNull {
                file.absolutePath == it.localAbsPath
            }
            if (item != null) {
                // 更新选中状态
                item.select = model.isFileItemSelect(item)
                pageList.add(item.clone())
            } else {
                // With no matching row, a new item is built from the file and saved before its
                // selection is set.
                val sdItem = MediaFileUtils.newSDLocalFileItem(file)
                LocalFileDao.saveItem(sdItem)

                sdItem.select = model.isFileItemSelect(sdItem)
                pageList.add(sdItem.clone())
            }
        }
        val sortList = ArrayList<LocalFileItem>()// 处理日期或分类
        MediaFileUtils.sortAndAddToLocalListWithDate(sortList, pageList)
        withContext(Dispatchers.Main) {
            model.showCollectedFiles(sortList)
        }
        withContext(Dispatchers.Main) {
            finishScan(listener, model)
        }
        return
    }
    // Polls once a second. On cancellation it stops waiting but still goes on to
    // withCollectFileList.
    while (model.isLoadingAllFile) {// 等待所有数据加载完毕
        if (!scope.isActive) break
        delay(1000)
    }
    model.withCollectFileList()
    if (model.allCollectList.isNotEmpty()) {
        // Takes at most 20 files: 25 gives indices 0..19, and 7 gives all seven.
        val first20List = if (model.allCollectList.size > 20) {
            model.allCollectList.slice(0 until 20).toMutableList()
        } else {
            model.allCollectList.slice(0 until model.allCollectList.size).toMutableList()
        }
        //匹配数据库内容，一模一样数据，直接复用
        val resultList: ArrayList<LocalFileItem> = ArrayList()
        val dbList = LocalFileDao.findAll()
        for (file in first20List) {
            if (!scope.isActive) {
                model.collectJobTask = null
                return
            }
            val item = dbList.firstOrNull {
                file.absolutePath == it.localAbsPath
            }
            if (item != null) {
                // 更新选中状态
                item.select = model.isFileItemSelect(item)

                resultList.add(item.clone())
            } else {
                val sdItem = MediaFileUtils.newSDLocalFileItem(file)
                LocalFileDao.saveItem(sdItem)

                sdItem.select = model.isFileItemSelect(sdItem)
                resultList.add(sdItem.clone())
            }
        }

        val sortList = ArrayList<LocalFileItem>()
        // 处理日期或分类
        MediaFileUtils.sortAndAddToLocalListWithDate(sortList, resultList)
        withContext(Dispatchers.Main) {
            // The first page goes to showCollectedFilesFallback, while later pages use
            // showCollectedFiles.
            model.showCollectedFilesFallback(sortList)
        }
        withContext(Dispatchers.Main) {
            finishScan(listener, model)
        }
    } else {
        // With no collected files, showEmptyCollectedFiles runs and finishScan still follows.
        withContext(Dispatchers.Main) {
            model.showEmptyCollectedFiles()
        }
        withContext(Dispatchers.Main) {
            finishScan(listener, model)
        }
    }
// **************************收藏目录结束**************************
}
