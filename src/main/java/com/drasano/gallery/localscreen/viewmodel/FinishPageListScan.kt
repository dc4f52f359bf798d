/*
 * Signals scan completion to the listener, then calls the view model's cancelAllTask.
 */
package com.drasano.gallery.localscreen.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

fun finishPageListScan(listener: OnLocalFileScanListener, viewModel: LocalScreenViewModel) {
    listener.onFinish()
    viewModel.cancelAllTask()
}
