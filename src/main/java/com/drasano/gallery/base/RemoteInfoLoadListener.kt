/*
 * Forwards each item-level remote-info callback to the fragment's onItemRemoteInfoLoaded, first
 * logging the item's remoteInfo and position. The start, failure and finish callbacks do nothing.
 */
package com.drasano.gallery.base

import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.remote.listener.OnInfoLoadListener

internal class RemoteInfoLoadListener(private val fragment: BaseRemoteFragment<*>) :
    OnInfoLoadListener {
    override fun onStart() {
    }

    override fun onItemLoaded(position: Int, remoteItem: RemoteFileItem) {
        LogUtil.errorWithCaller("RequestManager onItemLoaded remoteInfo:${remoteItem.remoteInfo} position:$position")
        fragment.onItemRemoteInfoLoaded(position, remoteItem)
    }

    override fun onLoadFailed() {
    }

    override fun onLoadFinished() {
    }
}
