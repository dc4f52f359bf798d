package com.drasano.gallery.remote.listener

import com.drasano.gallery.bean.DownloadProgressInfo

/**
 * 单文件下载监听
 */
interface OnSingleFileDownloadListener{

    /**
     *  下载进度发生变化
     */
    fun onDownloadProgress(downloadInfo: DownloadProgressInfo);

    /**
     *单个下载开始
     */
    fun onDownloadStart()

    /**
     * 下载成功
     * @param [path] 本地地址
     */
    fun onDownloadSuccess(path:String)

    /**
     * 下载失败
     */
    fun onDownloadFailed()
}
