/*
 * Same two steps as finishSearchPageList: listener onFinish first, then the model's
 * cancelSearchTask.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

fun notifySearchFinish(listener: OnLocalFileScanListener, model: LocalSDCardViewModel) {
    listener.onFinish()
    model.cancelSearchTask()
}
