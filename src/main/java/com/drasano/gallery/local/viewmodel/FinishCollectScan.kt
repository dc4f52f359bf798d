/*
 * Tells the listener the scan finished, then cancels the model's collect task.
 */
package com.drasano.gallery.local.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

internal fun finishCollectScan(
    listener: OnLocalFileScanListener,
    model: LocalViewModel
) {
    listener.onFinish()
    model.cancelCollectTask()
}
