/*
 * Forwards the start of a photo scan to the listener through onStart.
 */
package com.drasano.gallery.local.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

fun notifyPhotoScanStart(listener: OnLocalFileScanListener) {
    listener.onStart()
}
