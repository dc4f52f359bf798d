/*
 * Wraps another load listener and re-sends each callback to the main dispatcher, using a fresh
 * coroutine scope for every call. Each method returns at once, and the wrapped listener is called
 * later on the main thread.
 */
package com.drasano.gallery.remote.request

import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.remote.listener.OnInfoLoadListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadMoreRemoteDetailInfoListener(
    private val infoLoadListener: OnInfoLoadListener
) : OnInfoLoadListener {
    override fun onItemLoaded(position: Int, remoteItem: RemoteFileItem) {
        CoroutineScope(Dispatchers.Main).launch {
            infoLoadListener.onItemLoaded(position, remoteItem)
        }
    }

    /**
     * A failure is passed on as a normal finish, so the wrapped listener never receives
     * onLoadFailed from this class.
     */
    override fun onLoadFailed() {
        CoroutineScope(Dispatchers.Main).launch {
            infoLoadListener.onLoadFinished()
        }
    }

    override fun onLoadFinished() {
        CoroutineScope(Dispatchers.Main).launch {
            LogUtil.i("RequestManager", "所有文件信息加载完成")
            infoLoadListener.onLoadFinished()
        }
    }

    override fun onStart() {
        CoroutineScope(Dispatchers.Main).launch {
            infoLoadListener.onStart()
        }
    }
}
