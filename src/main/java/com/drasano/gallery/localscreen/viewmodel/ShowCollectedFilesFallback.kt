/*
 * Performs the same steps as showCollectedFiles: logs the size, sets addCollectLocalList to
 * totalList2, and records its size under LoadType.COLLECT.
 */
package com.drasano.gallery.localscreen.viewmodel

import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.enums.LoadType

internal fun LocalScreenViewModel.showCollectedFilesFallback(totalList2: ArrayList<LocalFileItem>) {
    LogUtil.infoWithTag(LocalScreenViewModel.TAG, "系统相册素材匹配文件数量：${totalList2.size}")
    addCollectLocalList.value = totalList2
    updateLoadTypeSize(LoadType.COLLECT, totalList2.size)
}
