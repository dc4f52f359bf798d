/*
 * Handles message code 1 by polling on the given looper: while the fragment reports data still
 * loading, it posts the same check again 1000 ms later, and once loading has finished it triggers
 * no-fly-zone loading.
 */
package com.torrelin.atom.fragments.replay

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.zenlenix.log.LogUtil

class NoFlyLoadHandler(
    private val fragment: ReplayMapFragment,
    looper: Looper
) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        if (1 == msg.what) {
            LogUtil.infoWithTag(
                "ReplayMapFragment",
                "禁飞区加载状态:${ReplayMapFragment.isDataLoading(fragment)}"
            )
            // Clearing queued code-1 messages first collapses repeated triggers into a single
            // pending check.
            removeMessages(1)
            if (ReplayMapFragment.isDataLoading(fragment)) {
                // 当前正在加载中，延迟后再次检查是否可以加载禁飞区
                sendMessageDelayed(
                    obtainMessage().apply { what = 1 },
                    1000
                )
                return
            }
            // Reached only when loading is not in progress.
            ReplayMapFragment.triggerLoadNoFlyZones(fragment)
        }
    }
}
