/*
 * Saves newly received on-demand data on the current item and on the adapter row with the same
 * remotePath. It then redraws that row, posts the item on the update bus and refreshes the
 * watermark edit control.
 */
package com.drasano.gallery.fragment

import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.RemoteFileItem
import com.torrelin.protocol.data.recv.camera.gallery.CamRevOnDemand

fun RemotePreviewFragment.applyDemandInfo(onDemand: CamRevOnDemand?, currentItem: RemoteFileItem) {
    // A null response or null demandBean does nothing, so no bus update or watermark refresh
    // happens.
    if (onDemand?.demandBean != null) {
        LogUtil.infoWithTag(TAG, "获取到点播信息:${onDemand.demandBean}")
        currentItem.demandBean = onDemand.demandBean
        remotePreviewAdapter.remoteList.firstOrNull { it.remotePath == currentItem.remotePath }
            ?.let {
                it.demandBean = onDemand.demandBean
                val indexOf = remotePreviewAdapter.remoteList.indexOf(it)
                remotePreviewAdapter.updateViewHolder(indexOf)
            }
        mainViewModel.remoteUpdateBus.setValue(arrayListOf(currentItem))
        controlEditWatermarkEnable()
    }
}
