/*
 * Calls the listener's onFinish first, then the model's cancelVideoTask.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

suspend fun finishVideoLoad(listener: OnLocalFileScanListener, model: LocalSDCardViewModel) {
    listener.onFinish()
    model.cancelVideoTask()

}
