/*
 * Deletes each stored LocalFileItem row whose localAbsPath matches no entry in fileList.
 * Cancellation is checked before each row, so a cancelled run keeps the deletions already made.
 */
package com.drasano.gallery.local.viewmodel

import com.torrelin.database.entity.LocalFileItem
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import unnamed.LocalFileDao

/**
 * 删除本地数据库有，实际不存在的。
 */

suspend fun syncDeleteDBdata(fileList: ArrayList<LocalFileItem>) {

    val existDBList = LocalFileDao.findAll()

    for (exist in existDBList) {

        if (!currentCoroutineContext().isActive) {
            return
        }
        val item = fileList.find { f -> f.localAbsPath.equals(exist.localAbsPath) }
        if (item == null) {
            LocalFileDao.delete(exist)
        }
    }
}
