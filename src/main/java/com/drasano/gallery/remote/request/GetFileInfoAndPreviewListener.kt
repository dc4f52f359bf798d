/*
 * Adapts the multi-callback load listener to a single-result callback: each loaded item is passed
 * to the result listener, while start, failure and finish are ignored.
 */
package com.drasano.gallery.remote.request

import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.remote.listener.OnInfoLoadListener
import unnamed.ResultListener

class GetFileInfoAndPreviewListener(private val resultListener: ResultListener<RemoteFileItem>) : OnInfoLoadListener {
    override fun onItemLoaded(position: Int, remoteItem: RemoteFileItem) {
        resultListener.onResult(remoteItem)
    }

    override fun onLoadFailed() {

    }

    override fun onLoadFinished() {

    }

    override fun onStart() {

    }
}
