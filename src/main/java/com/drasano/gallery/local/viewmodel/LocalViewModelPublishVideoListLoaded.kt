/*
 * Logs the number of matched files, then publishes the list to addVideoLocalList and records its
 * size as the video count.
 */
package com.drasano.gallery.local.viewmodel

import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.enums.LoadType

fun LocalViewModel.publishVideoListLoaded(totalList2: ArrayList<LocalFileItem>) {
    LogUtil.infoWithTag(
        "LocalViewModel", "系统相册素材匹配文件数量：${totalList2.size}"
    )
    addVideoLocalList.value = totalList2
    updateLoadTypeSize(LoadType.VIDEO, totalList2.size)
}
