/*
 * Marks the overall download as started and posts a first progress snapshot sized to the list of
 * items to fetch.
 */
package com.drasano.gallery.viewmodel

import com.drasano.gallery.bean.DownloadProgressBus
import com.drasano.gallery.bean.DownloadProgressInfo
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.enums.DownloadState
import unnamed.EventBus

import java.util.ArrayList

/**
 * 下载开始
 */
fun MainIndicatorViewModel.onDownloadStart(needDownloadItems: ArrayList<RemoteFileItem>) {
    updateDownload(DownloadState.DOWNLOADING)
    // For 5 items this builds DownloadProgressInfo(0f, 1, 5, 0, 0, 0).
    downloadProgress = DownloadProgressInfo(0f, 1, needDownloadItems.size, 0, 0, 0)
    EventBus.post(DownloadProgressBus(downloadProgress))
}
