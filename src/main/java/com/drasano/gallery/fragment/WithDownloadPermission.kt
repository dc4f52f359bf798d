/*
 * Permission callback that runs withDownload after every permission is granted; a denial does
 * nothing.
 */
package com.drasano.gallery.fragment

import unnamed.PermissionCallback

class WithDownloadPermission(
    private val fragment: RemotePreviewFragment
) : PermissionCallback {
    override fun onAllGranted() {
        fragment.withDownload()
    }

    override fun onDenied(deniedList: List<String>) {}
}
