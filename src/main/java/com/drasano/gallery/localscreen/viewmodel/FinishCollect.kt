/*
 * Reports the finish to the listener, then cancels the running collect task.
 */
package com.drasano.gallery.localscreen.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

internal fun LocalScreenViewModel.finishCollect(listener: OnLocalFileScanListener) {
    listener.onFinish()
    cancelCollectTask()
}
