/*
 * Calls the listener's onFinish, then cancels the model's search task, in that order.
 */
package com.drasano.gallery.local.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

/**
 * @desc 第二次结束搜索
 * */
fun finishSearchAgain(listener: OnLocalFileScanListener, model: LocalViewModel) {
    listener.onFinish()
    model.cancelSearchTask()
}
