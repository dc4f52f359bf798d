/*
 * Performs the same three steps as applyPhotoList: logs the list size, sets addPhotoLocalList to
 * the list, and sets the PHOTO size to match.
 */
package com.drasano.gallery.local.viewmodel

import com.torrelin.database.entity.LocalFileItem
import com.zenlenix.log.LogUtil
import com.drasano.gallery.enums.LoadType

internal fun applyPhotoListMerged(totalList2: java.util.ArrayList<LocalFileItem>, viewModel: LocalViewModel) {
    LogUtil.infoWithTag("LocalViewModel", "系统相册素材匹配文件数量：${totalList2.size}")
    viewModel.addPhotoLocalList.value = totalList2
    viewModel.updateLoadTypeSize(LoadType.PHOTO, totalList2.size)
}
