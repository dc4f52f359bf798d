/*
 * Tells the listener the scan finished, then cancels the video task.
 */
package com.drasano.gallery.local.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

fun LocalViewModel.notifyVideoFinish(
    listener: OnLocalFileScanListener
) {
    listener.onFinish()
    cancelVideoTask()
}
