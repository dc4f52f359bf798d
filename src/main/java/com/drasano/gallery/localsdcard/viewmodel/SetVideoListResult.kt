/*
 * Logs the list size, assigns the list to addVideoLocalList and passes list.size as the VIDEO load
 * size, in that order.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.enums.LoadType

suspend fun setVideoListResult(list: ArrayList<LocalFileItem>, model: LocalSDCardViewModel) {
    LogUtil.log("LocalSDCardViewModel", "系统相册素材匹配文件数量：${list.size}")
    model.addVideoLocalList.value = list
    model.updateLoadTypeSize(LoadType.VIDEO, list.size)
}
