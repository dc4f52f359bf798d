package com.drasano.gallery.localscreen.viewmodel

import com.torrelin.database.entity.LocalFileItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import unnamed.LocalFileDao

fun CoroutineScope.syncDeleteDBdata(fileList: ArrayList<LocalFileItem>) {
    val findAll = LocalFileDao.findAll()
    findAll.forEach { item ->
        if (!isActive) {
            return
        }

        // A row is kept if its path equals any listed path. All other rows are deleted.
        val any = fileList.firstOrNull { it.localAbsPath == item.localAbsPath }
        if (any == null) {
            // 从数据库中删除
            LocalFileDao.delete(item)
        }
    }
}
