/*
 * Logs the size of the given list, posts it as the model's video list, and records that size as
 * the video count.
 */
package com.drasano.gallery.localscreen.viewmodel

import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.enums.LoadType

internal fun loadVideoResult3(
    totalList2: ArrayList<LocalFileItem>,
    model: LocalScreenViewModel,
) {
    LogUtil.infoWithTag(LocalScreenViewModel.TAG, "系统相册素材匹配文件数量：${totalList2.size}")
    model.addVideoLocalList.value = totalList2
    model.updateLoadTypeSize(LoadType.VIDEO, totalList2.size)
}
