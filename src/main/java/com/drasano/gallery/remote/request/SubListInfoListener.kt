/*
 * Relays every load event to the wrapped infoLoadListener, each inside a fresh coroutine on
 * Dispatchers.Main. The wrapped listener can then safely touch UI whichever thread the loader
 * reports from.
 */
package com.drasano.gallery.remote.request

import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.remote.listener.OnInfoLoadListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 子列表媒体获取监听
 */
class SubListInfoListener(
    private val infoLoadListener: OnInfoLoadListener
) : OnInfoLoadListener {

    override fun onStart() {
        CoroutineScope(Dispatchers.Main).launch {
            infoLoadListener.onStart()
        }
    }

    override fun onItemLoaded(position: Int, remoteItem: RemoteFileItem) {
        CoroutineScope(Dispatchers.Main).launch {
            // Only the thread changes, so position and remoteItem reach the wrapped listener
            // unchanged, though later than this call returns.
            infoLoadListener.onItemLoaded(position, remoteItem)
        }
    }

    override fun onLoadFailed() {
        CoroutineScope(Dispatchers.Main).launch {
            infoLoadListener.onLoadFailed()
        }
    }

    override fun onLoadFinished() {
        CoroutineScope(Dispatchers.Main).launch {
            infoLoadListener.onLoadFinished()
        }
    }
}
