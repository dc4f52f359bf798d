/*
 * Writes an edited bitmap to device storage as a new image, then records it in the local file
 * database and announces it to the rest of the app. toLocal first compares free space with the
 * bitmap's in-memory size and shows a one-button dialog through showOutOfStorageDialog when space
 * is short. Otherwise it inserts through MediaStore on Android 10 and later when SD storage is not
 * selected, and writes a plain file in all other cases. Both paths compress inside a coroutine
 * started by ToastHelper.launchInScope. On success they build a LocalFileItem through
 * MediaRetrieverHelper and hand it to generateComplete on the main thread, and the optional result
 * callback gets START and then SUCCESS or FAIL.
 */
package com.drasano.gallery.utils

import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Build
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.torrelin.resource.R
import com.drasano.gallery.bean.EditGalleryBus
import com.drasano.gallery.enums.ExecutionStatus
import com.drasano.gallery.remote.utils.MediaRetrieverHelper
import com.drasano.sc.system.SystemPropertiesHelper
import com.drasano.sc.utils.SdCardManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.AppEventBus
import unnamed.DeviceMemory
import unnamed.DialogManager
import unnamed.FeatureFlags
import unnamed.LocalFileDao
import unnamed.MimeTypeHelper
import unnamed.TimeFormatter
import unnamed.ToastHelper

object SaveToLocalHelper {

    private const val TAG = "SaveToLocalHelper"

    /**
     * Saves the finished item and notifies LocalFileManager of the file at its path, which is
     * skipped when localAbsPath is null. It posts EditGalleryBus only after both steps, so
     * subscribers get an item that is already saved.
     */
    private fun generateComplete(item: LocalFileItem) {
        LogUtil.infoWithTag(TAG, "保存编辑的素材 item:$item")
        LocalFileDao.saveItem(item)
        item.localAbsPath?.let {
            LocalFileManager.instanceLazy.notifyMediaAdded(File(it))
        }
        AppEventBus.post(EditGalleryBus(item))
    }

    private fun showOutOfStorageDialog(activity: FragmentActivity) {
        // Only the title and message depend on the device check; both branches share the same
        // single button label.
        val info = if (FeatureFlags.isPtd1Device()) {
            Pair(
                activity.getString(R.string.PTD1_Popup_Insufficient_storage_space_title),
                activity.getString(R.string.PTD1_Popup_Insufficient_storage_space_tips)
            )
        } else {
            Pair(
                activity.getString(R.string.Popup_Your_phone_is_running_out_of_storage_title),
                activity.getString(R.string.Popup_Your_phone_is_running_out_of_storage_tips)
            )
        }
        DialogManager.getInstance().showOneButton(
            activity,
            info.first,
            info.second,
            activity.getString(R.string.Button_I_know)
        )
    }

