package com.drasano.gallery.fragment

import com.drasano.gallery.bean.RemoteFileItem
import unnamed.PermissionCallback

class DownloadSharePermission(
    private val fragment: RemotePreviewFragment,
    private val fileItem: RemoteFileItem
) : PermissionCallback {

    override fun onAllGranted() {
        // The file is shared only after its download reports success (the callback runs on
        // success alone). A failed download shares nothing.
        fragment.download(fileItem) { _: RemoteFileItem ->
            fragment.share(fileItem)
        }
    }

    override fun onDenied(deniedList: List<String>) {}
}
