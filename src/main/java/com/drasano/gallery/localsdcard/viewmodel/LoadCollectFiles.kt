/*
 * Loads one page of at most 20 collected files from model.allCollectList and publishes it to the
 * view model. When totalNum is 0, it waits for the full scan to end and then loads the first page.
 * Any other totalNum loads the page that starts at that index. Listener callbacks and model
 * updates run on Dispatchers.Main. If the scope is cancelled while items are built,
 * model.collectJobTask is cleared and no finish callback is sent.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.listener.OnLocalFileScanListener
import com.drasano.gallery.remote.utils.MediaFileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import unnamed.LocalFileDao
import java.io.File

internal suspend fun CoroutineScope.loadCollectFiles(
    totalNum: Int, model: LocalSDCardViewModel, listener: OnLocalFileScanListener
) {
    withContext(Dispatchers.Main) {
        photoStart(listener)
    }
    if (totalNum != 0) {
        // When more than totalNum + 20 files exist, this takes exactly 20 of them. For example,
        // size 45 with totalNum 20 gives indices 20..39.
        val files: List<File> = if (model.allCollectList.size > totalNum + 20) {
            model.allCollectList.slice(totalNum until totalNum + 20)
        } else {
            // An index at or past the end means there are no more pages. photoPageFinish already
            // calls onFinish and cancelPhotoTask, so returning here skips the final photoFinish.
            // Size 45 with totalNum 40 instead takes 40..44.
            if (totalNum >= model.allCollectList.size) {
                withContext(Dispatchers.Main) {
                    photoPageFinish(listener, model)
                }
                return
            }
            model.allCollectList.slice(totalNum until model.allCollectList.size)
        }
        // A null result means the scope was cancelled. The job reference is cleared and the code
        // returns before any finish callback.
        val results: ArrayList<LocalFileItem> = buildItems(files, model) ?: run {
            model.collectJobTask = null
            return
        }
        
        val infos = arrayListOf<LocalFileItem>()
        // MediaFileUtils fills the new infos list from results, and the model receives infos
        // rather than results.
        MediaFileUtils.sortAndAddToLocalListWithDate(infos, results)
        withContext(Dispatchers.Main) {
            photoAddListResult(infos, model)
        }
    } else {
        // Polls once per second until isLoadAllFile turns false or the scope is cancelled.
        // Cancellation still falls through to the code below.
        while (model.isLoadAllFile && isActive) {
            delay(1000)
        }
        model.withCollectFileList()
        if (model.allCollectList.isNotEmpty()) {
            val files: List<File> = if (model.allCollectList.size > 20) {
                model.allCollectList.slice(0 until 20)
            } else {
                model.allCollectList.slice(0 until model.allCollectList.size)
            }
            val results: ArrayList<LocalFileItem> = buildItems(files, model) ?: run {
                model.collectJobTask = null
                return
            }
            
            val infos = arrayListOf<LocalFileItem>()
            MediaFileUtils.sortAndAddToLocalListWithDate(infos, results)
            withContext(Dispatchers.Main) {
                photoAddList(infos, model)
            }
        } else {
            withContext(Dispatchers.Main) {
                // With no collected files, this publishes an empty list and a PHOTO count of 0.
                photoEmpty(model)
            }
        }
    }
    withContext(Dispatchers.Main) {
        photoFinish(listener, model)
    }
}

// Returns null when the scope is no longer active while the files are matched.
private fun CoroutineScope.buildItems(files: List<File>, model: LocalSDCardViewModel): ArrayList<LocalFileItem>? = arrayListOf<LocalFileItem>()
  .also {
      // The stored items are fetched once per batch, and each file is then matched against them by
      // absolute path.
      val localFileItems = LocalFileDao.findAll()
      files.forEach { file ->
          if (!isActive) {
              // forEach is inline, so this returns from buildItems itself and drops the partial
              // list.
              return null
          }
          val item = localFileItems.firstOrNull { file.absolutePath == it.localAbsPath }
          if (null != item) {
              // The selection state is set on the stored item before it is cloned into the result.
              item.select = model.isFileItemSelect(item)
              it += item.clone()
          } else {
              // A file with no stored record gets a new item, which is saved through LocalFileDao
              // before use.
              val localFileItem = MediaFileUtils.newSDLocalFileItem(file)
              LocalFileDao.saveItem(localFileItem)
              localFileItem.select = model.isFileItemSelect(localFileItem)
              it += localFileItem.clone()
          }
      }
  }
