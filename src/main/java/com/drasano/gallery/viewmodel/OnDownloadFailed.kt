/*
 * Handles failure of the whole download. It resets the download info of the last tracked item,
 * posts that item on the event bus, and then sets the overall state to FAILED.
 */
package com.drasano.gallery.viewmodel

import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.DownloadItemBus
import com.drasano.gallery.bean.ItemDownloadBean
import com.drasano.gallery.enums.DownloadState
import unnamed.EventBus

/**
 * 下载失败
 */
fun MainIndicatorViewModel.onDownloadFailed() {
    LogUtil.log("MainIndicatorViewModel", "onDownloadFailed downloadProgressItem:$downloadProgressItem")
    // This step is skipped when no item has been stored as downloadProgressItem yet.
    downloadProgressItem?.apply {
        this.downloadInfo = ItemDownloadBean()
        LogUtil.log("MainIndicatorViewModel", "onDownloadFailed 通知:$downloadProgressItem")
        EventBus.post(
            DownloadItemBus(this)
        )
    }
    updateDownload(state = DownloadState.FAILED)
}
