/*
 * Forwards a video scan start to the listener's onStart.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

suspend fun notifyVideoStart(listener: OnLocalFileScanListener) {
    listener.onStart()
}
