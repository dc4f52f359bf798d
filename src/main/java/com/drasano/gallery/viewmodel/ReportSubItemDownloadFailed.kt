/*
 * Reports a sub-item download failure by replacing the item's download info with a default
 * ItemDownloadBean and posting the item on the event bus; the view model is read only for logging.
 */
package com.drasano.gallery.viewmodel

import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.DownloadSubItemBus
import com.drasano.gallery.bean.ItemDownloadBean
import com.drasano.gallery.bean.RemoteFileItem
import unnamed.EventBus

internal suspend fun reportSubItemDownloadFailed(viewModel: MainIndicatorViewModel,remoteFileItem: RemoteFileItem) {
    LogUtil.infoWithTag("MainIndicatorViewModel","onSubItemDownloadFailed downloadProgressSubItem:${viewModel.downloadProgressSubItem}")
    val ballItemDownloadBean = ItemDownloadBean()
    // The info is replaced before posting, so subscribers see the reset state.
    remoteFileItem.downloadInfo = ballItemDownloadBean
    LogUtil.infoWithTag("MainIndicatorViewModel","onSubItemDownloadFailed 通知:${remoteFileItem}")
    EventBus.post(DownloadSubItemBus(remoteFileItem))
}
