/*
 * Pairs an item's download state with its progress, defaulting to idle and zeros.
 */
package com.drasano.gallery.bean

data class ItemDownloadBean(
    val state: ItemDownloadState = ItemDownloadState.DOWNLOAD_IDLE,
    val info: DownloadProgressInfo = DownloadProgressInfo(0f,0,0,0,0,0)
) {
    fun getDownloadPercent(): Int {
        // A zero total yields 0. For example, 512 of 2048 bytes yields 25.
        return if (info.totalBytes == 0L) 0 else (info.downloadedBytes * 100 / info.totalBytes).toInt()
    }

    fun isWaitingOrDownloading() = state != ItemDownloadState.DOWNLOAD_IDLE
}
