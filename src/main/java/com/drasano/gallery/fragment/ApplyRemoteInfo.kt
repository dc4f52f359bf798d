package com.drasano.gallery.fragment

import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.recv.camera.gallery.CamRevRemoteDetailInfo
import com.drasano.gallery.bean.RemoteFileItem

fun RemotePreviewFragment.applyRemoteInfo(
    info: CamRevRemoteDetailInfo?, currentItem: RemoteFileItem
) {
    // Only the first file info is used, and null or empty info skips the update.
    info?.fileInfos?.let {
        if (it.isNotEmpty()) {
            LogUtil.infoWithTag(TAG, "获取到素材长度信息:${it[0]}")
            currentItem.setRemoteInfo(it[0])
            remotePreviewAdapter.getRemoteList()
                .firstOrNull { item -> item.getRemotePath() == currentItem.getRemotePath() }
                ?.let { item ->
                    item.setRemoteInfo(it[0])
                }
            // The bus gets currentItem even when no list entry matched its path.
            mainViewModel.getRemoteInfoUpdateBus().setValue(arrayListOf(currentItem))
        }
    }
}
