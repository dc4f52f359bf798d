package com.drasano.gallery.fragment

import com.drasano.gallery.bean.RemoteFileItem

/** Runs once the preview's download button has fetched the file: its page is redrawn from the local copy. */
class RemoteDownloadCallback(
    private val fragment: RemotePreviewFragment,
    private val fileItem: RemoteFileItem
) : (RemoteFileItem) -> Unit {
    override fun invoke(downloaded: RemoteFileItem) {
        fileItem.localPath = downloaded.localPath
        fragment.remotePreviewAdapter.updateViewHolder(fileItem)
    }
}
