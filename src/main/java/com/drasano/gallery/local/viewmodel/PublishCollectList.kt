/*
 * Logs the matched count, sets the model's addCollectLocalList value to the list and records its
 * size under LoadType.COLLECT.
 */
package com.drasano.gallery.local.viewmodel

import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.enums.LoadType

internal fun publishCollectList(
    totalList2: ArrayList<LocalFileItem>,
    model: LocalViewModel
) {
    LogUtil.infoWithTag("LocalViewModel", "系统相册素材匹配文件数量：" + totalList2.size)
    model.addCollectLocalList.value = totalList2
    model.updateLoadTypeSize(LoadType.COLLECT, totalList2.size)
}
