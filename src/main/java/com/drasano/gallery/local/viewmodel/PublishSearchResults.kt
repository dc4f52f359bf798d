/*
 * Logs the match count, publishes the given list as the search result, and records its size as the
 * SEARCH load count.
 */
package com.drasano.gallery.local.viewmodel

import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.enums.LoadType

/**
 * @desc 发布搜索结果
 * */
fun publishSearchResults(totalList2: ArrayList<LocalFileItem>, model: LocalViewModel) {
    LogUtil.infoWithTag("LocalViewModel", "系统相册素材匹配文件数量：" + totalList2.size)
    model.addSearchLocalList.value = totalList2
    model.updateLoadTypeSize(LoadType.SEARCH, totalList2.size)
}
