/*
 * Deletes each listed item's file from disk and removes it from the view model on the main thread.
 * Removal also happens when the file is already missing, and items with a null path are skipped.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import unnamed.ResultListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun  deleteLocalFilesTask(
    needDeleteFiles: ArrayList<LocalFileItem>,
    model: LocalSDCardViewModel,
    resultListener: ResultListener<Boolean>
) {
    needDeleteFiles.forEach {//逐个删除文件
        val localAbsPath = it.localAbsPath
        if (localAbsPath != null) {
            val file = File(localAbsPath)
            if (file.exists()) {
                val delete = file.delete()
                LogUtil.infoWithTag("LocalSDCardViewModel", "${file.absolutePath}是否删除成功:$delete")
                // A failed delete leaves the file in the model and the loop continues with the
                // next item.
                if (delete) {
                    withContext(Dispatchers.Main) { model.removeLocalFile(file) }
                }
            } else {
                LogUtil.infoWithTag("LocalSDCardViewModel", "${file.absolutePath}文件不存在")
                withContext(Dispatchers.Main) { model.removeLocalFile(file) }//文件不存在也移除
            }
        }
    }
    // Reached after every item is processed, and reports true whatever the individual delete
    // results were.
    withContext(Dispatchers.Main) {
        resultListener.onResult(true)
    }

}
