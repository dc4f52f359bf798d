/*
 * When onAllGranted fires, posts a REMOTE download action that carries the view model's current
 * load type to onDownloadClicked. Denied permissions trigger nothing.
 */
package com.drasano.gallery.fragment

import com.drasano.gallery.enums.GalleryActionBus
import com.drasano.gallery.enums.GalleryType
import unnamed.PermissionCallback

/**
 * 权限回调
 */
class MainIndicatorPermissionCallback(private val fragment: MainIndicatorFragment) :
    PermissionCallback {

    override fun onAllGranted() {
        fragment.mainViewModel.onDownloadClicked.value = GalleryActionBus(GalleryType.REMOTE, fragment.mainViewModel.getLoadType())
    }

    override fun onDenied(deniedList: List<String>) {

    }

}
