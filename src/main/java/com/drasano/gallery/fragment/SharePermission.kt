/*
 * Permission callback that shares the file once all permissions are granted; a denial is ignored.
 */
package com.drasano.gallery.fragment

import com.drasano.gallery.bean.RemoteFileItem
import unnamed.PermissionCallback

class SharePermission(
    private val fragment: RemotePreviewFragment,
    private val fileItem: RemoteFileItem
) : PermissionCallback {

    override fun onAllGranted() {
        fragment.share(fileItem)
    }

    override fun onDenied(deniedList: List<String>) {}
}
