/*
 * Wraps an OnInfoLoadListener and relays each callback to it on the Main dispatcher, each inside a
 * coroutine launched in a new CoroutineScope, so the caller's thread is not blocked and the
 * wrapped listener runs on the main thread. Finish and failure both end the same way: the wrapped
 * listener is told first, then any running second-level search on the shared RequestManager is
 * cancelled and given 200 ms, and only then does callback run.
 */
package com.drasano.gallery.remote.request

import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.remote.listener.OnInfoLoadListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoadMoreSecondPagerListener(
    private val infoLoadListener: OnInfoLoadListener,
    private val manager: RequestManager,
    private val callback: () -> Unit
) : OnInfoLoadListener {
    override fun onStart() {
        // The launch returns at once, so the relayed onStart happens later on the main thread, not
        // before this method returns.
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
            // The helper is a suspend function because it calls delay, so it can only be called
            // inside this coroutine.
            loadMoreSecondPagerFailed(infoLoadListener, manager, callback)
        }
    }

    override fun onLoadFinished() {
        CoroutineScope(Dispatchers.Main).launch {
            LogUtil.infoWithTag("RequestManager", "所有二级列表加载完成")
            infoLoadListener.onLoadFinished()
            // Stop a still running second-level search and give it time to wind down
            if (manager.cmdSearchSecondFiles.isRunning()) {
                manager.cmdSearchSecondFiles.cancel()
                // delay suspends this coroutine without blocking the main thread. Other relayed
                // callbacks can still run during the 200 ms.
                delay(200)
            }
            callback.invoke()
        }
    }
}

/** Failure counterpart of the finish path: the listener hears onLoadFailed, then any running second-level search is stopped before callback runs. */
private suspend fun loadMoreSecondPagerFailed(
    infoLoadListener: OnInfoLoadListener,
    manager: RequestManager,
    callback: () -> Unit
) {
    infoLoadListener.onLoadFailed()
    if (manager.cmdSearchSecondFiles.isRunning()) {
        manager.cmdSearchSecondFiles.cancel()
        delay(200)
    }
    callback.invoke()
}