    /**
     * 保存编辑的素材
     */
    fun toLocal(
        activity: AppCompatActivity,
        localFile: LocalFileItem,
        saveBitmap: Bitmap,
        mediaType: Int?,
        isRoundedCorner: Boolean = false,
        isEdit: Boolean = false,
        jpegQuality: Int = 90,
        result: ((ExecutionStatus) -> Unit)? = null
    ) {
        // A recycled bitmap cannot be compressed, so the call returns without invoking result at
        // all, not even FAIL.
        if (saveBitmap.isRecycled) return
        val bitmap = saveBitmap
        val sp = SystemPropertiesHelper
        // Both branches yield bytes: the SD branch uses the card's free size, and the other
        // converts megabytes, so 200 MB becomes 200 * 1024 * 1024 = 209,715,200 bytes.
        val availableStorage = if (sp.isSDStorage()) {
            SdCardManager.getFreeSdCardSize()
        } else {
            DeviceMemory.getAvailableMemoryMb() * 1024 * 1024
        }
        // The check uses the bitmap's in-memory allocation, not its compressed size. A 1000x1000
        // ARGB_8888 bitmap allocates 4,000,000 bytes, so 3 MB free (3,145,728 bytes) fails here,
        // and FAIL is reported before the dialog appears.
        if (availableStorage < bitmap.allocationByteCount) {
            LogUtil.errorWithTag(TAG, "AvailableStorage: $availableStorage bitmapSize: ${bitmap.allocationByteCount} ")
            result?.invoke(ExecutionStatus.FAIL)
            showOutOfStorageDialog(activity)
            return
        }
        result?.invoke(ExecutionStatus.START)
        try {
            //Android 10及以上 且 不保存到SD卡 使用MediaStore
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !sp.isSDStorage()) {
                // The file name comes from the current time; when no path can be made, FAIL is
                // reported at once and no coroutine is launched.
                val filePath = localFile.createGeneratePath(TimeFormatter.format(System.currentTimeMillis()), isRoundedCorner)
                    ?: run { result?.invoke(ExecutionStatus.FAIL); return }
                val file = File(filePath)
                // These values place the new entry in the album folder under the generated file
                // name; on this branch filePath is used only for its name and MIME type, never
                // opened directly.
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
                values.put(MediaStore.Images.Media.MIME_TYPE, MimeTypeHelper.getMimeType(filePath))
                values.put(MediaStore.Images.Media.RELATIVE_PATH, LocalFileManager.getAlbumRelativePath())
                val resolver = activity.contentResolver
                // insert may return null, which is handled inside the coroutine by the run branch
                // below.
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ToastHelper.launchInScope(activity) {
                    runCatching {
                        uri?.let {
                            // PNG keeps the alpha channel, which JPEG drops, and ignores the
                            // quality value. The JPEG quality is clamped, so 120 becomes 100.
                            resolver.openOutputStream(it)?.use { out ->
                                val compressOk = bitmap.compress(
                                    if (isRoundedCorner) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG,
                                    jpegQuality.coerceIn(0, 100),
                                    out
                                )
                                // The coroutine suspends for 500 ms after compression, before the
                                // stream is flushed and closed.
                                delay(500)
                                out.flush()
                                out.close()
                                if (compressOk) {
                                    LogUtil.infoWithTag(TAG, "文件保存到DCIM目录成功 path:${file.absolutePath}")
                                    // localAbsPath is set before writeLocalPictureFile, so the
                                    // built item carries the new path that generateComplete later
                                    // uses for the media notification.
                                    localFile.localAbsPath = filePath
                                    val item = MediaRetrieverHelper.writeLocalPictureFile(
                                        localFile,
                                        bitmap.width,
                                        bitmap.height,
                                        mediaType,
                                        isEdit
                                    )
                                    // The database save, the event post and the SUCCESS callback
                                    // all run on the main thread.
                                    withContext(Dispatchers.Main) {
                                        generateComplete(item)
                                        result?.invoke(ExecutionStatus.SUCCESS)
                                    } ?: withContext(Dispatchers.Main) { result?.invoke(ExecutionStatus.FAIL) }
                                } else {
                                    // A failed compression deletes the inserted MediaStore row, so
                                    // no empty entry is left behind.
                                    resolver.delete(it, null, null)
                                    withContext(Dispatchers.Main) { result?.invoke(ExecutionStatus.FAIL) }
                                }
                            }
                        } ?: run {
                            // This runs when insert returned null or openOutputStream returned
                            // null; only in the second case is there a row to delete.
                            uri?.let { resolver.delete(it, null, null) }
                            withContext(Dispatchers.Main) { result?.invoke(ExecutionStatus.FAIL) }
                        }
                    }.onFailure {
                        // The delete is wrapped in runCatching so that a failing delete still lets
                        // FAIL reach the callback.
                        uri?.let { runCatching { resolver.delete(it, null, null) } }
                        withContext(Dispatchers.Main) { result?.invoke(ExecutionStatus.FAIL) }
                    }
                }
            } else {
                //Android 10以下 或 保存到SD卡
                val filePath = localFile.createGeneratePath(TimeFormatter.format(System.currentTimeMillis()), isRoundedCorner)
                    ?: run { result?.invoke(ExecutionStatus.FAIL); return }
                val file = File(filePath)
                // This branch runs below Android 10 or when SD storage is selected and writes
                // straight to filePath; unlike the MediaStore branch, it does no cleanup on
                // failure.
                ToastHelper.launchInScope(activity) {
                    runCatching {
                        file.outputStream().use { out ->
                            val compressOk = bitmap.compress(
                                if (isRoundedCorner) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG,
                                jpegQuality.coerceIn(0, 100),
                                out
                            )
                            delay(500)
                            out.flush()
                            out.close()
                            if (compressOk) {
                                LogUtil.infoWithTag(TAG, "文件保存到DCIM目录成功 path:${file.absolutePath}")
                                localFile.localAbsPath = filePath
                                val item = MediaRetrieverHelper.writeLocalPictureFile(
                                    localFile,
                                    bitmap.width,
                                    bitmap.height,
                                    mediaType,
                                    isEdit
                                )
                                withContext(Dispatchers.Main) {
                                    generateComplete(item)
                                    result?.invoke(ExecutionStatus.SUCCESS)
                                } ?: withContext(Dispatchers.Main) { result?.invoke(ExecutionStatus.FAIL) }
                            } else {
                                withContext(Dispatchers.Main) { result?.invoke(ExecutionStatus.FAIL) }
                            }
                        }
                    }.onFailure {
                        // Exceptions from opening the file, compressing it or building the item
                        // all end here with FAIL on the main thread.
                        withContext(Dispatchers.Main) { result?.invoke(ExecutionStatus.FAIL) }
                    }
                }
            }
        } catch (_: Throwable) {
            // This catches only errors thrown before or while launching the coroutine, such as
            // from the resolver insert; errors inside the launched block go to its runCatching.
            result?.invoke(ExecutionStatus.FAIL)
        }
    }
}
