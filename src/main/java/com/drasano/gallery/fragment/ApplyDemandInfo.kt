package com.drasano.gallery.fragment

import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.RemoteFileItem
import com.torrelin.protocol.data.recv.camera.gallery.CamRevOnDemand

fun RemotePreviewFragment.applyDemandInfo(onDemand: CamRevOnDemand?, currentItem: RemoteFileItem) {
    // A null info or a missing demand bean leaves everything unchanged.
    if (onDemand?.getDemandBean() != null) {
        LogUtil.infoWithTag(TAG, "获取到点播信息:${onDemand.getDemandBean()}")
        currentItem.setDemandBean(onDemand.getDemandBean())
        // The list entry is matched by remote path. With no match, only currentItem and the update
        // bus get the bean.
        remotePreviewAdapter.getRemoteList().firstOrNull { it.getRemotePath() == currentItem.getRemotePath() }
            ?.let {
                it.setDemandBean(onDemand.getDemandBean())
                val indexOf = remotePreviewAdapter.getRemoteList().indexOf(it)
                remotePreviewAdapter.updateViewHolder(indexOf)
            }
        mainViewModel.getRemoteUpdateBus().setValue(arrayListOf(currentItem))
        controlEditWatermarkEnable()
    }
}
