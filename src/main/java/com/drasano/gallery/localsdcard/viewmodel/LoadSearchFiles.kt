/*
 * Loads search results in pages of up to 20 files taken from model.allSearchList. Each File is
 * matched by absolute path to a stored LocalFileItem, or a new item is created and saved. Every
 * listener and display call is switched to Dispatchers.Main. The loop stops early once the calling
 * scope is no longer active.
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
import java.io.File

/**
 * totalNum is the count of results already loaded. Zero starts a fresh search for fileType, and
 * any other value appends the next page.
 */
suspend fun CoroutineScope.loadSearchFiles(totalNum: Int, model: LocalSDCardViewModel, fileType: Int, listener: OnLocalFileScanListener) {
    withContext(Dispatchers.Main) { notifySearchStart(listener) }
    if (totalNum != 0) {
        val endNum: Int
        /*线上分页添加*/
        val fileList: List<File>
        // With 50 files, totalNum 20 gives 20 until 40, and totalNum 40 gives the last 10 (40
        // until 50). At totalNum 50, paging ends through finishSearchPageList.
        if (model.allSearchList.size > totalNum + 20) {
            endNum = totalNum + 20
            fileList = model.allSearchList.slice(totalNum until endNum)
        } else if (totalNum < model.allSearchList.size) {
            endNum = model.allSearchList.size
            fileList = model.allSearchList.slice(totalNum until endNum)
        } else {
            withContext(Dispatchers.Main) { finishSearchPageList(listener, model) }
            return
        }
        val tempList: ArrayList<LocalFileItem> = ArrayList()
        val resultList: ArrayList<LocalFileItem> = ArrayList()
        // The whole table is read once per page, and each file is then matched by a linear scan on
        // localAbsPath.
        val daoList = LocalFileDao.findAll()
        var fileItem: LocalFileItem?
        for (itemFile in fileList) {
            if (isActive) {
                if (daoList.firstOrNull { itemFile.absolutePath == it.localAbsPath }.also { fileItem = it } != null) {
                    fileItem?.run {
                        // A stored item gets its select flag set on the stored object itself
                        // before a clone of it is queued.
                        select = model.isFileItemSelect(this)
                        tempList.add(this.clone())
                    }

                } else MediaFileUtils.newSDLocalFileItem(itemFile).also { fileItem = it }.also {
                    LocalFileDao.saveItem(it)
                    it.select = model.isFileItemSelect(it)
                    tempList.add(it.clone())
                }
            } else {
                // On cancellation the job reference is cleared and the function returns without
                // notifying the listener or showing partial results.
                model.searchJobTask = null
                return
            }
        }
        // resultList starts empty and is passed together with tempList to
        // sortAndAddToLocalListWithDate; resultList is what gets shown.
        MediaFileUtils.sortAndAddToLocalListWithDate(resultList, tempList)
        withContext(Dispatchers.Main) { showSearchResult(resultList, model) }
        withContext(Dispatchers.Main) { notifySearchFinish(listener, model) }

    } else {
        /*加载指定分类的数据*/
        while (model.isLoadAllFile && isActive)
            delay(1000)
        model.withSearchFileList(fileType)
        if (model.allSearchList.isNotEmpty()) {
            val endNum: Int
            val fileList: List<File>
            // The first page takes at most 20 files: 35 files give 0 until 20, while 12 files give
            // all 12.
            if (model.allSearchList.size > 20) {
                endNum = 20
                fileList = model.allSearchList.slice(0 until endNum)

            } else {
                endNum = model.allSearchList.size
                fileList = model.allSearchList.slice(0 until endNum)
            }
            val tempList: ArrayList<LocalFileItem> = ArrayList()
            val resultList: ArrayList<LocalFileItem> = ArrayList()
            val daoList = LocalFileDao.findAll()
            var fileItem: LocalFileItem?
            for (itemFile in fileList) {
                if (isActive) {
                    if (daoList.firstOrNull { itemFile.absolutePath == it.localAbsPath }.also { fileItem = it } != null) {
                        fileItem?.run {
                            select = model.isFileItemSelect(fileItem!!)
                            tempList.add(fileItem!!.clone())
                        }

                    } else MediaFileUtils.newSDLocalFileItem(itemFile).also { fileItem = it }.also {
                        LocalFileDao.saveItem(it)
                        it.select = model.isFileItemSelect(it)
                        tempList.add(it.clone())
                    }
                } else {
                    model.searchJobTask = null
                    return
                }
            }

            MediaFileUtils.sortAndAddToLocalListWithDate(resultList, tempList)
            // The first page goes to showSearchResultFinal, while later pages use
            // showSearchResult.
            withContext(Dispatchers.Main) { showSearchResultFinal(resultList, model) }
            withContext(Dispatchers.Main) { notifySearchFinish(listener, model) }

        } else {
            // An empty list still reaches notifySearchFinish after the empty result is shown.
            withContext(Dispatchers.Main) { showEmptySearchResult(model) }
            withContext(Dispatchers.Main) { notifySearchFinish(listener, model) }
        }
    }
}
