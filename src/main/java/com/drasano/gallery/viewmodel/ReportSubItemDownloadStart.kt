/*
 * Marks a sub-item as started by giving it a DOWNLOAD_PROGRESS bean without progress info, storing
 * it as the view model's downloadProgressSubItem, and posting it on the event bus, the same steps
 * as the progress report.
 */
package com.drasano.gallery.viewmodel

import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.DownloadSubItemBus
import com.drasano.gallery.bean.ItemDownloadBean
import com.drasano.gallery.bean.ItemDownloadState
import com.drasano.gallery.bean.RemoteFileItem
import unnamed.EventBus

internal suspend fun reportSubItemDownloadStart(remoteFileItem: RemoteFileItem,viewModel: MainIndicatorViewModel) {
    val ballItemDownloadBean = ItemDownloadBean(ItemDownloadState.DOWNLOAD_PROGRESS)
    remoteFileItem.downloadInfo = ballItemDownloadBean
    viewModel.downloadProgressSubItem = remoteFileItem
    LogUtil.infoWithTag("MainIndicatorViewModel","onSubItemDownloadStart remoteFileItem:${remoteFileItem}")
    EventBus.post(DownloadSubItemBus(remoteFileItem))
}
