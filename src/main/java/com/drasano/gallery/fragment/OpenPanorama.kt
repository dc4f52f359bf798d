/*
 * Waits 500 ms in the calling coroutine, then opens the panorama screen, passing the local file
 * and a show-toast flag as extras.
 */
package com.drasano.gallery.fragment

import android.content.Intent
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.activitys.PanoramaActivity
import kotlinx.coroutines.delay

suspend fun RemotePreviewFragment.openPanorama(item: LocalFileItem) {
    delay(500)
    startActivity(Intent(requireActivity(), PanoramaActivity::class.java).apply {
        putExtra("local_file", item)
        putExtra("show_toast", true)
    })
}
