/*
 * Forwards the start of a collection to the listener's onStart callback.
 */
package com.drasano.gallery.localscreen.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

fun notifyCollectStart(listener: OnLocalFileScanListener) {
    listener.onStart()
}
