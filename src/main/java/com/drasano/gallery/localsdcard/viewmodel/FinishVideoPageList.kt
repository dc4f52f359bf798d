/*
 * Ends video paging: calls listener.onFinish, then the model's cancelVideoTask, in that order.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

suspend fun finishVideoPageList(listener: OnLocalFileScanListener, model: LocalSDCardViewModel) {
    listener.onFinish()
    model.cancelVideoTask()
}
