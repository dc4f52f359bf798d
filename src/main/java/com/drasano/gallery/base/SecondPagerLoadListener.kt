/*
 * Routes each item loaded for the second pager, with its position, to the fragment's
 * onItemSecondPagerLoaded; the listener's other callbacks do nothing.
 */
package com.drasano.gallery.base

import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.remote.listener.OnInfoLoadListener

internal class SecondPagerLoadListener(private val fragment: BaseRemoteFragment<*>): OnInfoLoadListener {
    override fun onStart() {
    }

    override fun onItemLoaded(position: Int, remoteItem: RemoteFileItem) {
        fragment.onItemSecondPagerLoaded(position, remoteItem)
    }

    override fun onLoadFailed() {
    }

    override fun onLoadFinished() {
    }
}
