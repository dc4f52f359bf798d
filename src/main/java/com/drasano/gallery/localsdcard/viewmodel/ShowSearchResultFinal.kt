/*
 * Same steps as showSearchResult: logs the count, publishes the list and records its size under
 * LoadType.SEARCH.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.enums.LoadType

fun showSearchResultFinal(totalList2: ArrayList<LocalFileItem>, model: LocalSDCardViewModel) {
    LogUtil.infoWithTag("LocalSDCardViewModel", "系统相册素材匹配文件数量：" + totalList2.size)
    model.addSearchLocalList.value = totalList2
    model.updateLoadTypeSize(LoadType.SEARCH, totalList2.size)
}
