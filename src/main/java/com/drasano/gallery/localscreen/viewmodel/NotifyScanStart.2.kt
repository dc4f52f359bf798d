/*
 * Signals the start of a scan by calling onStart on the given listener.
 */
package com.drasano.gallery.localscreen.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

fun notifyScanStart(listener: OnLocalFileScanListener) {
    listener.onStart()
}
