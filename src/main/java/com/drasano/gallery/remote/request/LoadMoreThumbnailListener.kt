/*
 * Relays thumbnail-loading callbacks to the main thread, the same way the second-level pager
 * listener does. This class has no RequestManager and no completion callback, so it cancels
 * nothing.
 */
package com.drasano.gallery.remote.request

import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.remote.listener.OnInfoLoadListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadMoreThumbnailListener(private val infoLoadListener: OnInfoLoadListener) :
    OnInfoLoadListener {

    override fun onStart() {
        CoroutineScope(Dispatchers.Main).launch {
            infoLoadListener.onStart()
        }
    }

    override fun onItemLoaded(position: Int, remoteItem: RemoteFileItem) {
        CoroutineScope(Dispatchers.Main).launch {
            infoLoadListener.onItemLoaded(position, remoteItem)
        }
    }

    override fun onLoadFailed() {
        CoroutineScope(Dispatchers.Main).launch {
            // A failure is passed on as onLoadFinished, so the wrapped listener's onLoadFailed is
            // never called from this class.
            infoLoadListener.onLoadFinished()
        }
    }

    override fun onLoadFinished() {
        CoroutineScope(Dispatchers.Main).launch {
            LogUtil.infoWithTag("RequestManager", "所有缩略图下载完成")
            infoLoadListener.onLoadFinished()
        }
    }
}
