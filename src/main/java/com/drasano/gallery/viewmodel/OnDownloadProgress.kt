/*
 * Stores the latest overall progress and posts it. Every call also sets the state to DOWNLOADING,
 * so a progress update can serve as a start signal too.
 */
package com.drasano.gallery.viewmodel

import com.drasano.gallery.bean.DownloadProgressBus
import com.drasano.gallery.bean.DownloadProgressInfo
import com.drasano.gallery.enums.DownloadState
import unnamed.EventBus

fun MainIndicatorViewModel.onDownloadProgress(
    // 总进度
    downloadInfo: DownloadProgressInfo
) {
    updateDownload(DownloadState.DOWNLOADING)
    downloadProgress = downloadInfo
    EventBus.post(DownloadProgressBus(downloadProgress))
}
