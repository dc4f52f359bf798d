/*
 * Calls listener.onFinish first, then model.cancelPhotoTask, in that order.
 */
package com.drasano.gallery.localscreen.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

fun finishPageScan(listener: OnLocalFileScanListener, model: LocalScreenViewModel) {
    listener.onFinish()
    model.cancelPhotoTask()
}
