/*
 * On a debounced tap, asks the host fragment's cameraViewModel for its gallery navigator and
 * navigates with it.
 */
package com.torrelin.atom.fragments.camera

import android.view.View
import unnamed.DebouncedClickListener

internal class GalleryShortcutClickListener(
    private val host: CameraRightControlFragment
) : DebouncedClickListener(1000) {
    override fun onDebouncedClick(view: View) {
        host.cameraViewModel.galleryNavigator().navigate()
    }
}
