/*
 * Sets the first entry of a detail-info response as the remote info of the current item and of its
 * matching adapter row. It then posts the current item on remoteInfoUpdateBus.
 */
package com.drasano.gallery.fragment

import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.recv.camera.gallery.CamRevRemoteDetailInfo
import com.drasano.gallery.bean.RemoteFileItem

fun RemotePreviewFragment.applyRemoteInfo(
    info: CamRevRemoteDetailInfo?, currentItem: RemoteFileItem
) {
    info?.fileInfos?.let {
        // A null or empty list leaves everything unchanged.
        if (it.isNotEmpty()) {
            LogUtil.infoWithTag(TAG, "获取到素材长度信息:${it[0]}")
            currentItem.remoteInfo = it[0]
            remotePreviewAdapter.remoteList
                .firstOrNull { item -> item.remotePath == currentItem.remotePath }
                ?.let { item ->
                    item.remoteInfo = it[0]
                }
            mainViewModel.remoteInfoUpdateBus.setValue(arrayListOf(currentItem))
        }
    }
}
