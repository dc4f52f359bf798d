/*
 * Tells the listener that detail loading has finished, and does nothing else.
 */
package com.drasano.gallery.remote.request

import com.drasano.gallery.remote.listener.OnInfoLoadListener

internal suspend fun finishDetailInfoLoad(listener: OnInfoLoadListener) {
    listener.onLoadFinished()
}
