/*
 * Permission callback that opens the item with jumpBallPreview once all permissions are granted; a
 * denial does nothing.
 */
package com.drasano.gallery.fragment

import com.drasano.gallery.bean.RemoteFileItem
import unnamed.PermissionCallback

class JumpPreviewPermission(
    private val fragment: RemotePreviewFragment,
    private val item: RemoteFileItem
) : PermissionCallback {

    override fun onAllGranted() {
        fragment.jumpBallPreview(item)
    }

    override fun onDenied(deniedList: List<String>) {}
}
