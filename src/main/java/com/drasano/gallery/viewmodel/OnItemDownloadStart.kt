/*
 * Marks an item as started with a DOWNLOAD_PROGRESS state built without a progress value. It then
 * makes the item the current downloadProgressItem and posts it on the event bus.
 */
package com.drasano.gallery.viewmodel

import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.DownloadItemBus
import com.drasano.gallery.bean.ItemDownloadBean
import com.drasano.gallery.bean.ItemDownloadState
import com.drasano.gallery.bean.RemoteFileItem
import unnamed.EventBus

/**
 * 开始下载回调
 */
fun MainIndicatorViewModel.onItemDownloadStart(item: RemoteFileItem) {
    item.downloadInfo = ItemDownloadBean(ItemDownloadState.DOWNLOAD_PROGRESS)
    // The item is stored before posting so that the later whole-download callbacks act on it.
    downloadProgressItem = item
    LogUtil.log("MainIndicatorViewModel", "onItemDownloadStart remoteFileItem:$item")
    EventBus.post(
        DownloadItemBus(item)
    )
}
