/*
 * Holds the state of a pager over remote files: the file list, the current position and item, and
 * a selection set. Each real add or remove of a selected item is announced through updateSelect.
 * Two helpers filter the selection for downloading, and recycle empties it.
 */
package com.drasano.gallery.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.drasano.gallery.bean.ItemDownloadState
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.enums.SecondOperate

class PhotoSecondPagerModel : ViewModel() {
    val remoteFiles = ArrayList<RemoteFileItem>()
    val selectFiles = ArrayList<RemoteFileItem>()
    val updateSelect = MutableLiveData<SecondOperate>(SecondOperate.IDEL)
    var currentIndex = 0
    val currentFileItem = MutableLiveData<RemoteFileItem>()
    var mainRemoteItem: RemoteFileItem? = null
    /**
     * A duplicate is ignored and posts nothing; setting value on LiveData must happen on the main
     * thread.
     */
    fun addSelect(item:RemoteFileItem){
        if (!selectFiles.contains(item)) {
            selectFiles.add(item)
            updateSelect.value = SecondOperate.ADD
        }
    }

    fun removeSelect(item: RemoteFileItem) {
        if (selectFiles.contains(item)) {
            selectFiles.remove(item)
            updateSelect.value = SecondOperate.REMOVE
        }
    }

    fun containsSelect(item: RemoteFileItem):Boolean =
        selectFiles.contains(item)

    /**
     * Keeps only selected items that are not downloaded and whose state is DOWNLOAD_IDLE, so items
     * already downloading are skipped; returns an empty list if none match.
     */
    fun getNotDownloadList():ArrayList<RemoteFileItem> {
        val downloadList = ArrayList<RemoteFileItem>()
        selectFiles.forEach { item->
            //如果是未下载且下载状态为空闲
            if (!item.isDownloaded() && item.downloadInfo.state == ItemDownloadState.DOWNLOAD_IDLE) {
                downloadList.add(item)
            }
        }
        return downloadList
    }

    /**
     * Collects selected, not-downloaded items that are absent from downloadList, whatever their
     * download state.
     */
    fun getSelectDownload(downloadList: List<RemoteFileItem>):ArrayList<RemoteFileItem>? {
        val selectDownload = ArrayList<RemoteFileItem>()
        selectFiles.forEach {
            if (!it.isDownloaded() && !downloadList.contains(it)) {
                selectDownload.add(it)
            }
        }
        if (selectDownload.isEmpty()) {
            // Returns null rather than an empty list, so callers must null-check.
            return null

        }
        return selectDownload
    }
    fun recycle() {
        selectFiles.clear()
        // Observers receive null here, so they must handle a null operate value.
        updateSelect.value = null
    }
}
