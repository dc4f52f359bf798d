/*
 * Handles completion of the whole download. It resets the download info of the last tracked item,
 * posts that item on the event bus, and then sets the overall state.
 */
package com.drasano.gallery.viewmodel

import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.DownloadItemBus
import com.drasano.gallery.bean.ItemDownloadBean
import com.drasano.gallery.enums.DownloadState
import unnamed.EventBus

/**
 * 下载成功
 */
fun MainIndicatorViewModel.onDownloadSuccess() {
    LogUtil.log("MainIndicatorViewModel", "onDownloadSuccess downloadProgressItem:$downloadProgressItem")
    downloadProgressItem?.apply {
        this.downloadInfo = ItemDownloadBean()
        LogUtil.log("MainIndicatorViewModel", "onDownloadSuccess 通知:$downloadProgressItem")
        EventBus.post(
            DownloadItemBus(this)
        )
    }
    // BALL_SUCCESS is chosen only when downloadProgressItem is non-null and its isBall() returns
    // true. A null item falls through to SUCCESS.
    updateDownload(state = if (downloadProgressItem?.isBall() == true)
        DownloadState.BALL_SUCCESS
    else
        DownloadState.SUCCESS
    )
}
