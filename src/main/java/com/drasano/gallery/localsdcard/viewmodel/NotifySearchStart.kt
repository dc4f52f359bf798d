/*
 * Forwards the start of a search to the listener's onStart.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

fun notifySearchStart(listener: OnLocalFileScanListener) {
    listener.onStart()
}
