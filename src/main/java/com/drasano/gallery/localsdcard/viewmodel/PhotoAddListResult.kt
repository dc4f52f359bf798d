/*
 * Publishes a later page of matched items the same way. It logs the count, replaces the
 * addPhotoLocalList value and records the PHOTO count.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.enums.LoadType

internal fun photoAddListResult(
    infos: ArrayList<LocalFileItem>,
    model: LocalSDCardViewModel
) {
    LogUtil.infoWithTag("LocalSDCardViewModel", "系统相册素材匹配文件数量：${infos.size}")
    model.addPhotoLocalList.value = infos
    model.updateLoadTypeSize(LoadType.PHOTO, infos.size)
}
