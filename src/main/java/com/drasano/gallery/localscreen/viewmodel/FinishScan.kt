/*
 * Notifies the listener of completion first, then has the view model cancel tasks.
 */
package com.drasano.gallery.localscreen.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

fun finishScan(listener: OnLocalFileScanListener, viewModel: LocalScreenViewModel) {
    listener.onFinish()
    viewModel.cancelAllTask()
}
