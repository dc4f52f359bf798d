/*
 * Copies a fetched preview result onto the adapter row with the same remotePath and redraws that
 * row. It also posts the row on the update bus and, while the adapter reports preloading
 * unfinished, asks for the next preview.
 */
package com.drasano.gallery.fragment

import com.drasano.gallery.bean.RemoteFileItem

fun RemotePreviewFragment.applyFilePreview(camFileThumbnail: RemoteFileItem?) {
    camFileThumbnail?.let { thumbnail ->
        remotePreviewAdapter.remoteList.firstOrNull { it.remotePath == thumbnail.remotePath }
            ?.let { cell ->
                cell.isRequestFailed = thumbnail.isRequestFailed
                // Photos take the preview path and all other files take the thumbnail path.
                if (cell.isPhoto()) {
                    cell.previewPath = thumbnail.previewPath
                } else {
                    cell.thumbnailPath = thumbnail.thumbnailPath
                }
                mainViewModel.remoteUpdateBus.setValue(arrayListOf(cell))
                val indexOf = remotePreviewAdapter.remoteList.indexOf(cell)
                isPreloadingCompleted()
                remotePreviewAdapter.updateViewHolder(indexOf)
                if (!remotePreviewAdapter.isPreloadingCompleted()) {
                    preLoadFilePreview()
                }
            }
    }
}
