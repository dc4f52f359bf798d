/*
 * Logs the matched photo count, sets the list as the value of addPhotoLocalList, and records its
 * size as the PHOTO load size.
 */
package com.drasano.gallery.localscreen.viewmodel

import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.enums.LoadType

fun showPhotoFirstPage(list: ArrayList<LocalFileItem>, model: LocalScreenViewModel) {
    LogUtil.infoWithTag(LocalScreenViewModel.TAG, "系统相册素材匹配文件数量：${list.size}")
    model.addPhotoLocalList.value = list
    model.updateLoadTypeSize(LoadType.PHOTO, list.size)
}
