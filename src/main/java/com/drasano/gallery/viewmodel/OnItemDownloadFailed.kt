/*
 * Handles one item failing. It resets that item's download info and posts it, but leaves the
 * overall state and downloadProgressItem unchanged.
 */
package com.drasano.gallery.viewmodel

import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.DownloadItemBus
import com.drasano.gallery.bean.ItemDownloadBean
import com.drasano.gallery.bean.RemoteFileItem
import unnamed.EventBus

/**
 * 下载失败
 */
fun MainIndicatorViewModel.onItemDownloadFailed(item: RemoteFileItem) {
    LogUtil.log("MainIndicatorViewModel", "onItemDownloadFailed downloadProgressItem:$downloadProgressItem")
    // Unlike onDownloadFailed, this acts on the item passed in rather than on
    // downloadProgressItem.
    item.apply {
        this.downloadInfo = ItemDownloadBean()
        LogUtil.log("MainIndicatorViewModel", "onItemDownloadFailed 通知:$this")
        EventBus.post(
            DownloadItemBus(this)
        )
    }
}
