/*
 * Callback contract for downloading a list of remote files. It covers whole-list start, progress,
 * success and failure, and the same start, progress, downloaded and failed events per item and per
 * sub-item. Through OnRequestResultListener<File> it also requires onResult with a File.
 */
package com.drasano.gallery.remote.listener

import com.drasano.gallery.bean.DownloadProgressInfo
import com.drasano.gallery.bean.RemoteFileItem

import java.io.File

/**
 * 多文件下载监听
 */
interface OnMultiFilDownloadProgressListener: OnRequestResultListener<File> {
    /**
     * [remoteFileItem]下载进度发生变化
     */
    fun onItemDownloadProgress(remoteFileItem: RemoteFileItem, downloadInfo: DownloadProgressInfo);
    /**
     * Same parameters as onItemDownloadProgress, reported at the sub-item level.
     */
    fun onSubItemDownloadProgress(remoteFileItem: RemoteFileItem, downloadInfo: DownloadProgressInfo)

    /**
     * 总下载进度变化
     */
    fun onDownloadProgress(downloadInfo: DownloadProgressInfo);

    /**
     * 单个下载开始
     */
    fun onItemDownloadStart(remoteFileItem: RemoteFileItem)
    /**
     * Sub-item counterpart of onItemDownloadStart.
     */
    fun onSubItemDownloadStart(remoteFileItem: RemoteFileItem)

    /**
     * [fileItem]下载成功
     * @param [path] 本地地址
     */
    fun onItemDownloaded(fileItem: RemoteFileItem,path:String)
    /**
     * Sub-item counterpart of onItemDownloaded; path is the local location.
     */
    fun onSubItemDownloaded(fileItem: RemoteFileItem,path:String)

    /**
     * [remoteFileItem]下载失败
     */
    fun onItemDownloadFailed(remoteFileItem: RemoteFileItem)
    /**
     * Sub-item counterpart of onItemDownloadFailed.
     */
    fun onSubItemDownloadFailed(remoteFileItem: RemoteFileItem)

    /**
     * 文件列表开始下载
     */
    fun onDownloadStart()

    /**
     * Whole-list failure with no arguments; which item failed is available only through the
     * item-level failure callbacks.
     */
    fun onDownloadFailed()
    fun onDownloadSuccess();
}
