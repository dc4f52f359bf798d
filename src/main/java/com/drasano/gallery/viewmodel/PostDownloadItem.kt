/*
 * Posts the downloaded file item on the event bus, then tells the optional callback whether the
 * item counts as downloaded.
 */
package com.drasano.gallery.viewmodel

import com.drasano.gallery.bean.DownloadItemBus
import com.drasano.gallery.bean.RemoteFileItem
import unnamed.EventBus

internal suspend fun postDownloadItem(fileItem: RemoteFileItem, shareDownload:((Boolean)->Unit)? = null) {
    EventBus.post(DownloadItemBus(fileItem))
    shareDownload?.invoke(fileItem.isDownloaded())
}
