/*
 * Cancels the download of the file currently shown in the remote preview if it is not yet
 * downloaded, then resets the item's download info and posts it on the event bus so listeners see
 * the change.
 */
package com.drasano.gallery.fragment

import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.DownloadItemBus
import com.drasano.gallery.bean.ItemDownloadBean
import com.drasano.gallery.enums.DownloadState
import com.drasano.gallery.remote.request.RequestManager
import unnamed.EventBus

class CancelDownloadAction(
    private val fragment: RemotePreviewFragment
) : () -> Unit {
    override fun invoke() {
        fragment.previewRemoteModel.currentFileItem.value?.let { fileItem ->
            if (!fileItem.isDownloaded()) {
                RequestManager.instance.apply {
                    cancelDownloadItem(fileItem)
                    // The whole download is cancelled, with the state set to CANCEL, only when
                    // removing this item leaves the download list empty.
                    if (getDownloadList().isEmpty()) cancelDownload {
                        fragment.mainViewModel.updateDownload(DownloadState.CANCEL)
                    }
                }
                fileItem.downloadInfo = ItemDownloadBean()
                LogUtil.infoWithTag(fragment.TAG, "ViewModel 取消下载 fileItem:$fileItem")
                EventBus.post(DownloadItemBus(fileItem))
            }
        }
    }
}
