/*
 * Passes each loaded remote item to outResult on the main thread. When loading fails or finishes,
 * it cancels the manager's taskLoadSingleSecondPager if that is still running, waits 200 ms, then
 * invokes callback. onStart does nothing.
 */
package com.drasano.gallery.remote.request

import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.remote.listener.OnInfoLoadListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SecondarySearchInfoListener(
    private val outResult: (RemoteFileItem) -> Unit,
    private val manager: RequestManager,
    private val callback: () -> Unit
) : OnInfoLoadListener {

    override fun onStart() {
    }

    override fun onItemLoaded(position: Int, remoteItem: RemoteFileItem) {
        // Each item gets its own main-thread coroutine, so outResult runs after onItemLoaded
        // returns, and position is dropped.
        CoroutineScope(Dispatchers.Main).launch {
            outResult(remoteItem)
        }
    }

    override fun onLoadFailed() {
        CoroutineScope(Dispatchers.Main).launch {
            // Failure and finish follow the same cancel, pause, callback order, so callback fires
            // whether or not the load succeeded.
            if (manager.taskLoadSingleSecondPager.isRunning()) {
                manager.taskLoadSingleSecondPager.cancel()
                delay(200)//取消后稍等再回调
            }
            callback.invoke()
        }
    }

    override fun onLoadFinished() {
        CoroutineScope(Dispatchers.Main).launch {
            LogUtil.infoWithTag("RequestManager", "二级列表获取完成")
            if (manager.taskLoadSingleSecondPager.isRunning()) {
                manager.taskLoadSingleSecondPager.cancel()
                delay(200)//取消后稍等再回调
            }
            callback.invoke()
        }
    }
}
