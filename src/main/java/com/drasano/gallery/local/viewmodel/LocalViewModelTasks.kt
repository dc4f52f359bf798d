/*
 * Helper steps for LocalViewModel's local file scan: notifying the listener at the start, deleting
 * chosen files, publishing the matched list with its ALL count, and finishing. Each publish step
 * writes addAllLocalList and then updates the ALL size from the same list, so the two stay in
 * step. Each finish step tells the listener the scan is done before cancelling the view model's
 * tasks.
 */
package com.drasano.gallery.local.viewmodel

import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.listener.OnLocalFileScanListener
import unnamed.ResultListener
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 通知扫描开始
 */
internal fun notifyScanStart(listener: OnLocalFileScanListener) {
    listener.onStart()
}

/**
 * 删除文件，并移除已删除与不存在的文件
 */
internal suspend fun deleteLocalFiles(
    needDeleteFiles: ArrayList<LocalFileItem>,
    viewModel: LocalViewModel,
    resultListener: ResultListener<Boolean>
) {
    // Items with a null localAbsPath are skipped without any log or removal.
    needDeleteFiles.forEach { localFileItem ->
        localFileItem.localAbsPath?.let { absPath ->
            val needDeleteFile = File(absPath)
            if (needDeleteFile.exists()) {
                val deleteSuccess = needDeleteFile.delete()
                LogUtil.infoWithTag("LocalViewModel", "${needDeleteFile.absolutePath}是否删除成功:${deleteSuccess}")
                if (deleteSuccess) {
                    // Only a successful delete removes the entry, so a failed one stays in the
                    // view model.
                    viewModel.removeLocalFile(needDeleteFile)
                }
            } else {
                LogUtil.infoWithTag("LocalViewModel", "${needDeleteFile.absolutePath}文件不存在")
                // A file already missing on disk is treated as deleted and dropped as well.
                viewModel.removeLocalFile(needDeleteFile)
            }
        }
    }
    // Switches to the main thread to report true, regardless of how many deletes failed.
    withContext(Dispatchers.Main) {
        resultListener.onResult(true)
    }
}

/**
 * 发布所有文件
 */
internal fun publishAllFiles(
    totalListChange: ArrayList<LocalFileItem>,
    viewModel: LocalViewModel
) {
    LogUtil.infoWithTag("LocalViewModel", "系统相册素材匹配文件数量：${totalListChange.size}")
    viewModel.addAllLocalList.value = totalListChange
    viewModel.updateLoadTypeSize(LoadType.ALL, totalListChange.size)
}

/**
 * Same as publishAllFiles with an empty list, but without the log line.
 */
internal fun publishEmptyAllFiles(viewModel: LocalViewModel) {
    viewModel.addAllLocalList.value = arrayListOf()
    viewModel.updateLoadTypeSize(
        LoadType.ALL,
        0
    )
}

/**
 * 结束扫描
 */
internal fun finishScan(listener: OnLocalFileScanListener, viewModel: LocalViewModel) {
    listener.onFinish()
    viewModel.cancelAllTask()
}

/**
 * 发布扫描文件
 */
internal fun publishScannedFiles(totalListChange: ArrayList<LocalFileItem>, viewModel: LocalViewModel) {
    LogUtil.infoWithTag("LocalViewModel", "系统相册素材匹配文件数量：${totalListChange.size}")
    viewModel.addAllLocalList.value = totalListChange
    viewModel.updateLoadTypeSize(LoadType.ALL, totalListChange.size)
}

/**
 * 结束扫描
 */
internal fun finishScanOnly(listener: OnLocalFileScanListener, viewModel: LocalViewModel) {
    listener.onFinish()
    viewModel.cancelAllTask()
}
