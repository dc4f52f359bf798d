/*
 * Tells the listener that detail loading has started, and does nothing else.
 */
package com.drasano.gallery.remote.request

import com.drasano.gallery.remote.listener.OnInfoLoadListener

internal suspend fun startDetailInfoLoad(listener: OnInfoLoadListener) {
    listener.onStart()
}
