/*
 * Calls onFinish on the listener first, then cancels the view model's photo task.
 */
package com.drasano.gallery.local.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

internal fun finishPhotoScan(listener: OnLocalFileScanListener, viewModel: LocalViewModel) {
    listener.onFinish()
    viewModel.cancelPhotoTask()
}
