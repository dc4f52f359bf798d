/*
 * Signals the start of loading to the listener on the caller's thread.
 */
package com.drasano.gallery.localscreen.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

fun loadVideoStart(listener: OnLocalFileScanListener) {
    listener.onStart()
}
