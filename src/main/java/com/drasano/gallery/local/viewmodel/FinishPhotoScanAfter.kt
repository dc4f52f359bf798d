/*
 * Calls onFinish on the listener before cancelPhotoTask, the same two steps as finishPhotoScan.
 */
package com.drasano.gallery.local.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

internal fun finishPhotoScanAfter(listener: OnLocalFileScanListener, viewModel: LocalViewModel) {
    listener.onFinish()
    viewModel.cancelPhotoTask()
}
