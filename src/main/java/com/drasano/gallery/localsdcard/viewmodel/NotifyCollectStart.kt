/*
 * Signals onStart on the caller's own dispatcher, with no context switch.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

private suspend fun notifyCollectStart(listener: OnLocalFileScanListener) {
    listener.onStart()
}
