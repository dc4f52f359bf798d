/*
 * Deletes the item's file from disk when isDelete is set and logs the outcome, then reports the
 * file to LocalFileManager. On the main thread it tells the fragment the delete finished and, for
 * landscape callers, calls withRequestedOrientation(true).
 */
package com.drasano.gallery.fragment

import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun deleteLocalFileInBackground(
    currentFileItem: LocalFileItem,
    isDelete: Boolean,
    fragment: LocalPreviewFragment,
    isLandscape: Boolean
) {
    // An item without a path returns at once, so nothing is reported to LocalFileManager or the
    // fragment.
    val localFile = File(currentFileItem.localAbsPath ?: return)
    if (isDelete && localFile.exists()) {
        val result = localFile.delete()
        if (result) {
            LogUtil.infoWithTag("LocalPreviewFragment", "文件删除成功")
        } else {
            LogUtil.infoWithTag("LocalPreviewFragment", "文件删除失败")
        }
    }
    LocalFileManager.getInstance().notifyMediaAdded(localFile)
    withContext(Dispatchers.Main) {
        delay(100)
        fragment.deleteSuccess(currentFileItem)
        if (isLandscape) {
            fragment.withRequestedOrientation(true)
        }
    }
}
