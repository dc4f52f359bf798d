/*
 * Logs the match count, assigns the list to addCollectLocalList.value, and updates the COLLECT
 * size to the list's size.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.enums.LoadType

private fun LocalSDCardViewModel.publishCollectFilesResult(totalList2: ArrayList<LocalFileItem>) {
    LogUtil.infoWithTag("LocalSDCardViewModel", "系统相册素材匹配文件数量：${totalList2.size}")
    addCollectLocalList.value = totalList2
    updateLoadTypeSize(LoadType.COLLECT, totalList2.size)
}
