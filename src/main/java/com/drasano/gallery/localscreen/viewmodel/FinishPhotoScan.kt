/*
 * Ends a photo scan with listener.onFinish, then model.cancelPhotoTask.
 */
package com.drasano.gallery.localscreen.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

fun finishPhotoScan(listener: OnLocalFileScanListener, model: LocalScreenViewModel) {
    listener.onFinish()
    model.cancelPhotoTask()
}
