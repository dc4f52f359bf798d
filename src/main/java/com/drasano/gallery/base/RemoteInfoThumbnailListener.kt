/*
 * Passes each loaded item and its position to the fragment's onItemInfoThumbnailLoaded; the start,
 * failure and finish callbacks are empty.
 */
package com.drasano.gallery.base

import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.remote.listener.OnInfoLoadListener

internal class RemoteInfoThumbnailListener(private val fragment: BaseRemoteFragment<*>) :
    OnInfoLoadListener {
    override fun onStart() {
    }

    override fun onItemLoaded(position: Int, remoteItem: RemoteFileItem) {
        fragment.onItemInfoThumbnailLoaded(position, remoteItem)
    }

    override fun onLoadFailed() {
    }

    override fun onLoadFinished() {
    }
}
