/*
 * Resolves and creates the app's storage folders, and finds its photos and videos. Every path is a
 * static string in the companion object, computed once when the class loads. One shared instance
 * comes from the companion's lazy accessors. Its construction, and later ensureDirectories, may
 * move the gallery cache and album paths onto a removable card through setSdCardPaths, and
 * resetDefaultPaths moves them back. Media listing takes one of two routes by API level: on 29 and
 * up it queries the media store by path substring and MIME type, and below that it lists a folder
 * and filters by extension.
 */
package com.zenlenix.log

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import android.provider.MediaStore
import com.zenlenix.enums.StorageMode
import com.drasano.sc.system.SystemPropertiesHelper
import unnamed.FeatureFlags
import java.io.File
import java.lang.reflect.Field
import java.util.Calendar
import java.util.Locale

class LocalFileManager {

    val flightLogDir: String get() = _flightLogDir
    val gpsDataDir: String get() = _gpsDataDir
    val noFlyZoneDir: String get() = _noFlyZoneDir
    /** The waypoint tasks folder, which holds one folder per task date (its id). */
    fun rootPath(): String = _waypointDir
    val tempDir: String get() = _tempDir
    val cacheDir: String get() = _cacheDir
    val clearLogDir: String get() = _clearLogDir
    val crashDir: String get() = _crashDir

    // ─────────────────────────────────────────────────────────────
    //  Firmware directory
    // ─────────────────────────────────────────────────────────────

    val firmwareDir: String get() = _firmwareDir

    /**
     * Creates the replay folder with a single mkdir, so this works only if the app's external
     * folder already exists, as ensureDirectories arranges. The path is returned whether or not
     * creation succeeded.
     */
    fun getFlightReplayDir(): String {
        val path = _flightReplayDir
        val dir = File(path)
        if (!dir.exists()) dir.mkdir()
        return path
    }

    val ballDir: String
        get() {
            // galleryDir is read inside the template before mkdir, so the gallery parent exists
            // before "ball" is created under it.
            val path = "${galleryDir}${File.separator}ball"
            val dir = File(path)
            if (!dir.exists()) dir.mkdir()
            return path
        }

    /**
     * Reads _galleryCacheDir, which sits under the app cache by default and under the card's cache
     * folder after setSdCardPaths. mkdirs builds any missing parents, so this getter can be the
     * first to touch the folder.
     */
    val galleryDir: String get() {
        val cacheGallery = _galleryCacheDir
        val dir = File(cacheGallery)
        if (!dir.exists()) dir.mkdirs()
        return cacheGallery
    }

