/*
 * Gives every OnMultiFilDownloadProgressListener callback an empty body, including the inherited
 * onResult. Callers can subclass it and override only the events they care about. Because it is
 * internal, it can serve as a base class only inside this module.
 */
package com.drasano.gallery.remote.listener

import com.drasano.gallery.bean.DownloadProgressInfo
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.enums.ResultType

import java.io.File

/**
 * Open so it can be subclassed; each override does nothing, so an event a subclass does not
 * override is dropped.
 */
internal open class OnSimpleDownloadListener : OnMultiFilDownloadProgressListener {
    override fun onItemDownloadProgress(remoteFileItem: RemoteFileItem, downloadInfo: DownloadProgressInfo) {

    }

    override fun onSubItemDownloadProgress(
        remoteFileItem: RemoteFileItem,
        downloadInfo: DownloadProgressInfo
    ) {

    }

    override fun onDownloadProgress(downloadInfo: DownloadProgressInfo) {

    }

    override fun onItemDownloadStart(remoteFileItem: RemoteFileItem) {

    }

    override fun onSubItemDownloadStart(remoteFileItem: RemoteFileItem) {

    }

    override fun onItemDownloaded(fileItem: RemoteFileItem, path: String) {

    }

    override fun onSubItemDownloaded(fileItem: RemoteFileItem, path: String) {

    }

    override fun onItemDownloadFailed(remoteFileItem: RemoteFileItem) {

    }

    override fun onSubItemDownloadFailed(remoteFileItem: RemoteFileItem) {

    }

    override fun onDownloadStart() {

    }

    override fun onDownloadFailed() {

    }

    override fun onDownloadSuccess() {

    }

    /**
     * Required by OnRequestResultListener<File>; the File result is ignored here, so a subclass
     * that needs it must override this.
     */
    override fun onResult(resultType: ResultType, t: File?) {

    }
}
