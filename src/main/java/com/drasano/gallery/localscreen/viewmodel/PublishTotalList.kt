/*
 * Publishes a finished scan by logging the list size, setting the list as the all-items value and
 * updating the ALL count to match.
 */
package com.drasano.gallery.localscreen.viewmodel

import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.enums.LoadType

fun publishTotalList(totalList: ArrayList<LocalFileItem>, viewModel: LocalScreenViewModel) {
    LogUtil.infoWithTag(LocalScreenViewModel.TAG, "系统相册素材匹配文件数量：" + totalList.size)
    viewModel.addAllLocalList.value = totalList
    viewModel.updateLoadTypeSize(LoadType.ALL, totalList.size)
}
