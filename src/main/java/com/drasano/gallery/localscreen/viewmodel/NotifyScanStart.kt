/*
 * Forwards the scan-start event to the listener's onStart and does nothing else.
 */
package com.drasano.gallery.localscreen.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

fun notifyScanStart(listener: OnLocalFileScanListener) {
    listener.onStart()
}
