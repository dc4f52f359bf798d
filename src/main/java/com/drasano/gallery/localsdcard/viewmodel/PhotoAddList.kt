/*
 * Publishes the first page of matched items. It logs their count, sets addPhotoLocalList and
 * records the count for LoadType.PHOTO.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.enums.LoadType

internal fun photoAddList(
    infos: ArrayList<LocalFileItem>,
    model: LocalSDCardViewModel
) {
    LogUtil.infoWithTag("LocalSDCardViewModel", "系统相册素材匹配文件数量：${infos.size}")
    model.addPhotoLocalList.value = infos
    model.updateLoadTypeSize(LoadType.PHOTO, infos.size)
}
