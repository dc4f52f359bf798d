package com.drasano.gallery.localsdcard.viewmodel

import com.zenlenix.log.LocalFileManager
import com.torrelin.database.entity.LocalFileItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import unnamed.LocalFileDao

/**
 * Deletes stored rows whose path is absent from fileList, scanning until the scope is cancelled.
 */
suspend fun CoroutineScope.syncDeleteDBdata(fileList: ArrayList<LocalFileItem>) {
    val localFileAll = LocalFileDao.findAll()
    for (item in localFileAll) {
        if (!isActive) {
            break
        }
        val isFind = fileList.find {
            it.localAbsPath.equals(item.localAbsPath)
        }
        // Only rows under the DCIM path are removed; a null path gives null, not true, so the row
        // is kept.
        if (isFind == null && (item.localAbsPath?.contains(LocalFileManager.getInstance().getDcimPath()) == true)) {
            LocalFileDao.delete(item)
        }
    }
}
