/*
 * Same steps as publishAllLocalList but internal: logs the match count and sets the all-files
 * list.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.enums.LoadType

internal fun  publishAllLocalListTotal(
    totalList2: java.util.ArrayList<LocalFileItem>,
    model:LocalSDCardViewModel
) {
    LogUtil.infoWithTag("LocalSDCardViewModel", "系统相册素材匹配文件数量：${totalList2.size}")
    model. addAllLocalList.value = totalList2
    // Runs after the list is set, so the ALL size always equals the size of the list just
    // published.
    model. updateLoadTypeSize(LoadType.ALL, totalList2.size)
}