    /**
     * Looks the file up in the images table by its absolute path in the DATA column, then builds a
     * content URI from the first row's id; for example, id 42 gives .../images/media/42. Returns
     * null when the query yields no cursor or no row matches.
     */
    fun getImageUri(imageFile: File): Uri? {
        val contentResolver = _context.contentResolver
        val imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        val projection = arrayOf(MediaStore.Images.Media._ID)
        val selection = "${MediaStore.Images.Media.DATA}=? "
        val selectionArgs = arrayOf(imageFile.absolutePath)

        val cursor = contentResolver.query(imageUri, projection, selection, selectionArgs, null)
        var uri: Uri? = null
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID)
                // The projection holds only _ID, so falling back to column 0 still reads the id
                // when the column lookup fails.
                val id = cursor.getInt(if (columnIndex < 0) 0 else columnIndex)
                uri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "$id")
            }
            cursor.close()
        }
        return uri
    }

    /**
     * Collects rows whose stored path contains the album's relative path anywhere, so files on
     * phone storage and on a card both match. It keeps only rows the app itself owns and whose
     * MIME type is one of the six listed; other types are dropped silently.
     */
    fun queryOwnedMediaFiles(context: Context): ArrayList<File> {
        val fileList: ArrayList<File> = ArrayList<File>()
        val uri: Uri = try {
            // If resolving the primary volume throws, the error is logged and the fallback tries
            // the "external" name, then VOLUME_EXTERNAL.
            MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } catch (error: Throwable) {
            LogUtil.infoWithTag("LocalFileManager", "MediaStore volume fallback: ${error.message}")
            runCatching { MediaStore.Files.getContentUri("external") }
                .getOrElse { MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL) }
        }
        val selection = "${MediaStore.Files.FileColumns.DATA} LIKE ?"
        // The relative path is wrapped in % wildcards, so an absolute path such as <volume
        // root>/<relative path>/a.jpg matches.
        val selectionArgs = arrayOf("%$_potensicEveRelativePath%")
        val projection = arrayOf(
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_TAKEN,
            MediaStore.Files.FileColumns.OWNER_PACKAGE_NAME
        )
        val cursor = context.contentResolver.query(
            uri,
            projection,
            selection,
            selectionArgs,
            null
        )
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val ownerPackageName = cursor.getString(
                    cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.OWNER_PACKAGE_NAME)
                )
                // Rows with a null owner, or with another package as owner, are skipped, because
                // isOwnedByApp tests exact equality with this app's package name.
                if (!isOwnedByApp(context, ownerPackageName)) continue

                when (cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE))) {
                    "image/jpeg",
                    "image/webp",
                    "image/png",
                    "video/3gp",
                    "video/avc",
                    "video/mp4" -> {
                        val fileName =
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
                        fileList.add(File(fileName))
                    }
                }
            }

            LogUtil.infoWithTag("LocalFileManager", "fileList:${fileList.size}")
            cursor.close()
        }

        return fileList
    }

    /**
     * Same query shape as queryMovieFiles, but the pattern is the full phone path of the
     * screenshots folder. Ownership is not checked, so screenshots written by any app are
     * returned.
     */
    fun queryScreenshotFiles(context: Context): ArrayList<File> {
        val fileList: ArrayList<File> = ArrayList<File>()
        val uri = MediaStore.Files.getContentUri("external")
        val selection = "${MediaStore.Files.FileColumns.DATA} LIKE ?"
        val selectionArgs = arrayOf("%$_screenshotsPath%")
        val projection = arrayOf(
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_TAKEN
        )
        val cursor = context.contentResolver.query(
            uri,
            projection,
            selection,
            selectionArgs,
            null
        )
        if (cursor != null) {
            while (cursor.moveToNext()) {
                when (cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE))) {
                    "image/jpeg",
                    "image/webp",
                    "image/png",
                    "video/3gp",
                    "video/avc",
                    "video/mp4" -> {
                        val fileName =
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
                        fileList.add(File(fileName))
                    }
                }
            }
            cursor.close()
        }
        return fileList
    }

    /**
     * A pure path builder, like the three below it: it does not create the folder, unlike
     * getLogsDir or getFlightImgDir.
     */
    fun getTemp4GLogsDir(): String {
        return "$_appExternalDir${File.separator}Temp${File.separator}4GLogs"
    }

    fun getTempAgoraSdkLogsDir(): String {
        return "$_appExternalDir${File.separator}Temp${File.separator}AgoraSDKLogs"
    }

    fun getLogsRootDir(): String {
        return "$_appExternalDir${File.separator}Logs"
    }

    fun getFlightLogRootDir(): String {
        return "$_appExternalDir${File.separator}FlightLog"
    }

    /**
     * Always under the app cache, unlike galleryDir, which follows setSdCardPaths.
     */
    fun getCacheGalleryDir(): String {
        return "$cacheDir${File.separator}gallery"
    }

    /**
     * On API 29 and up, the list comes from the media store and holds only app-owned media of the
     * listed MIME types. Below 29 it is every entry in the album folder, including subfolders and
     * files of any type. Reading potensicEveDir creates that folder first.
     */
    fun listLocalMediaFiles(): ArrayList<File> {
        val fileArr = ArrayList<File>()
        if (Build.VERSION.SDK_INT >= 29) {
            val fileList = queryOwnedMediaFiles(_context)
            fileArr.addAll(fileList)
            LogUtil.infoWithTag("LocalFileManager", "Android 10及以上 素材数:${fileArr.size}")
        } else {
            val dir = File(potensicEveDir)
            if (dir.exists() && dir.isDirectory) {
                dir.listFiles()?.let { fileArr.addAll(it) }
            }
            LogUtil.infoWithTag("LocalFileManager", "Android 10以下 素材数:${fileArr.size}")
        }
        return fileArr
    }

    // Property names that Kotlin callers read for the getters above.
    @get:JvmName("flightReplayDirValue") val flightReplayDir: String get() = getFlightReplayDir()
    /**
     * Without the renamed getter, each property would compile to the same JVM signature as the
     * like-named get function declared here (flightReplayDir and getFlightReplayDir(), for
     * example), and the compiler rejects such a clash.
     */
    @get:JvmName("cacheGalleryDirValue") val cacheGalleryDir: String get() = getCacheGalleryDir()
    @get:JvmName("flightLogRootDirValue") val flightLogRootDir: String get() = getFlightLogRootDir()
    @get:JvmName("logsRootDirValue") val logsRootDir: String get() = getLogsRootDir()
    @get:JvmName("temp4GLogsDirValue") val temp4GLogsDir: String get() = getTemp4GLogsDir()
    @get:JvmName("tempAgoraSdkLogsDirValue") val tempAgoraSdkLogsDir: String get() = getTempAgoraSdkLogsDir()
    @get:JvmName("dcimPotensicEvePathValue") val dcimPotensicEvePath: String get() = getDcimPotensicEvePath()
    /** The app's own DCIM folder. */
    val dcimAppPath: String get() = getDcimPotensicEvePath()

    /**
     * Always under the phone's DCIM folder, even after setSdCardPaths moves the album;
     * potensicEveDir follows the move instead.
     */
    fun getDcimPotensicEvePath(): String {
        return "$_dcimDir${File.separator}PotensicEve"
    }

    /** The app's album folder (created on first read); the media folder downloads land in. */
    val albumDir: String get() = potensicEveDir

    /** The album folder on the removable card, or null without a card. */
    val sdAlbumDir: String? get() = getSdPotensicEveDir()

    fun getMediaDir(): String = albumDir

    /** The album folder's path under the DCIM folder of the app's storage. */
    fun getDcimPath(): String = getDcimPotensicEvePath()

    /**
     * Creates the phone's DCIM folder and then the album folder, one level each with mkdir. The
     * first step always targets the phone's DCIM folder, while _potensicEveDir may point at the
     * card after setSdCardPaths.
     */
    val potensicEveDir: String get() {
        File(_dcimDir).also { if (!it.exists()) it.mkdir() }
        File(_potensicEveDir).also { if (!it.exists()) it.mkdir() }
        return _potensicEveDir
    }

    /** Where files fetched from web pages (the flight school's manuals) are saved: the folder PdfShowActivity reads. */
    fun getDownloadDir(): String = getPdfDir()

    /**
     * Single-level mkdir under the app's external folder; the path comes back even if creation
     * fails.
     */
    fun getPdfDir(): String {
        return _pdfDir.also {
            File(it).also { dir -> if (!dir.exists()) dir.mkdir() }
        }
    }

    /**
     * Lists only the top level of the card's Movies folder. A name needs a dot after its first
     * character and a lowercased extension in mediaExtensions. For example, "Clip.MP4" passes,
     * while ".mp4" (dot at index 0) and "clip.webp" do not. Names starting with .pending are also
     * left out.
     */
    fun listMoviesFiles(): ArrayList<File> {
        val result = ArrayList<File>()
        val root = getSdMoviesDir() ?: return result
        val dir = File(root)
        if (!dir.exists() || !dir.isDirectory) return result
        dir.listFiles()?.forEach { file ->
            val name = file.name
            val dot = name.lowercase().lastIndexOf('.')
            if (dot > 0) {
                val ext = name.substring(dot).lowercase()
                if (ext in mediaExtensions) {
                    if (!isPendingFile(file)) {
                        result.add(file)
                    }
                }
            }
        }
        return result
    }

    /**
     * Same extension filter as listMoviesFiles, applied to the card's Pictures/Screenshots folder,
     * except that pending files are kept.
     */
    fun listScreenshotFiles(): ArrayList<File> {
        val result = ArrayList<File>()
        val root = getSdScreenshotsDir() ?: return result
        val dir = File(root)
        if (!dir.exists() || !dir.isDirectory) return result
        dir.listFiles()?.forEach { file ->
            val name = file.name
            val dot = name.lowercase().lastIndexOf('.')
            if (dot > 0) {
                val ext = name.substring(dot).lowercase()
                if (ext in mediaExtensions) result.add(file)
            }
        }
        return result
    }

    /**
     * Returns the directory of the first removable, mounted volume. On API 30 and up, a volume
     * with no directory is skipped and the loop goes on. Below 30, the first such volume ends the
     * search with null, so card paths are never found there.
     */
    fun findRemovableStorageRoot(): String? {
        val sm = _context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        val volumes = sm.storageVolumes
        for (v in volumes) {
            if (v.isRemovable && v.state == Environment.MEDIA_MOUNTED) {
                if (Build.VERSION.SDK_INT >= 30) {
                    v.directory?.let { return it.absolutePath }
                } else {
                    return null
                }
            }
        }
        return null
    }

    /**
     * Null when no card root is found; the folder itself is neither checked nor created.
     */
    fun getSdScreenshotsDir(): String? {
        val root = findRemovableStorageRoot() ?: return null
        return "${root}${File.separator}$screenshotsDirName"
    }

    fun getSdMoviesDir(): String? {
        val root = findRemovableStorageRoot() ?: return null
        return "${root}${File.separator}$moviesDirName"
    }

    /**
     * Creates the phone's shared Pictures folder if missing, one level only.
     */
    fun getPicturesDir(): String {
        return _picturesDir.also {
            File(it).also { dir -> if (!dir.exists()) dir.mkdir() }
        }
    }

    /**
     * Null when the phone's Movies folder does not exist; only the pre-29 branch of
     * listMoviesMediaFiles uses it.
     */
    fun getMoviesPathIfExists(): String? {
        val f = File(_moviesPath)
        return if (f.exists()) _moviesPath else null
    }

    /**
     * On API 29 and up this goes through queryMovieFiles, so types are judged by MIME and no
     * ownership filter applies. Below 29 it lists the folder's top level with the extension
     * filter.
     */
    fun listMoviesMediaFiles(): ArrayList<File> {
        val fileArr = ArrayList<File>()
        if (Build.VERSION.SDK_INT >= 29) {
            val list = queryMovieFiles(_context)
            fileArr.addAll(list)
            return fileArr
        }
        val moviesDir = getMoviesPathIfExists() ?: return fileArr
        val dir = File(moviesDir)
        if (!dir.exists() || !dir.isDirectory) return fileArr
        dir.listFiles()?.forEach { f ->
            val n = f.name
            val dot = n.lowercase().lastIndexOf('.')
            if (dot > 0) {
                val ext = n.substring(dot).lowercase()
                if (ext in mediaExtensions) fileArr.add(f)
            }
        }
        return fileArr
    }

    /**
     * Builds <card root>/<album relative path> and tries one mkdir. The absolute path is returned
     * whether or not that succeeded; the result is null only when no card is found.
     */
    fun getSdPotensicEveDir(): String? {
        val root = findRemovableStorageRoot() ?: return null
        val base = File("$root${File.separator}${_potensicEveRelativePath}")
        if (!base.exists()) base.mkdir()
        return base.absolutePath
    }

    fun getScreenshotsPathIfExists(): String? {
        val f = File(_screenshotsPath)
        return if (f.exists()) _screenshotsPath else null
    }

    /**
     * Mirrors listMoviesMediaFiles, but for the screenshots folder on phone storage.
     */
    fun listScreenshotMediaFiles(): ArrayList<File> {
        val fileArr = ArrayList<File>()
        if (Build.VERSION.SDK_INT >= 29) {
            val list = queryScreenshotFiles(_context)
            fileArr.addAll(list)
            return fileArr
        }
        val screenshotsDir = getScreenshotsPathIfExists() ?: return fileArr
        val dir = File(screenshotsDir)
        if (!dir.exists() || !dir.isDirectory) return fileArr
        dir.listFiles()?.forEach { f ->
            val n = f.name
            val dot = n.lowercase().lastIndexOf('.')
            if (dot > 0) {
                val ext = n.substring(dot).lowercase()
                if (ext in mediaExtensions) fileArr.add(f)
            }
        }
        return fileArr
    }

    /**
     * Video counterpart of getImageUri: matches the video table's DATA column and appends the
     * first row's id to the video base URI, or returns null.
     */
    fun getVideoUri(videoFile: File): Uri? {
        val contentResolver = _context.contentResolver
        val videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

        val projection = arrayOf(MediaStore.Video.Media._ID)
        val selection = "${MediaStore.Video.Media.DATA}=? "
        val selectionArgs = arrayOf(videoFile.absolutePath)

        val cursor = contentResolver.query(videoUri, projection, selection, selectionArgs, null)
        var uri: Uri? = null
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID)
                val id = cursor.getInt(if (columnIndex < 0) 0 else columnIndex)
                uri = Uri.withAppendedPath(Uri.parse("content://media/external/video/media"), "$id")
            }
            cursor.close()
        }
        return uri
    }

    /**
     * Matches rows whose stored path contains the phone's Movies path. The MIME list admits images
     * as well as videos.
     */
    fun queryMovieFiles(context: Context): ArrayList<File> {
        val fileList = ArrayList<File>()
        val uri = MediaStore.Files.getContentUri("external")
        val selection = "${MediaStore.Files.FileColumns.DATA} LIKE ?"
        val selectionArgs = arrayOf("%$_moviesPath%")
        val projection = arrayOf(
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_TAKEN
        )
        val cursor = context.contentResolver.query(
            uri,
            projection,
            selection,
            selectionArgs,
            null
        )
        if (cursor != null) {
            while (cursor.moveToNext()) {
                when (cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE))) {
                    "image/jpeg",
                    "image/webp",
                    "image/png",
                    "video/3gp",
                    "video/avc",
                    "video/mp4" -> {
                        val fileName =
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
                        fileList.add(File(fileName))
                    }
                }
            }
            cursor.close()
        }
        return fileList
    }

    /**
     * Unlike rootPath, which returns the same path without touching the disk, this getter creates
     * the folder.
     */
    val waypointDir: String get() {
        val path = _waypointDir
        val dir = File(path)
        if (!dir.exists()) dir.mkdir()
        return path
    }

    /**
     * The app's external folder is created first, because every folder after it is one level below
     * and uses plain mkdir, which fails when the parent is missing. Only the firmware and
     * no-fly-zone folders use mkdirs.
     */
    fun ensureDirectories() {
        with(File(_appExternalDir)) {
            if (!exists()) mkdir()
        }
        with(File(_flightLogDir)) {
            if (!exists()) mkdir()
        }

        with(File(_waypointDir)) {
            if (!exists()) mkdir()
        }

        with(File(_flightReplayDir)) {
            if (!exists()) mkdir()
        }

        with(File(_flightImgDir)) {
            if (!exists()) mkdir()
        }
        with(File(_logsDir)) {
            if (!exists()) mkdir()
        }

        with(File(_crashDir)) {
            if (!exists()) mkdir()
        }

        with(File(_tempDir)) {
            if (!exists()) mkdir()
        }

        with(File(_clearLogDir)) {
            if (!exists()) mkdir()
        }

        with(File(_cacheDir)) {
            if (!exists()) mkdir()
        }

        with(File(_firmwareDir)) {
            if (!exists()) mkdirs()
        }

        with(File(_noFlyZoneDir)) {
            if (!exists()) mkdirs()
        }

        // Re-applies the card paths the same way init does. A repeat call with an unchanged root
        // just reassigns the same two strings.
        if (FeatureFlags.isSdCardEnabled() && getStorageMode() == StorageMode.SD_CARD) {
            findRemovableStorageRoot()?.let { root ->
                setSdCardPaths(root)
            }
        }
    }

    /**
     * DCIM comes first because the album folder sits inside it and is created with a single mkdir.
     */
    fun ensurePotensicEveDirs() {
        // 先确保 DCIM 根目录存在
        with(File(_dcimDir)) {
            if (!exists()) mkdir()
        }
        // 再确保 PotensicEve 子目录存在
        with(File(_potensicEveDir)) {
            if (!exists()) mkdir()
        }

        with(File(_picturesDir)) {
            if (!exists()) mkdir()
        }
    }

    /**
     * False for a missing path, a regular file, or a failed listing. Any entry counts, hidden ones
     * included.
     */
    fun isDirectoryNonEmpty(path: String): Boolean {
        val file = File(path)
        return file.isDirectory && (file.listFiles()?.size ?: 0) > 0
    }

    /**
     * Deletes regular files directly in the folder whose last-modified time is before the
     * threshold. The threshold is three calendar months back, or seven days back when the new
     * cleanup flag is on. For example, with the flag on, a file changed eight days ago is deleted
     * and one changed six days ago is kept. Subfolders are left alone and failed deletes are
     * ignored.
     */
    fun deleteOldFiles(path: String) {
        val threeMonthsAgo = Calendar.getInstance().apply {
            add(Calendar.MONTH, -3)
        }
        val oneMonthAgo = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, -7)
        }
        val thresholdTime =
            if (FeatureFlags.isNewCleanupPolicy()) oneMonthAgo.timeInMillis else threeMonthsAgo.timeInMillis
        val dir = File(path)
        if (dir.exists() && dir.isDirectory) {
            dir.listFiles()?.forEach { file ->
                if (file.isFile && file.lastModified() < thresholdTime) {
                    file.delete()
                }
            }
        }
    }

    /**
     * Only listMoviesFiles applies this filter.
     */
    fun isPendingFile(file: File): Boolean = file.name.startsWith(".pending")

    /**
     * Deletes the media store row, then tries to delete the file at the path the same URI resolves
     * to. Any error is swallowed, so the caller gets no sign of failure.
     */
    fun deleteTempDownload(sourceUri: Uri) {
        try {
            val result = _context.contentResolver.delete(sourceUri, null, null)
            LogUtil.infoWithTag("LocalFileManager", "删除临时下载文件 uri:${sourceUri.path} result:$result")
            getFilePathFromUri(sourceUri)?.let { deleteFile(it) }
        } catch (e: Throwable) {
        }
    }

    fun isOwnedByApp(context: Context, ownerPackageName: String?): Boolean {
        return ownerPackageName == context.packageName
    }

    /**
     * Deletes only regular files directly inside the folder; subfolders stay, and a missing path
     * does nothing.
     */
    fun clearDirectory(path: String) {
        val dir = File(path)
        if (dir.exists() && dir.isDirectory) {
            dir.listFiles()?.forEach { file ->
                if (file.exists() && file.isFile) {
                    file.delete()
                }
            }
        }
    }

    /**
     * Case-insensitive suffix test against .MP4 and .LRV; for example, "a.lrv" is true and "a.mov"
     * is false.
     */
    fun isVideoFileName(fileName: String): Boolean {
        for (ext in videoExtensions) {
            if (fileName.lowercase(Locale.ROOT).endsWith(ext.lowercase(Locale.ROOT))) {
                return true
            }
        }
        return false
    }

    fun deleteFile(path: String) {
        val file = File(path)
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * Returns quietly for a null or missing file, and swallows any exception from sending.
     */
    fun sendMediaScanBroadcast(file: File?) {
        try {
            // 空校验+存在性校验
            if (file == null || !file.exists()) {
                return
            }
            // 构建媒体扫描广播：让系统扫描文件并插入媒体数据库
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                data = Uri.fromFile(file)
            }
            // 发送广播给系统扫描媒体文件
            _context.sendBroadcast(intent)
        } catch (e: Exception) {
        }
    }

    /**
     * Restores the two paths that setSdCardPaths changes to their phone defaults; no other path is
     * reassigned by either method.
     */
    fun resetDefaultPaths() {
        _galleryCacheDir = "$cacheDir${File.separator}gallery"
        _potensicEveDir = "$_dcimDir${File.separator}PotensicEve"
    }

    /**
     * Reading potensicEveDir here creates the album folder, if missing, before the scan is
     * requested.
     */
    fun scanPotensicEveDir() {
        MediaScannerConnection.scanFile(
            _context,
            arrayOf(potensicEveDir),
            null,
            null
        )
    }

    /**
     * Writes companion state, so every user of the shared instance sees the card paths. A root R
     * gives the gallery R/cache/gallery and puts the album under R/DCIM.
     */
    fun setSdCardPaths(sdPath: String) {
        _galleryCacheDir = "$sdPath${File.separator}cache${File.separator}gallery"
        _potensicEveDir =
            "$sdPath${File.separator}${Environment.DIRECTORY_DCIM}${File.separator}PotensicEve"
    }

    /**
     * Requests a scan of the file, then a scan of the whole album folder, then sends the scan
     * broadcast, which swallows its own errors.
     */
    fun notifyMediaAdded(file: File) {
        // 扫描媒体文件并发送广播（通知系统）
        scanMediaFile(file)
        scanPotensicEveDir()
        sendMediaScanBroadcast(file)
    }

    /**
     * Uses a single mkdir, so the app's external folder must already exist.
     */
    fun getLogsDir(): String {
        val path = _logsDir
        val dir = File(path)
        if (!dir.exists()) dir.mkdir()
        return path
    }

    @get:JvmName("logsDirValue")
    val logsDir: String get() = getLogsDir()

    fun scanMediaFile(file: File) {
        MediaScannerConnection.scanFile(
            _context,
            arrayOf(file.absolutePath),
            null,
            null
        )
    }

    /**
     * Creates the phone's DCIM folder if missing and returns its path.
     */
    fun getDcimDir(): String {
        return _dcimDir.also {
            File(it).also { file ->
                if (!file.exists()) file.mkdir()
            }
        }
    }

    /**
     * Reads the DATA column of the first row the URI resolves to. use closes the cursor on every
     * path; a null cursor or an empty result gives null.
     */
    fun getFilePathFromUri(uri: Uri): String? {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        _context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            return if (cursor.moveToFirst()) {
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
            } else null
        }
        return null
    }

    /**
     * Walks subfolders depth first and matches by case-sensitive suffix. extension must be
     * non-null once any regular file is met, or the !! throws. An empty string matches every file.
     */
    fun findFilesByExtension(dir: File, extension: String?): List<File> {
        val result = mutableListOf<File>()
        if (dir.isDirectory) {
            dir.listFiles()?.forEach { file ->
                if (file.isFile && file.name.endsWith(extension!!)) {
                    result.add(file)
                } else if (file.isDirectory) {
                    result.addAll(findFilesByExtension(file, extension))
                }
            }
        }
        return result
    }

    /**
     * Sums the lengths of the folder's direct entries only, so files inside subfolders are not
     * counted; a missing path gives 0.
     */
    fun getDirectorySize(path: String): Long {
        val dir = File(path)
        var size = 0L
        if (dir.isDirectory) {
            dir.listFiles()?.forEach { file ->
                size += file.length()
            }
        }
        return size
    }

    fun getFlightImgDir(): String {
        val path = _flightImgDir
        val dir = File(path)
        if (!dir.exists()) dir.mkdir()
        return path
    }

    /**
     * Reaches the helper's singleton through its INSTANCE field and calls getSystemStorageType by
     * reflection. A null or non-enum result gives null. Any exception, including a failed cast to
     * StorageMode, is printed and turned into null, so callers treat it as not on the card.
     */
    private fun getStorageMode(): StorageMode? {
        try {
            val clazz = SystemPropertiesHelper::class.java
            val instanceField: Field = clazz.getField("INSTANCE")
            val instance = instanceField.get(null)

            val method = clazz.getMethod("getSystemStorageType")
            method.isAccessible = true
            val result = method.invoke(instance)

            return if (result != null && result.javaClass.isEnum) {
                result as StorageMode
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Throws if FeatureFlags has no context at call time.
     */
    private val _context: Context get() = FeatureFlags.getContext()!!

    companion object {

        /**
         * One instance per process, built under a lock on first access through any of the four
         * accessors below.
         */
        private val lazyInstance: Lazy<LocalFileManager> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LocalFileManager() }

        fun getInstance(): LocalFileManager = lazyInstance.value

        // Callers reach the same instance under these names too.
        @get:JvmName("instanceValue")
        val instance: LocalFileManager get() = lazyInstance.value

        @get:JvmName("instanceLazyValue")
        val instanceLazy: LocalFileManager get() = lazyInstance.value

        fun getInstanceLazy(): LocalFileManager = lazyInstance.value

        /**
         * Entries are lowercase and include the dot, so callers lowercase the extension before
         * testing membership.
         */
        val mediaExtensions: Set<String> = HashSet(listOf(".jpg", ".jpeg", ".png", ".mp4"))

        private val videoExtensions = arrayOf(".MP4", ".LRV")

        private val photoExtensions = arrayOf(".JPG", ".JPEG", ".PNG")

        val jsonExtension = ".json"

        private val screenshotsDirName = Environment.DIRECTORY_PICTURES + File.separator + "Screenshots"
        private val moviesDirName = Environment.DIRECTORY_MOVIES

        /**
         * find or containsMatchIn would hit "PTSC_0012_PAN" anywhere in a string. photoPattern
         * needs a form like "PTSC_0012_001.JPG", with uppercase JPG and exactly three digits in
         * the counter.
         */
        val panPattern = Regex("PTSC_\\d{4}_PAN")
        val photoPattern = Regex("PTSC_\\d{4}_\\d{3}\\.JPG")

        /**
         * Read once at class load; all phone-side paths below derive from it.
         */
        val _externalStorageRoot = Environment.getExternalStorageDirectory().toString()

        /**
         * Evaluated once, when the class is first loaded. If FeatureFlags has no context then,
         * toString() on null yields the text "null", and every path below starts with it.
         */
        private val _appExternalDir = FeatureFlags.getContext()?.getExternalFilesDir(null)?.path.toString()

        /**
         * Companion paths are computed in declaration order at class load, so each one may use
         * only those declared above it.
         */
        private val _dcimDir = _externalStorageRoot + File.separator + Environment.DIRECTORY_DCIM

        private var _waypointDir = _appExternalDir + File.separator + "Waypoint"

        private var _flightLogDir = _appExternalDir + File.separator + "FlightLog"

        private val _flightReplayDir = _appExternalDir + File.separator + "FlightReplay"

        private val _flightImgDir = _appExternalDir + File.separator + "FlightImg"

        private var _logsDir = _appExternalDir + File.separator + "Logs"

        private val _crashDir = _appExternalDir + File.separator + "Crash"

        private val _pdfDir = _appExternalDir + File.separator + "Pdf"

        private val _tempDir = _appExternalDir + File.separator + "Temp"

        private val _gpsDataDir = _appExternalDir + File.separator + "GpsData"

        private val _simDataDir = _appExternalDir + File.separator + "SimData"

        private val _clearLogDir = _appExternalDir + File.separator + "ClearLog"

        private val _cacheDir = _appExternalDir + File.separator + "cache"

        private val _firmwareDir = _appExternalDir + File.separator + "Firmware"

        private val _noFlyZoneDir = _appExternalDir + File.separator + "NoFlyZone"

        /**
         * Declared var because setSdCardPaths and resetDefaultPaths reassign it, as they do
         * _potensicEveDir below.
         */
        private var _galleryCacheDir = _cacheDir + File.separator + "gallery"

        private var _potensicEveDir = _dcimDir + File.separator + "PotensicEve"

        private val _picturesDir = _externalStorageRoot + File.separator + Environment.DIRECTORY_PICTURES

        /**
         * Relative to a volume root: queryOwnedMediaFiles wraps it in % wildcards, and
         * getSdPotensicEveDir appends it to the card root.
         */
        val _potensicEveRelativePath = Environment.DIRECTORY_DCIM + File.separator + "PotensicEve"

        /** Root of the phone's own storage: a file outside it lies on the SD card. */
        @JvmStatic
        fun getRootPath(): String = _externalStorageRoot

        /** The album folder relative to external storage, as the media store's RELATIVE_PATH takes it. */
        @JvmStatic
        fun getAlbumRelativePath(): String = _potensicEveRelativePath

        @JvmStatic
        fun getMediaRelativePath(): String = getAlbumRelativePath()

        /**
         * Absolute phone paths, used both as LIKE patterns for the media store and for direct
         * listing below API 29.
         */
        val _screenshotsPath = _externalStorageRoot + File.separator + screenshotsDirName

        val _moviesPath = _externalStorageRoot + File.separator + moviesDirName

        val screenshotsPath: String get() = _screenshotsPath

        val moviesPath: String get() = _moviesPath

        /**
         * Evaluated once at class load; if no context exists then, the interpolated text starts
         * with "null".
         */
        val mapDbPath =
            "${FeatureFlags.getContext()?.dataDir?.absolutePath}${File.separator}databases${File.separator}map.db"
    }

    /**
     * Runs on construction, after the companion paths exist. Card paths replace the defaults only
     * when the flag is on, the storage mode reads SD_CARD, and a removable root is found.
     */
    init {
        if (FeatureFlags.isSdCardEnabled() && getStorageMode() == StorageMode.SD_CARD) {
            findRemovableStorageRoot()?.let { root ->
                setSdCardPaths(root)
            }
        }
    }
}
