/*
 * Tells the listener the scan finished, then calls cancelAllTask on the model, in that order.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

internal fun finishLocalScan(
    listener: OnLocalFileScanListener,
    model: LocalSDCardViewModel
){
    listener.onFinish()
    model.cancelAllTask()
}
