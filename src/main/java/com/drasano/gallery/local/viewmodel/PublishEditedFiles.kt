/*
 * Logs the size of the given list, stores that list as the edited-file value, and records the same
 * size as the EDITED load count.
 */
package com.drasano.gallery.local.viewmodel

import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.enums.LoadType

internal fun LocalViewModel.publishEditedFiles(files: ArrayList<LocalFileItem>) {
    LogUtil.infoWithTag("LocalViewModel", "系统相册素材匹配文件数量：${files.size}")
    addEditedLocalList.value = files
    updateLoadTypeSize(LoadType.EDITED, files.size)
}
