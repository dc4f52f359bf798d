package com.drasano.gallery.bean

//下载状态
enum class ItemDownloadState {
    /**
     * Reordering these entries changes their ordinal() values and compareTo results.
     */
    DOWNLOAD_WAITING,//待下载
    DOWNLOAD_PROGRESS,//下载中
    DOWNLOAD_IDLE//空闲
}
