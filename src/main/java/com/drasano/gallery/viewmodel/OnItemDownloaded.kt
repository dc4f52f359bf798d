/*
 * Attaches the downloaded file path to an item, resets its download info and posts it.
 * downloadProgressItem and the overall state are left unchanged.
 */
package com.drasano.gallery.viewmodel

import com.drasano.gallery.bean.DownloadItemBus
import com.drasano.gallery.bean.ItemDownloadBean
import com.drasano.gallery.bean.RemoteFileItem
import unnamed.EventBus

fun MainIndicatorViewModel.onItemDownloaded(
    ballItem: RemoteFileItem,
    // 文件地址
    srcPath: String
) {
    ballItem.localPath = srcPath
    ballItem.downloadInfo = ItemDownloadBean()
    EventBus.post(
        DownloadItemBus(ballItem)
    )
}
