/*
 * Ends a collect page by calling the listener's onFinish first, then cancelCollectTask.
 */
package com.drasano.gallery.localscreen.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

internal fun LocalScreenViewModel.finishCollectPage(listener: OnLocalFileScanListener) {
    listener.onFinish()
    cancelCollectTask()
}
