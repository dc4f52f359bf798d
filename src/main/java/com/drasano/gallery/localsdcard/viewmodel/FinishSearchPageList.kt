/*
 * Calls the listener's onFinish, then cancels the model's search task, in that order.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

fun finishSearchPageList(listener: OnLocalFileScanListener, model: LocalSDCardViewModel) {
    listener.onFinish()
    model.cancelSearchTask()
}
