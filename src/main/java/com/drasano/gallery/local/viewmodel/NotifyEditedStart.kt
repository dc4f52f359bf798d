/*
 * Passes the start signal to the listener and needs no view model.
 */
package com.drasano.gallery.local.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

fun notifyEditedStart(listener: OnLocalFileScanListener) {
    listener.onStart()
}
