/*
 * Records download progress for a sub-item by setting a DOWNLOAD_PROGRESS bean that carries the
 * progress info. The item is then stored as the view model's downloadProgressSubItem and posted on
 * the event bus.
 */
package com.drasano.gallery.viewmodel

import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.DownloadProgressInfo
import com.drasano.gallery.bean.DownloadSubItemBus
import com.drasano.gallery.bean.ItemDownloadBean
import com.drasano.gallery.bean.ItemDownloadState
import com.drasano.gallery.bean.RemoteFileItem
import unnamed.EventBus

internal suspend fun reportSubItemDownloadProgress(remoteFileItem: RemoteFileItem,downloadInfo: DownloadProgressInfo,viewModel: MainIndicatorViewModel) {
    val downloadBean = ItemDownloadBean(ItemDownloadState.DOWNLOAD_PROGRESS,downloadInfo)
    remoteFileItem.downloadInfo = downloadBean
    // The failure report logs this field.
    viewModel.downloadProgressSubItem = remoteFileItem
    LogUtil.infoWithTag("MainIndicatorViewModel","onSubItemDownloadProgress remoteFileItem:${remoteFileItem}")
    EventBus.post(DownloadSubItemBus(remoteFileItem))
}
