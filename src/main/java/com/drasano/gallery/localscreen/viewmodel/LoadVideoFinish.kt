/*
 * Notifies the listener that loading finished, then cancels the model's video task.
 */
package com.drasano.gallery.localscreen.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

internal fun loadVideoFinish(
    listener: OnLocalFileScanListener,
    model: LocalScreenViewModel,
) {
    listener.onFinish()
    model.cancelVideoTask()
}
