/*
 * Posts the finished sub-item on the event bus without changing its download info.
 */
package com.drasano.gallery.viewmodel

import com.drasano.gallery.bean.DownloadSubItemBus
import com.drasano.gallery.bean.RemoteFileItem
import unnamed.EventBus

internal suspend fun reportSubItemDownloaded(fileItem: RemoteFileItem) {
    EventBus.post(DownloadSubItemBus(fileItem))
}
