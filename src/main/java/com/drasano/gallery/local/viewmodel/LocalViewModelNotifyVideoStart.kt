/*
 * Forwards the start of a video scan to the listener's onStart.
 */
package com.drasano.gallery.local.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

fun LocalViewModel.notifyVideoStart(
    listener: OnLocalFileScanListener
) {
    listener.onStart()
}
