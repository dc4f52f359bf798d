/*
 * Records progress for one item by wrapping the progress info in a DOWNLOAD_PROGRESS state. It
 * then makes the item the current downloadProgressItem and posts it for listeners.
 */
package com.drasano.gallery.viewmodel

import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.DownloadItemBus
import com.drasano.gallery.bean.DownloadProgressInfo
import com.drasano.gallery.bean.ItemDownloadBean
import com.drasano.gallery.bean.ItemDownloadState
import com.drasano.gallery.bean.RemoteFileItem
import unnamed.EventBus

/**
 * 下载进度回调
 */
fun MainIndicatorViewModel.onItemDownloadProgress(item: RemoteFileItem, downloadInfo: DownloadProgressInfo) {
    item.downloadInfo = ItemDownloadBean(ItemDownloadState.DOWNLOAD_PROGRESS, downloadInfo)
    // onDownloadSuccess and onDownloadFailed later reset and post whichever item was stored here
    // last.
    downloadProgressItem = item
    LogUtil.log("MainIndicatorViewModel", "onItemDownloadProgress remoteFileItem:$item")
    EventBus.post(
        DownloadItemBus(item)
    )
}
