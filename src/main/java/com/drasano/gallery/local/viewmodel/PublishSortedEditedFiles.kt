/*
 * Logs the list's size, assigns the list itself as the edited-file value, and sets the EDITED
 * count to that same size.
 */
package com.drasano.gallery.local.viewmodel

import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.enums.LoadType

internal fun LocalViewModel.publishSortedEditedFiles(files: ArrayList<LocalFileItem>) {
    LogUtil.infoWithTag("LocalViewModel", "系统相册素材匹配文件数量：${files.size}")
    addEditedLocalList.value = files
    updateLoadTypeSize(LoadType.EDITED, files.size)
}
