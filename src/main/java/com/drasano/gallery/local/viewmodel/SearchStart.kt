/*
 * Tells the listener that a search is starting, through onStart.
 */
package com.drasano.gallery.local.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

/**
 * @desc 搜索开始事件
 * */
fun searchStart(listener: OnLocalFileScanListener) {
    listener.onStart()
}
