package com.drasano.gallery.fragment

import com.drasano.gallery.bean.RemoteFileItem
import unnamed.PermissionCallback

/** Storage granted from the preview's download button: the download starts as if authorized. */
class StoragePermissionCallback(
    private val fragment: RemotePreviewFragment,
    private val fileItem: RemoteFileItem
) : PermissionCallback {
    override fun onAllGranted() {
        fragment.download(fileItem, RemoteDownloadCallback(fragment, fileItem))
    }
}
