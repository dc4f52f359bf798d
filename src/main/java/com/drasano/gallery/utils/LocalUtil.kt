/*
 * Links downloaded remote media items to the device gallery. It finds MediaStore rows in three
 * ways: by exact path, by album folder plus size, and by the "name (n).ext" pattern used for
 * renamed duplicates. It places files into the album either by a MediaStore insert and stream copy
 * or by direct file writes and renames. On Android 10 and later, most lookups accept only rows
 * whose OWNER_PACKAGE_NAME is this app's package. Every query swallows exceptions and returns null
 * or false. FeatureFlags.context is dereferenced with !! throughout, so it must be set before any
 * call. Copy and move results go to an optional (success, path) callback rather than a return
 * value.
 */
package com.drasano.gallery.utils

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.sc.system.SystemPropertiesHelper
import com.drasano.sc.utils.SdCardManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.FeatureFlags
import unnamed.FileUtil
import unnamed.MimeTypeHelper
import unnamed.PermissionHelper
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object LocalUtil {
    private const val TAG = "LocalUtil"
    /**
     * Looks up one file by exact DATA path in the video or image collection, chosen by item type,
     * and builds a content URI from the row's _ID. Unlike the lookups below, it does not check the
     * owner and does not catch query exceptions.
     */
    private fun getFileUriFromMediaStore(file: File, finalItem: RemoteFileItem): Uri? {
        val context = FeatureFlags.context!!
        val contentResolver: ContentResolver = context.contentResolver
        val selection = "${MediaStore.MediaColumns.DATA} = ?"
        val selectionArgs = arrayOf(file.absolutePath)
        // 查询 MediaStore 中的文件 URI
        val cursor: Cursor? = contentResolver.query(
            if (finalItem.isVideo()) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.MediaColumns._ID),
            selection,
            selectionArgs,
            null
        )
        // Only the first matching row is used. The cursor is closed on both the found and
        // not-found paths, because no use block manages it here.
        if (cursor != null && cursor.moveToFirst()) {
            // 获取文件的 ID 并转换为 Uri
            val fileUri = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
            cursor.close()
            return ContentUris.withAppendedId(
                if (finalItem.isVideo()) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                fileUri
            )
        }
        cursor?.close()
        return null
    }

    /**
     * Returns the path itself, its absolute form, and the matching alias between /sdcard/ and
     * /storage/emulated/0/. For example, "/sdcard/DCIM/a.jpg" yields {"/sdcard/DCIM/a.jpg",
     * "/storage/emulated/0/DCIM/a.jpg"}. The linked set drops equal entries and keeps insertion
     * order, so the caller's own path is queried first.
     */
    private fun buildMediaPathCandidates(filePath: String): LinkedHashSet<String> {
        val candidates = linkedSetOf(filePath, File(filePath).absolutePath)
        // Iterates over a snapshot copy, because adding to the set while iterating it directly
        // would throw ConcurrentModificationException.
        candidates.toList().forEach { path ->
            when {
                path.startsWith("/sdcard/") -> candidates.add(path.replace("/sdcard/", "/storage/emulated/0/"))
                path.startsWith("/storage/emulated/0/") -> candidates.add(path.replace("/storage/emulated/0/", "/sdcard/"))
            }
        }
        return candidates
    }

    /**
     * OWNER_PACKAGE_NAME is a MediaStore column only from Android 10 (Q) on, so it is requested
     * only there. queryMediaContentUri relies on it being present on those versions.
     */
    private fun buildMediaProjection(): Array<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayOf(
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.OWNER_PACKAGE_NAME
            )
        } else {
            arrayOf(
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE
            )
        }
    }

    /**
     * Returns a content URI for the first row of the query, or null. It returns null when the
     * cursor is null, has no rows, or the query throws. On Q and later it also returns null when
     * that first row belongs to another package; later rows are not examined.
     */
    private fun queryMediaContentUri(
        contentResolver: ContentResolver,
        contentUri: Uri,
        projection: Array<String>,
        selection: String,
        selectionArgs: Array<String>
    ): Uri? {
        return runCatching {
            contentResolver.query(contentUri, projection, selection, selectionArgs, null)?.use { cursor ->
                if (!cursor.moveToFirst()) return@use null
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
                // Before Q there is no owner column to compare, so any first row is accepted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    return@use ContentUris.withAppendedId(contentUri, cursor.getLong(idColumn))
                }
                val ownerColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.OWNER_PACKAGE_NAME)
                if (cursor.getString(ownerColumn) == FeatureFlags.context!!.packageName) {
                    ContentUris.withAppendedId(contentUri, cursor.getLong(idColumn))
                } else {
                    null
                }
            }
        }.getOrNull()
    }

    /**
     * Searches the app's album folder for a row of exactly expectedSize bytes whose display name
     * is either expectedFile's name or that name with " (n)" before the extension. It returns the
     * first such row's URI, or null.
     */
    private fun queryDuplicateMediaContentUri(
        contentResolver: ContentResolver,
        contentUri: Uri,
        projection: Array<String>,
        expectedFile: File,
        expectedSize: Long
    ): Uri? {
        val fileName = expectedFile.name
        val extensionIndex = fileName.lastIndexOf('.')
        // A usable extension needs at least one character on each side of the last dot. "a.jpg"
        // passes, while ".jpg" (index 0), "a." (dot is the last character) and "a" (index -1) all
        // return null.
        if (extensionIndex <= 0 || extensionIndex >= fileName.length - 1) {
            return null
        }
        val baseName = Regex.escape(fileName.substring(0, extensionIndex))
        val extension = Regex.escape(fileName.substring(extensionIndex + 1))
        // The escaped parts keep regex characters in file names literal. For "IMG_1.jpg" this
        // matches "img_1 (2).JPG" or "IMG_1 (13).jpg", but not "IMG_1(2).jpg" or "IMG_1 (x).jpg".
        val duplicatePattern = Regex("$baseName \\(\\d+\\)\\.$extension", RegexOption.IGNORE_CASE)
        val ownerFilter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            " AND ${MediaStore.MediaColumns.OWNER_PACKAGE_NAME} = ?"
        } else {
            ""
        }
        val ownerArgs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayOf(FeatureFlags.context!!.packageName)
        } else {
            emptyArray()
        }
        // LIKE with % on both sides matches any DATA path that contains the album relative path.
        // Size equality narrows candidates before names are checked in Kotlin. The ownerArgs
        // spread adds the package argument only when the owner clause is present, so placeholders
        // and arguments stay in step.
        val selection = "${MediaStore.MediaColumns.DATA} LIKE ? AND ${MediaStore.MediaColumns.SIZE} = ?$ownerFilter"
        val selectionArgs = arrayOf(
            "%${LocalFileManager.getAlbumRelativePath()}%",
            expectedSize.toString(),
            *ownerArgs
        )
        return runCatching {
            contentResolver.query(contentUri, projection, selection, selectionArgs, null)?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
                val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                // moveToNext from the initial position visits every row, starting with the first.
                // Rows with a null display name are skipped rather than failing the search.
                while (cursor.moveToNext()) {
                    val displayName = cursor.getString(nameColumn) ?: continue
                    if (
                        displayName.equals(fileName, ignoreCase = true) ||
                        duplicatePattern.matches(displayName)
                    ) {
                        return@use ContentUris.withAppendedId(contentUri, cursor.getLong(idColumn))
                    }
                }
                null
            }
        }.getOrNull()
    }


    /**
     * Same duplicate-name search as queryDuplicateMediaContentUri, but it returns the row's DATA
     * path instead of a URI. It always filters on OWNER_PACKAGE_NAME, a column that exists only
     * from Q, and its one caller here reaches it only on Q and later.
     */
    private fun findDuplicateMediaStorePath(item: RemoteFileItem, expectedFile: File, expectedLen: Long): String? {
        val fileName = expectedFile.name
        val extensionIndex = fileName.lastIndexOf('.')
        if (extensionIndex <= 0 || extensionIndex >= fileName.length - 1) {
            return null
        }
        val baseName = Regex.escape(fileName.substring(0, extensionIndex))
        val extension = Regex.escape(fileName.substring(extensionIndex + 1))
        val duplicatePattern = Regex("$baseName \\(\\d+\\)\\.$extension", RegexOption.IGNORE_CASE)
        val context = FeatureFlags.context!!
        val contentResolver: ContentResolver = context.contentResolver
        val contentUri = if (item.isVideo()) {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        val projection = arrayOf(
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.OWNER_PACKAGE_NAME
        )
        // Three placeholders, in order: album path fragment, exact size, this app's package name.
        val selection = "${MediaStore.MediaColumns.DATA} LIKE ? AND ${MediaStore.MediaColumns.SIZE} = ? AND ${MediaStore.MediaColumns.OWNER_PACKAGE_NAME} = ?"
        val selectionArgs = arrayOf(
            "%${LocalFileManager.getAlbumRelativePath()}%",
            expectedLen.toString(),
            FeatureFlags.context!!.packageName
        )
        return runCatching {
            contentResolver.query(contentUri, projection, selection, selectionArgs, null)?.use { cursor ->
                val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                val displayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                while (cursor.moveToNext()) {
                    val displayName = cursor.getString(displayNameColumn) ?: continue
                    if (
                        displayName.equals(fileName, ignoreCase = true) ||
                        duplicatePattern.matches(displayName)
                    ) {
                        return@use cursor.getString(dataColumn)
                    }
                }
                null
            }
        }.getOrNull()
    }

    /**
     * True only if the first Files row with exactly this DATA path is owned by this app. A missing
     * row, a null cursor, or any exception gives false.
     */
    private fun isCurrentAppMediaStorePath(filePath: String): Boolean {
        val contentResolver: ContentResolver = FeatureFlags.context!!.contentResolver
        val contentUri = MediaStore.Files.getContentUri("external")
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.OWNER_PACKAGE_NAME
        )
        val selection = "${MediaStore.Files.FileColumns.DATA} = ?"
        val selectionArgs = arrayOf(filePath)
        return runCatching {
            contentResolver.query(contentUri, projection, selection, selectionArgs, null)?.use { cursor ->
                if (!cursor.moveToFirst()) {
                    return@use false
                }
                val ownerColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.OWNER_PACKAGE_NAME)
                cursor.getString(ownerColumn) == FeatureFlags.context!!.packageName
            } ?: false
        }.getOrDefault(false)
    }

    /**
     * Returns a path where the item can be seen in the local gallery, or null. It first tries
     * filePath itself, then, on Q and later, an owned duplicate-named copy in the album. If
     * checkSize is false or expectedLen is null, the direct check ignores length. The duplicate
     * search still needs expectedLen.
     */
    fun findRemoteFileVisiblePath(
        item: RemoteFileItem,
        filePath: String,
        expectedLen: Long? = null,
        checkSize: Boolean = true
    ): String? {
        val file = File(filePath)
        // An empty file never counts. For example, with expectedLen 1000 and a 999-byte file, the
        // check fails unless checkSize is false.
        if (
            file.exists() &&
            file.length() > 0L &&
            (!checkSize || expectedLen == null || file.length() == expectedLen)
        ) {
            // On Q and later, an existing file is returned only if MediaStore lists it as owned by
            // this app. A same-named file from another app falls through to the duplicate search.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || isCurrentAppMediaStorePath(file.absolutePath)) {
                return file.absolutePath
            }
        }
        // The duplicate search is skipped on older versions and whenever no expected length is
        // supplied, because it filters on exact size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && expectedLen != null) {
            val duplicatePath = findDuplicateMediaStorePath(item, file, expectedLen)
            if (duplicatePath != null) {
                return duplicatePath
            }
        }
        return null
    }

    /**
     * Boolean form of findRemoteFileVisiblePath, using the same rules and defaults.
     */
    fun isRemoteFileVisibleInLocalGallery(
        item: RemoteFileItem,
        filePath: String,
        expectedLen: Long? = null,
        checkSize: Boolean = true
    ): Boolean {
        return findRemoteFileVisiblePath(item, filePath, expectedLen, checkSize) != null
    }

    /**
     * Resolves a content URI in three stages, stopping at the first hit. The stages are exact path
     * candidates, then album folder plus exact name plus size, then duplicate-named copies. On Q
     * and later each stage accepts only rows owned by this app.
     */
    fun getMediaContentUri(
        filePath: String,
        isVideo: Boolean,
        expectedSize: Long? = null
    ): Uri? {
        val contentResolver: ContentResolver = FeatureFlags.context!!.contentResolver
        val contentUri = if (isVideo) {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        val projection = buildMediaProjection()
        val targetFile = File(filePath)
        // Returning from inside forEach leaves getMediaContentUri itself, because forEach is
        // inline.
        buildMediaPathCandidates(filePath).forEach { candidate ->
            val uri = queryMediaContentUri(
                contentResolver = contentResolver,
                contentUri = contentUri,
                projection = projection,
                selection = "${MediaStore.MediaColumns.DATA} = ?",
                selectionArgs = arrayOf(candidate)
            )
            if (uri != null) {
                return uri
            }
        }
        // The size comes from expectedSize if given, otherwise from the file on disk. A missing
        // file with no expectedSize, or a size of 0, ends the search after the path stage. The
        // later stages depend on size equality.
        val size = expectedSize ?: targetFile.takeIf { it.exists() }?.length()
        if (size == null || size <= 0L) {
            return null
        }
        val ownerFilter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            " AND ${MediaStore.MediaColumns.OWNER_PACKAGE_NAME} = ?"
        } else {
            ""
        }
        val ownerArgs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayOf(FeatureFlags.context!!.packageName)
        } else {
            emptyArray()
        }
        // queryMediaContentUri still applies its owner check on this result's first row, in
        // addition to the owner clause in the selection.
        val uri = queryMediaContentUri(
            contentResolver = contentResolver,
            contentUri = contentUri,
            projection = projection,
            selection = "${MediaStore.MediaColumns.DATA} LIKE ? AND " +
                "${MediaStore.MediaColumns.DISPLAY_NAME} = ? AND " +
                "${MediaStore.MediaColumns.SIZE} = ?$ownerFilter",
            selectionArgs = arrayOf(
                "%${LocalFileManager.getAlbumRelativePath()}%",
                targetFile.name,
                size.toString(),
                *ownerArgs
            )
        )
        // The duplicate fallback receives the same size, so a renamed copy must match byte for
        // byte in length.
        return uri ?: queryDuplicateMediaContentUri(
            contentResolver,
            contentUri,
            projection,
            targetFile,
            size
        )
    }


    /**
     * Reports whether any Files row has exactly this DATA path, whatever package owns it. Query
     * failures read as false.
     */
    fun isPathExistsInMediaStore(filePath: String): Boolean {
        val contentResolver: ContentResolver = FeatureFlags.context!!.contentResolver
        val contentUri = MediaStore.Files.getContentUri("external")
        val projection = arrayOf(MediaStore.Files.FileColumns._ID)
        val selection = "${MediaStore.Files.FileColumns.DATA} = ?"
        val selectionArgs = arrayOf(filePath)
        return runCatching {
            contentResolver.query(contentUri, projection, selection, selectionArgs, null)?.use {
                it.count > 0
            } ?: false
        }.getOrDefault(false)
    }

    /**
     * Copies sourceFile into the album and reports the resulting path through result. A null
     * finalItem fails at once, without touching storage.
     */
    fun copyFileToDCIM(sourceFile: File, finalItem: RemoteFileItem?, result: ((Boolean, String?) -> Unit)?=null) {
        if (finalItem != null) {
            // On Q and later with non-SD storage, the file goes through a MediaStore insert.
            // Otherwise it is written directly to a directory.
            val copyResult = if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && !SystemPropertiesHelper.isSDStorage()) {
                // Android 10 及以上使用 MediaStore
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, finalItem.getDownloadLocalName())
                    if(finalItem.isVideo()) {
                        put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeHelper.getVideoMimeType(sourceFile.absolutePath))
                    }else{
                        put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeHelper.getImageMimeType(sourceFile.absolutePath))
                    }

                    // RELATIVE_PATH places the new row in the app's album folder. That folder is
                    // the same one the album LIKE lookups above search.
                    put(MediaStore.MediaColumns.RELATIVE_PATH, LocalFileManager.getAlbumRelativePath())
                }

                val contentResolver: ContentResolver = FeatureFlags.context!!.contentResolver

                val uri = if (finalItem.isVideo()) {
                    contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
                } else {
                    contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                }

                // insert may return null; that case logs a failure and reports false without
                // throwing.
                runCatching {
                    uri?.let {
                        contentResolver.openOutputStream(uri).use { outputStream ->
                            FileInputStream(sourceFile).use { inputStream ->
                                val buffer = ByteArray(2048)
                                var bytesRead: Int
                                // read returns -1 at end of stream. A 2048-byte buffer never
                                // yields 0, so the loop ends only at EOF.
                                while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                                    outputStream?.write(buffer, 0, bytesRead)
                                }
                            }
                        }
                        LogUtil.infoWithTag(
                            TAG,
                            "文件copy到DCIM目录成功"
                        )
                        // The reported path is derived from the inserted URI, so it reflects any
                        // renaming MediaStore applied to the display name.
                        result?.invoke(true, LocalFileManager.getInstance().getFilePathFromUri(uri))
                    } ?: run {
                        LogUtil.infoWithTag(
                            TAG,
                            "文件copy到DCIM目录失败"
                        )
                        result?.invoke(false, null)
                    }
                }.recover {
                    // Any exception during the copy removes the inserted row, so no partial entry
                    // stays in the gallery. The delete is wrapped so that its own failure does not
                    // stop the failure report.
                    uri?.let { insertedUri -> runCatching { contentResolver.delete(insertedUri, null, null) } }
                    LogUtil.infoWithTag(
                        TAG,
                        "文件copy到DCIM目录失败"
                    )
                    result?.invoke(false, null)
                }
            } else {
                // Android 10 以下或 SD 卡存储时直接写入文件
                runCatching {
                    // With SD storage the album directory comes from sdAlbumDir and may be null.
                    // Otherwise it is the public external directory named by the album relative
                    // path.
                    val dcimDir: File? = if (SystemPropertiesHelper.isSDStorage()) {
                        LocalFileManager.getInstance().sdAlbumDir?.let { File(it) }
                    } else {
                        Environment.getExternalStoragePublicDirectory(LocalFileManager.getAlbumRelativePath())
                    }
                    // A null download name gives a null target, and FileOutputStream then throws
                    // inside runCatching, which is reported as a failure.
                    val targetFile = finalItem.getDownloadLocalName()?.let { File(dcimDir, it) }

                    FileInputStream(sourceFile).use { inputStream ->
                        FileOutputStream(targetFile).use { outputStream ->
                            val buffer = ByteArray(2048)
                            var bytesRead: Int
                            while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                                outputStream.write(buffer, 0, bytesRead)
                            }
                        }
                    }

                    LogUtil.infoWithTag(
                        TAG,
                        "文件copy到DCIM目录成功"
                    )
                    result?.invoke(true, targetFile?.absolutePath)
                }
            }

            // 如果复制失败，调用 result 回调返回失败状态
            copyResult.onFailure {
                // The MediaStore branch ends in recover, which turns its failures into a
                // successful Result. So this block reports failures thrown in the direct-write
                // branch.
                LogUtil.infoWithTag(
                    TAG,
                    "文件copy到DCIM目录失败"
                )
                result?.invoke(false, null)
            }

        } else {
            // No item means no target name, so nothing is copied.
            LogUtil.infoWithTag(
                TAG,
                "文件copy到DCIM目录失败"
            )
            result?.invoke(false, null)
        }
    }


    /**
     * Deletes every local media file whose name contains "_crdownload", in a new IO scope that is
     * not tied to any lifecycle. It does nothing without storage permission. Listing failures are
     * logged and leave the list empty, so no files are deleted.
     */
    fun deleteAllCrdownloadFile(){
        try {
            val context = FeatureFlags.context!!
            if (PermissionHelper.isStorageGranted(context)){
                // launch returns immediately, so this method returns before any deletion happens,
                // and the catch below sees only errors raised before the launch.
                val scope = CoroutineScope(Dispatchers.IO)
                scope.launch {
                    var files:List<File> = arrayListOf()
                    runCatching {
                        files = LocalFileManager.getInstance().listLocalMediaFiles()
                    }.onFailure {
                        LogUtil.infoWithTag(TAG,"deleteAllCrdownloadFile getLocalMaterialList failed: $it")
                    }
                    if (files.isNotEmpty()) {
                        files.forEach {
                            // Each match is deleted on the Default dispatcher, one file after
                            // another, because withContext suspends until each deletion completes.
                            if (it.name.contains("_crdownload")) {
                                withContext(Dispatchers.Default){
                                    deleteCrdownloadFile(it)
                                }
                            }
                        }
                    }
                }
            }
        }catch (e:Throwable){
            LogUtil.infoWithTag(TAG, "删除下载中的文件异常")
        }
    }

    /**
     * On Q and later, jpg and mp4 files, in either letter case, also have their MediaStore row
     * deleted through the URI from LocalFileManager. Other extensions are only logged. Every
     * exception is caught and logged.
     */
    fun deleteCrdownloadFile(file: File) {
        try {
            LogUtil.infoWithTag(TAG, "删除下载中的文件 path:${file.absolutePath}")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                when(FileUtil.getFileExtension(file)){
                    "JPG","jpg"->{
                        LocalFileManager.getInstance().getImageUri(file)?.let {
                            FeatureFlags.context!!.contentResolver.delete(it, null, null)
                        }
                    }
                    "MP4", "mp4"->{
                        LocalFileManager.getInstance().getVideoUri(file)?.let {
                            FeatureFlags.context!!.contentResolver.delete(it, null, null)
                        }
                    }
                    else -> {
                        LogUtil.infoWithTag(TAG, "删除下载中的文件不匹配 path:${file.absolutePath}")
                    }
                }
            }
            // The file on disk is deleted on every version and for every extension, whether or not
            // a MediaStore row was removed.
            file.delete()
        }catch (e:Throwable){
            LogUtil.infoWithTag(TAG, "删除下载中的文件异常 path:${file.absolutePath}")
        }
    }

    /**
     * Moves sourceFile into albumDir under the item's download name. renameTo reports failure as
     * false rather than throwing, so both the false branch and the catch report (false, null).
     */
    fun moveFileUsingFileAPI(sourceFile: File, finalItem: RemoteFileItem, result: ((Boolean, String?) -> Unit)? = null) {
        try {
            val dcimDir = LocalFileManager.getInstance().albumDir
            val newFileName: String? = finalItem.getDownloadLocalName()
            newFileName?.let {
                val newFile = File(dcimDir, newFileName)
                // 重命名必须文件为新路径
                if (sourceFile.renameTo(newFile)) {
                    LogUtil.infoWithTag(
                        TAG,
                        "文件重命名成功"
                    )
                    // The returned path is the new location inside albumDir; sourceFile still
                    // holds the old path.
                    result?.invoke(true, newFile.absolutePath)
                } else {
                    LogUtil.infoWithTag(
                        TAG,
                        "文件重命名失败"
                    )
                    result?.invoke(false, null)
                }
            } ?: run {
                LogUtil.infoWithTag(
                    TAG,
                    "文件重命名失败 无法获取到文件名"
                )
                result?.invoke(false, null)
            }
        }catch (e: Throwable){
            LogUtil.infoWithTag(
                TAG,
                "文件重命名失败 message:${e.message}  cause:${e.cause}"
            )
            result?.invoke(false, null)
        }
    }


    /**
     * Renames an existing MediaStore row by updating only its DISPLAY_NAME. The row is addressed
     * by fileUri's numeric ID inside the video or image collection, chosen by item type.
     */
    fun moveFileUsingMediaStore(fileUri: Uri, finalItem: RemoteFileItem, result: ((Boolean, String?) -> Unit)? = null) {
        LogUtil.infoWithTag(
            TAG,
            "文件重命名 fileUri:${fileUri.path}"
        )
        try {
            val newFileName: String? = finalItem.getDownloadLocalName()
            newFileName?.let {
                LogUtil.infoWithTag(
                    TAG,
                    "文件重命名 newFileName:${newFileName}"
                )
                val contentResolver: ContentResolver = FeatureFlags.context!!.contentResolver
                // A last path segment that is not a number makes parseId throw, which lands in the
                // catch and reports failure.
                val fileId = ContentUris.parseId(fileUri)
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, newFileName)
                }
                val contentUri = ContentUris.withAppendedId(
                    if (finalItem.isVideo()) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    fileId
                )
                val rowsUpdated = contentResolver.update(contentUri, contentValues, null, null)

                LogUtil.infoWithTag(
                    TAG,
                    "文件重命名 contentUri:${contentUri.path} rowsUpdated:$rowsUpdated"
                )
                // The reported path is not read back from MediaStore. It is built from external
                // storage plus the album relative path plus the new name, and notifyMediaAdded is
                // then called for that file.
                if (rowsUpdated > 0) {
                    // 手动更新媒体库
                    val newFile =
                        File(
                            File(Environment.getExternalStorageDirectory(), LocalFileManager.getAlbumRelativePath()),
                            newFileName
                        )
                    LocalFileManager.getInstance().notifyMediaAdded(newFile)
                    LogUtil.infoWithTag(
                        TAG,
                        "文件重命名成功 newPath:${newFile.absolutePath}"
                    )
                    result?.invoke(true, newFile.absolutePath)
                } else {
                    LogUtil.infoWithTag(
                        TAG,
                        "文件重命名失败"
                    )
                    result?.invoke(false, null)
                }
            } ?: run {
                LogUtil.infoWithTag(
                    TAG,
                    "文件重命名失败 无法获取到文件名"
                )
                result?.invoke(false, null)
            }
        }catch (e: Throwable){
            LogUtil.infoWithTag(
                TAG,
                "文件重命名失败 message:${e.message}  cause:${e.cause}"
            )
            result?.invoke(false, null)
        }
    }

    /**
     * Renames sourceFile under the item's download name within its own parent directory. albumDir
     * and the SD card path are only logged and do not decide the destination.
     */
    fun moveSDCardFileUsingFile(sourceFile: File, finalItem: RemoteFileItem, result: ((Boolean, String?) -> Unit)? = null) {
        try {
            val dcimDir = LocalFileManager.getInstance().albumDir
            LogUtil.infoWithTag(
                TAG,
                "文件重命名 dcimDir:$dcimDir  sourceFile:${sourceFile.absolutePath} sdcard:${SdCardManager.getSdCardPath()}"
            )
            val newFileName: String? = finalItem.getDownloadLocalName()
            newFileName?.let {
                // Staying in the same directory keeps the rename on one filesystem, where renameTo
                // can succeed.
                val newFile = File(sourceFile.parentFile, newFileName)
                LogUtil.infoWithTag(
                    TAG,
                    "文件重命名 dcimDir:$dcimDir  sourceFile:${sourceFile.absolutePath} desFile:${newFile.absolutePath}"
                )
                // 重命名必须文件为新路径
                if (sourceFile.renameTo(newFile)) {
                    LogUtil.infoWithTag(
                        TAG,
                        "文件重命名成功"
                    )
                    result?.invoke(true, newFile.absolutePath)
                } else {
                    LogUtil.infoWithTag(
                        TAG,
                        "文件重命名失败"
                    )
                    result?.invoke(false, null)
                }
            } ?: run {
                LogUtil.infoWithTag(
                    TAG,
                    "文件重命名失败 无法获取到文件"
                )
                result?.invoke(false, null)
            }
        }catch (e: Throwable){
            LogUtil.infoWithTag(
                TAG,
                "文件重命名失败 message:${e.message}  cause:${e.cause}"
            )
            result?.invoke(false, null)
        }
    }


}
