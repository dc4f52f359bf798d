/*
 * Passes one loaded remote item and its position directly to the listener's item callback, adding
 * nothing else.
 */
package com.drasano.gallery.remote.request

import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.remote.listener.OnInfoLoadListener

internal suspend fun deliverSecondPageItem(
    listener: OnInfoLoadListener,
    pos: Int,
    remote: RemoteFileItem
) {
    listener.onItemLoaded(pos, remote)
}
