/*
 * Calls onFinish on the listener first, then cancels the model's video task.
 */
package com.drasano.gallery.localscreen.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

internal fun loadVideoPageFinish(
    listener: OnLocalFileScanListener,
    model: LocalScreenViewModel,
) {
    listener.onFinish()
    model.cancelVideoTask()
}
