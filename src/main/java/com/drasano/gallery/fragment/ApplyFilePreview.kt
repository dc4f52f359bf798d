package com.drasano.gallery.fragment

import com.drasano.gallery.bean.RemoteFileItem

fun RemotePreviewFragment.applyFilePreview(camFileThumbnail: RemoteFileItem?) {
    camFileThumbnail?.let { thumbnail ->
        remotePreviewAdapter.getRemoteList().firstOrNull { it.getRemotePath() == thumbnail.getRemotePath() }
            ?.let { cell ->
                cell.setRequestFailed(thumbnail.isRequestFailed())
                // Photos take the preview path and other files take the thumbnail path. The
                // failure flag is copied either way.
                if (cell.isPhoto()) {
                    cell.setPreviewPath(thumbnail.getPreviewPath())
                } else {
                    cell.setThumbnailPath(thumbnail.getThumbnailPath())
                }
                mainViewModel.getRemoteUpdateBus().setValue(arrayListOf(cell))
                val indexOf = remotePreviewAdapter.getRemoteList().indexOf(cell)
                isPreloadingCompleted()
                remotePreviewAdapter.updateViewHolder(indexOf)
                // Keeps preloading until the adapter reports every preview done. A thumbnail with
                // no path match changes nothing.
                if (!remotePreviewAdapter.isPreloadingCompleted()) {
                    preLoadFilePreview()
                }
            }
    }
}
