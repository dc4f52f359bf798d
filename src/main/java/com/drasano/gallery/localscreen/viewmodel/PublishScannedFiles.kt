/*
 * Logs how many files matched, stores the list as the all-items value, then records that same
 * count under LoadType.ALL.
 */
package com.drasano.gallery.localscreen.viewmodel

import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.enums.LoadType

fun publishScannedFiles(totalList: ArrayList<LocalFileItem>, viewModel: LocalScreenViewModel) {
    LogUtil.infoWithTag(LocalScreenViewModel.TAG, "系统相册素材匹配文件数量：" + totalList.size)
    viewModel.addAllLocalList.value = totalList
    viewModel.updateLoadTypeSize(LoadType.ALL, totalList.size)
}
