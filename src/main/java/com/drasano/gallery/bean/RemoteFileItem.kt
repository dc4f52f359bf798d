/*
 * Models one entry of a remote media gallery list: either a date header or a photo or video kept
 * on a connected device, along with its local download state. Assigning remoteInfo, secondPager,
 * photoInfo or videoInfo runs checkDownloaded. That call first tries syncDownloadedByLocalGallery
 * and falls back to checkDownloadedByFilePath only when the first one throws. Both end by writing
 * localPath, whose setter may rebuild ballDetail. Local names combine the remote name without
 * suffix with createTime, and cached thumbnails and previews in galleryDir are keyed by createTime
 * and file size. Equality and hashing use remotePath alone.
 */
package com.drasano.gallery.bean

import android.text.TextUtils
import com.zenlenix.log.LocalFileManager
import com.torrelin.protocol.data.bean.BallDetailInfo
import com.torrelin.protocol.data.bean.OnDemandBean
import com.torrelin.protocol.data.bean.PhotoInfo
import com.torrelin.protocol.data.bean.RemoteDetailInfoBean
import com.torrelin.protocol.data.bean.VideoInfo
import com.drasano.gallery.remote.request.RequestManager
import com.drasano.gallery.remote.utils.MediaRetrieverHelper
import com.drasano.gallery.utils.LocalUtil
import unnamed.DateUtils
import unnamed.DeviceManager
import unnamed.LocalSearchType
import unnamed.PermissionHelper
import unnamed.TcpClient
import java.io.File
import java.io.RandomAccessFile

/**
 * createTime must parse as a Long for getCreateTimeFormatLong, and its first eight characters are
 * what isSameDay compares; isDateHead turns most getters into null or false and makes diffing
 * compare createTime only.
 */
class RemoteFileItem(
    var fileType: LocalSearchType? = null,
    val remotePath: String? = null,
    val createTime: String,
    val isDateHead: Boolean,
) : Cloneable {
    companion object {

        /**
         * Matches the extension that getVideoPlayPathWithWiFiConnection swaps in for MP4 when the
         * low-resolution stream is requested.
         */
        const val VIDEO_PREVIEW_SUFFIX = "LRV"
    }

    //设备详情
    var remoteInfo: RemoteDetailInfoBean? = null
        set(value) {
            // The incoming bean is asked to check its own downloaded state before it is stored;
            // assigning null skips that and simply clears the field.
            value?.checkDownloaded()
            field = value
        }

    //二级页面表和合成参数 ball
    var secondPager: SecondPagerBean = SecondPagerBean()
        set(value) {
            // The field is stored before checkDownloaded runs, because the parent check reads
            // secondPager.searchList and searchTotal from this new value.
            field = value
            checkDownloaded()
        }

    //二级页面表 下载详情
    var downloadSubItemList: ArrayList<RemoteFileItem> = arrayListOf()

    //上层Item ，二级页面父item
    var superRemotePath:String? = null

    var photoInfo: PhotoInfo? = null
        set(value) {
            // Stored first because getDownloadLocalPath, getDownloadLen and the thumbnail lookups
            // read photoInfo; assigning null leaves localPath, thumbnailPath and previewPath
            // unchanged.
            field = value
            if (value != null) {
                checkDownloaded()
                checkPhotoInfo()
            }
        }
    var videoInfo: VideoInfo? = null
        set(value) {
            // Same order as photoInfo: checkVideoInfo rebuilds thumbnailPath from the new
            // filesize, and null leaves the derived paths as they were.
            field = value
            if (value != null) {
                checkDownloaded()
                checkVideoInfo()
            }
        }
    var localPath: String? = null
        set(value) {
            field = value
            // For a ball item with a non-empty path and storage access, a fresh BallDetailInfo is
            // filled from the file's metadata; the non-null assertion holds because
            // isBallSynthesis already required a non-empty localPath. Setting null leaves the old
            // ballDetail in place.
            if (isBallSynthesis() && PermissionHelper.isStorageGrantedDefault()) {
                BallDetailInfo().also {
                    ballDetail = it
                    MediaRetrieverHelper.retrieverPhotoInfoMetadata(it, localPath!!)
                }
            }
        }


    var thumbnailPath: String? = null
    var previewPath: String? = null
    var isSelect: Boolean = false
    var isStar: Boolean = false
    var isRequestFailed: Boolean = false
    var demandBean: OnDemandBean? = null
    var ballDetail: BallDetailInfo? = null
    /**
     * Per-item download bookkeeping; toString prints it and nothing else shown here reads it.
     */
    var downloadInfo = ItemDownloadBean()

    var synthesisPlan: SynthesisPlan? = null

    /**
     * 根据本地文件判断下载情况，上层 Item 需要校验二级 item 是否都已下载
     */
    private fun checkDownloadedByFilePath() {
        // Same device-and-type condition as isSecondaryItem, but without the superRemotePath test,
        // so it covers both parent items and their sub items.
        if (DeviceManager.instance.getCameraParams()?.loadLibraryMaterialSupported == true && LocalSearchType.isSearchable(
                this.fileType
            )
        ) {
            //上层 item，校验其二级 item
            if (superRemotePath == null) {
                // Each sub item whose fixed-extension file exists and is non-empty gets that path;
                // sub items whose files are missing keep whatever localPath they had.
                var successCount = 0
                secondPager.searchList.forEach { item ->
                    item.getSubDownloadLocalPath()?.also {
                        val file = File(it)
                        if (file.exists() && file.length() > 0L) {
                            successCount++
                            item.localPath = it
                        }
                    }
                }

                val total = secondPager.searchTotal
                // The parent counts as downloaded only when every listed sub file is found.
                // Example: searchTotal 3 with 2 files found gives null; 3 found gives
                // getDownloadLocalPath(); 0 found always gives null.
                localPath = if (successCount == 0 || total == null || successCount != total) null else (getDownloadLocalPath())
            } else {
                // A sub item only gains a path here and is never cleared, unlike the gallery sync
                // path, which sets it to null when the file is not found.
                getSubDownloadLocalPath()?.also {
                    val file = File(it)
                    if (file.exists() && file.length() > 0L) {
                        localPath = it
                    }
                }
            }
        } else {
            // Single-file items need both a download path and a known size; with either missing,
            // localPath is left untouched.
            var downloadLocalPath = getDownloadLocalPath()
            var downloadLen = getDownloadLen()
            if (downloadLocalPath != null && downloadLen != null) {
                val file = File(downloadLocalPath)
                if (isBall()) {
                    if (file.exists() && file.length() > 0L) {
                        localPath = downloadLocalPath
                    }

                } else {
                    // Non-ball files must match the reported size exactly, so a partial file of
                    // 524288 bytes for a filesize of 1048576 is not treated as downloaded; ball
                    // files only need to be non-empty.
                    if (file.exists() && file.length() == downloadLen) {
                        localPath = downloadLocalPath
                    }
                }

            }
        }
    }

    // 校验 Jpeg 文件的头尾标记 (SOI / EOI)
    private fun isValidJpeg(file: File): Boolean {
        // Under four bytes the start and end markers cannot both fit; read errors from the file
        // are turned into false by runCatching.
        if (!file.isFile || file.length() < 4) return false
        return runCatching {
            RandomAccessFile(file, "r").use { raf ->
                // SOI
                raf.seek(0)
                val b1 = raf.read()
                val b2 = raf.read()
                // EOI
                raf.seek(raf.length() - 2)
                val e1 = raf.read()
                val e2 = raf.read()
                // read() returns -1 past the end, which never equals 0xFF, so a truncated file
                // fails the check rather than throwing.
                b1 == 0xFF && b2 == 0xD8 && e1 == 0xFF && e2 == 0xD9
            }
        }.getOrDefault(false)
    }

    /**
     * 通过本地相册数据更新 传入的的路径
     */
    private fun syncDownloadedByLocalGallery(): Boolean {
        // Returns false only when something inside throws; by then some sub items may already have
        // new paths, and checkDownloaded then runs the file-path check on top.
        return runCatching {
            when {
                DeviceManager.instance.getCameraParams()?.loadLibraryMaterialSupported == true && LocalSearchType.isSearchable(
                    this.fileType
                ) -> {

                    if (superRemotePath == null) {
                        // --- 1. 检查当前（可能是父 Item 或单个媒体 Item）的默认下载路径是否存在 ---
                        val downloadLocalPath = getDownloadLocalPath()
                        val detectedDefaultPath: String? = if (downloadLocalPath != null) {
                            LocalUtil.findRemoteFileVisiblePath(
                                this,
                                downloadLocalPath,
                                getDownloadLen(), !isBall()
                            )
                        } else null // 没有默认路径，肯定检测不到

                        // --- 2. 检查父 Item 的二级列表 (searchList) ---
                        val currentSearchList = this.secondPager.searchList // searchList 不为 null
                        // Counts sub items that the gallery lookup finds, so the parent can be
                        // compared against searchTotal the same way as in the file-path check.
                        var successCount = 0

                        currentSearchList.forEach { subItem ->
                            // 检查子项的二级路径
                            val subItemVisiblePath = subItem.getSubDownloadLocalPath()?.let {
                                LocalUtil.findRemoteFileVisiblePath(subItem, it, subItem.getDownloadLen())
                            }

                            if (subItemVisiblePath != null) {
                                successCount++
                                subItem.localPath = subItemVisiblePath
                            } else {
                                // A sub item that cannot be found is cleared, so a file deleted
                                // from the gallery drops back to not downloaded.
                                subItem.localPath = null
                            }
                        }

                        val total = this.secondPager.searchTotal

                        // 只有当前地址不存在 且  有子项并且 子项都存在 才设置为 存在
                        localPath =
                            if (successCount != 0 && total != null && successCount == total) {
                                // With all sub items present, the default path is used even if it
                                // was not detected. Example: searchTotal 2, both found, nothing
                                // detected gives getDownloadLocalPath(); with only 1 found the
                                // result is whatever was detected, possibly null.
                                detectedDefaultPath ?: getDownloadLocalPath()
                            } else {
                                detectedDefaultPath
                            }
                    } else {
                        // Sub items rely on the fixed JPG/MP4 name, and a failed lookup clears
                        // localPath.
                        localPath = getSubDownloadLocalPath()?.let {
                            LocalUtil.findRemoteFileVisiblePath(
                                this,
                                it,
                                getDownloadLen()
                            )
                        }
                    }

                }

                else -> {
                    val downloadLocalPath = getDownloadLocalPath()
                    val downloadLen = getDownloadLen()
                    // Missing photo or video info leaves no path or size, so localPath becomes
                    // null here instead of being kept.
                    localPath = if (downloadLocalPath != null && downloadLen != null) {
                        LocalUtil.findRemoteFileVisiblePath(
                            this,
                            downloadLocalPath,
                            downloadLen, !isBall()
                        )

                    } else null
                }
            }
        }.isSuccess
    }

    /**
     * Called from the remoteInfo, secondPager, photoInfo and videoInfo setters; because it writes
     * localPath, the ball metadata in the localPath setter may be refreshed as a side effect.
     */
    fun checkDownloaded() {
        if (!syncDownloadedByLocalGallery()) {
            checkDownloadedByFilePath()

        }
    }

    /**
     * Builds the queue of pending sub downloads that getNextSubItem walks; contains uses equals,
     * so an item whose remotePath is already queued is skipped, as is one already downloaded.
     */
    fun addDownloadSubItemList(downloadList: List<RemoteFileItem>) {
        downloadList.forEach {
            if (!downloadSubItemList.contains(it) && !it.isDownloaded()) {
                downloadSubItemList.add(it)
            }
        }
    }

    /**
     * 非全量更新/内容刷新的条件
     */
    fun areContentsTheSame(newValue: RemoteFileItem): Boolean {
        // Headers compare by createTime only; for media items a null path on the new value counts
        // as no change. For example, a new item with localPath null still matches this one, unless
        // isDownloaded differs between them.
        if (this.isDateHead) {
            return createTime == newValue.createTime
        } else {
            if (!areItemsTheSame(newValue)) {
                return false
            }
            val newThumbnailPath = newValue.thumbnailPath
            if (newThumbnailPath != null && newThumbnailPath != thumbnailPath) {
                return false
            }
            val newPreviewPath = newValue.previewPath
            if (newPreviewPath != null && newPreviewPath != previewPath) {
                return false
            }
            val newLocalPath = newValue.localPath
            if (newLocalPath != null && newLocalPath != localPath) {
                return false
            }
            if (newValue.isStar != isStar) {
                return false
            }

            if (newValue.isDownloaded() != isDownloaded()) {
                return false
            }
            return newValue.isSelect == isSelect
        }
    }

    /**
     * 是否是同一个素材
     */
    fun areItemsTheSame(newValue: RemoteFileItem): Boolean {
        // A media item with no remotePath never matches anything, not even an item equal to
        // itself.
        if (isDateHead) {
            return createTime == newValue.createTime
        }

        if (remotePath == null) {
            return false
        }
        return remotePath == newValue.remotePath
    }

    /**
     * Looks for the cached thumbnail under the same name that createThumbnailPath builds; an empty
     * or malformed JPEG is deleted, so isRequestThumbnail becomes true and the image can be
     * fetched again.
     */
    fun checkVideoInfo() {
        videoInfo?.also {
            val file = File(
                LocalFileManager.instanceLazy.galleryDir, "${
                    createTime
                }_${it.filesize}.JPG"
            )
            if (file.exists() && file.length() > 0 && isValidJpeg(file)) {
                thumbnailPath = file!!.absolutePath

            } else {
                runCatching {
                    file.delete()
                }
                thumbnailPath = null
            }

        }
    }

    fun checkPhotoInfo() {
        photoInfo?.also {
            // Rebuilds ballDetail exactly as the localPath setter does, since photo info can
            // arrive after the path is already known.
            if (isBallSynthesis() && PermissionHelper.isStorageGrantedDefault()) {
                BallDetailInfo().also {
                    ballDetail = it
                    MediaRetrieverHelper.retrieverPhotoInfoMetadata(it, localPath!!)
                }

            }
            // Thumbnail name "<createTime>_<filesize>.JPG", the same one createThumbnailPath
            // returns.
            var file = File(
                LocalFileManager.instanceLazy.galleryDir, "${
                    createTime
                }_${it.filesize}.JPG"
            )
            if (file.exists() && file.length() > 0 && isValidJpeg(file)) {
                thumbnailPath = file!!.absolutePath

            } else {
                runCatching {
                    file.delete()
                }
                thumbnailPath = null
            }

            // Preview name uses the "lowpreview_" prefix that createPreviewPath also produces.
            file = File(
                LocalFileManager.instanceLazy.galleryDir, "lowpreview_${createTime}_${it.filesize}.JPG"
            )
            if (file.exists() && file.length() > 0 && isValidJpeg(file)) {
                previewPath = file!!.absolutePath

            } else {
                runCatching {
                    file.delete()
                }
                previewPath = null
            }

        }
    }

    /**
     * Ball items keep a downloaded path on remoteInfo and only clear their own localPath; if
     * remoteInfo is null, a non-null path is dropped.
     */
    fun setLocalFilePath(path: String?) {
        if (isBall()) {
            remoteInfo?.localPath = path
            if (path == null) {
                this.localPath = null
            }

        } else {
            this.localPath = path
        }
    }


    /**
     * 是否是图片
     */
    fun isPhoto() = if (isDateHead) {
        // When fileType is null or ALL, the case-sensitive ".JPG" suffix of remotePath decides, so
        // "x.jpg" is not a photo.
        false
    } else
        if (fileType != null && fileType != LocalSearchType.ALL) {
            LocalSearchType.isPhotoType(fileType!!)
        } else {
            !TextUtils.isEmpty(remotePath) && remotePath!!.endsWith(".JPG")
        }

    /**
     * 是否为Ball Type
     */
    fun isBall() = LocalSearchType.isBallType(fileType)

    /**
     * 是合成数据
     */
    fun isBallSynthesis() = isBall() && !TextUtils.isEmpty(localPath)
    /**
     * Returns true for an empty second page, and also when every sub item has a localPath.
     */
    fun isSecondPagerDownloaded(): Boolean {
        var noDownloadCount = 0

        val loop = secondPager.searchList
        if (loop.isNotEmpty()) {

            for (item in loop) {
                if (item.localPath == null) {
                    noDownloadCount++
                }
            }
        }
        return noDownloadCount == 0

    }


    /**
     * True only for parent items: supported device, searchable type and no superRemotePath.
     */
    fun isSecondaryItem(): Boolean {
        return DeviceManager.instance.getCameraParams()?.loadLibraryMaterialSupported == true && LocalSearchType.isSearchable(
            this.fileType
        ) && superRemotePath == null
    }


    /**
     * 二级 item 是否全部下载完成
     */
    fun isSubDownloaded(): Boolean {
        // An empty downloadSubItemList counts as fully downloaded.
        var result = true
        if (downloadSubItemList.isNotEmpty()) {
            downloadSubItemList.forEach {
                if (it.localPath == null) {
                    result = false
                }
            }
        }
        return result
    }

    /**
     * 下载路径是否被 本地缓存命中
     */
    fun isDownloaded(): Boolean {
        // A ball item counts as downloaded when either its own localPath or remoteInfo.localPath
        // is set, matching the two places setLocalFilePath writes.
        return if (isBall()) {
            remoteInfo?.localPath != null || localPath != null
        } else {
            localPath != null
        }
    }

    /**
     * 是否处于下载队列中
     */
    fun isExistDownloadQueue(): Boolean {
        // Queue membership uses equals, i.e. remotePath, and an item already downloaded reports
        // false even while it is still queued.
        return RequestManager.instance.getDownloadList().isNotEmpty() && RequestManager.instance.getDownloadList().contains(
            this
        ) && !isDownloaded()
    }

    fun isDownToLocal(): Boolean {
        // Ball items need their own non-empty localPath here; a path held only on remoteInfo is
        // not enough, unlike isDownloaded.
        return if (isBall()) {
            isBallSynthesis()
        } else {
            isDownloaded()
        }
    }

    fun isExistLocal(): Boolean {
        // Storage permission is checked on every call, so this can turn false at runtime without
        // the paths changing.
        return isDownToLocal() && PermissionHelper.isStorageGrantedDefault()
    }

    /**
     * 是否完成详情的获取
     */
    fun isGetInfo() = when {
        // Needs the info object that matches the type: a photo type with only videoInfo set is
        // still not fetched.
        fileType == null -> false
        LocalSearchType.isPhotoType(fileType!!) && photoInfo != null -> true
        LocalSearchType.isVideoType(fileType!!) && videoInfo != null -> true
        else -> false
    }

    /**
     * 是否获取到 缩略图
     */
    fun isGetThumbnail() = !TextUtils.isEmpty(thumbnailPath)
    fun isGetPreview() = !TextUtils.isEmpty(previewPath)

    /**
     * 是否是视频
     */
    fun isVideo() = if (isDateHead) {
        false
    } else
        if (fileType != null && fileType != LocalSearchType.ALL) {
            LocalSearchType.isVideoType(fileType!!)
        } else {
            !TextUtils.isEmpty(remotePath) && remotePath!!.endsWith(".MP4")
        }

    /**
     * 是否请求缩略图
     */
    fun isRequestThumbnail() = TextUtils.isEmpty(thumbnailPath)

    /**
     * 是否需要请求预览图
     */
    fun isRequestPreview(): Boolean {
        // Videos are done once a thumbnail exists, and photos once a preview exists; anything that
        // is neither, including date headers, always asks for a preview.
        if (isVideo() && !TextUtils.isEmpty(thumbnailPath)) {
            return false
        }
        if (isPhoto() && !TextUtils.isEmpty(previewPath)) {
            return false
        }
        return true
    }

    /**
     * 是否允许分享
     */
    fun isShareable(): Boolean = when (fileType) {
        // Continuous-shot, bracket and timer photos are the only types marked not shareable.
        LocalSearchType.PHOTO_CONTINUE_SHOT, LocalSearchType.PHOTO_BRK, LocalSearchType.PHOTO_TIMER -> false
        else -> true
    }

    /**
     * Checks that the file exists at call time, so a path to a file deleted since the last check
     * gives null.
     */
    fun getRealLocalPath(): String? {
        localPath?.let {
            if (!File(it).exists()) {
                return null
            }
            return it
        }
        return null
    }

    /** The drone's video-on-demand address: its Wi-Fi host and RTMP port (settings link.wifi.host, drone.rtmp.port). */
    private fun vodAddress() = "rtmp://${TcpClient.host}:${Integer.getInteger("drone.rtmp.port", 8080)}/vod/"

    fun getVideoPlayPathWithWiFiConnection(isOrigin: Boolean): String? {
        if (remotePath == null) {
            return null
        }
        // The device storage prefix is removed before building the address. Example:
        // "/app/sd/DCIM/100/X.MP4" becomes "/DCIM/100/X.MP4", and the non-original stream uses
        // "/AUXF/100/X.LRV". Every "MP4" in the path is replaced, not only the extension.
        val path = remotePath.replace("/app/sd", "", false)
        if (path != null) {
            if (!isOrigin) {
                return "${vodAddress()}${
                    path.replace(
                        "DCIM",
                        "AUXF",
                        false
                    ).replace("MP4", "LRV", false)
                }"
            } else {
                return "${vodAddress()}$path"
            }
        }
        return null
    }

    /**
     * Takes the last path segment up to its first dot; ball items also cut at the first
     * underscore, so "P_0012_3.JPG" yields "P".
     */
    fun getFileNameNonSuffix(): String? {
        if (isDateHead) {
            return null
        }
        val parts = remotePath?.split("/")
        if (parts == null) {
            return null
        }
        val fileName = parts[parts.lastIndex].split(".")
        return if (isBall()) {
            fileName[0].substringBefore("_")
        } else {
            fileName[0]
        }
    }

    /**
     * Video info wins when both info objects are set; the same order is used by getWidth,
     * getHeight, createThumbnailPath and createPreviewPath.
     */
    fun getFormat(): String? {
        videoInfo?.also { videoInfo ->
            return videoInfo.format
        }
        photoInfo?.also { photoInfo ->
            return photoInfo.format
        }
        return null
    }

    /**
     * For ball items the first two underscore-separated parts are kept with the extension, so
     * "P_0012_3.JPG" becomes "P_0012.JPG"; the name must contain at least one underscore.
     */
    fun getFileName(): String? {
        if (isDateHead) {
            return null
        }
        val parts = remotePath?.split("/")
        if (parts == null) {
            return null
        }
        if (isBall()) {
            val temp = parts[parts.lastIndex].substringBefore(".").split("_")
            return "${temp[0]}_${temp[1]}." + parts[parts.lastIndex].substringAfterLast(".")
        } else {
            return parts[parts.lastIndex]
        }
    }

    /**
     * Video size wins over photo size; null when neither info object has a filesize.
     */
    fun getFileLengthFormatString(): String? {
        videoInfo?.also {
            it.filesize?.also { size ->
                return DateUtils.formatFileSize(size.toLong())
            }
        }
        photoInfo?.also {
            it.filesize?.also { size ->
                return DateUtils.formatFileSize(size.toLong())
            }
        }
        return null
    }

    /**
     * Same directory and name as getDownloadLocalPath, with "_crdownload" placed before the
     * extension for the in-progress file.
     */
    fun getDownloadLocalTempPath(): String? {
        fileType?.also {
            if (LocalSearchType.isPhotoType(it)) {
                photoInfo?.also { photoInfo ->
                    return File(LocalFileManager.instanceLazy.potensicEveDir, "${getFileNameNonSuffix()}_${createTime}_crdownload.${photoInfo.format}").absolutePath
                }
            }
            if (LocalSearchType.isVideoType(it)) {
                videoInfo?.also { videoInfo ->
                    return File(LocalFileManager.instanceLazy.potensicEveDir, "${getFileNameNonSuffix()}_${createTime}_crdownload.${videoInfo.format}").absolutePath
                }
            }
        }
        return null
    }

    /**
     * Builds "<name without suffix>_<createTime>.<format>". Example: name "IMG1", createTime
     * "123", format "JPG" gives ".../IMG1_123.JPG". Returns null until the info object for the
     * item's type is set.
     */
    fun getDownloadLocalPath(): String? {
        fileType?.also {
            if (LocalSearchType.isPhotoType(it)) {
                photoInfo?.also { photoInfo ->
                    return File(LocalFileManager.instanceLazy.potensicEveDir, "${getFileNameNonSuffix()}_${createTime}.${photoInfo.format}").absolutePath
                }
            }
            if (LocalSearchType.isVideoType(it)) {
                videoInfo?.also { videoInfo ->
                    return File(LocalFileManager.instanceLazy.potensicEveDir, "${getFileNameNonSuffix()}_${createTime}.${videoInfo.format}").absolutePath
                }
            }
        }
        return null
    }

    /**
     * File-name-only form of getDownloadLocalPath, with the same null rules.
     */
    fun getDownloadLocalName(): String? {
        fileType?.also {
            if (LocalSearchType.isPhotoType(it)) {
                photoInfo?.also { photoInfo ->
                    return "${getFileNameNonSuffix()}_${createTime}.${photoInfo.format}"
                }
            }
            if (LocalSearchType.isVideoType(it)) {
                videoInfo?.also { videoInfo ->
                    return "${getFileNameNonSuffix()}_${createTime}.${videoInfo.format}"
                }
            }
        }
        return null
    }

    /**
     * File-name-only form of getDownloadLocalTempPath.
     */
    fun getDownloadLocalTempName(): String? {
        fileType?.also {
            if (LocalSearchType.isPhotoType(it)) {
                photoInfo?.also { photoInfo ->
                    return "${getFileNameNonSuffix()}_${createTime}_crdownload.${photoInfo.format}"
                }
            }
            if (LocalSearchType.isVideoType(it)) {
                videoInfo?.also { videoInfo ->
                    return "${getFileNameNonSuffix()}_${createTime}_crdownload.${videoInfo.format}"
                }
            }
        }
        return null
    }

    /**
     * Returns remotePath only once the info object matching the type has been loaded.
     */
    fun getDownloadRequestName(): String? {
        fileType?.also {
            if (LocalSearchType.isPhotoType(it)) {
                photoInfo?.also { photoInfo ->
                    return remotePath
                }
            }
            if (LocalSearchType.isVideoType(it)) {
                videoInfo?.also { videoInfo ->
                    return remotePath
                }
            }
        }
        return null
    }

    /**
     * 获取缩略图地址，基于 galleryDir
     */
    fun createThumbnailPath(): String? {
        // Same key that checkVideoInfo and checkPhotoInfo validate, so a thumbnail written here is
        // found again on the next check.
        videoInfo?.also { videoInfo ->
            return File(LocalFileManager.instanceLazy.galleryDir, "${
                createTime
            }_${videoInfo.filesize}.JPG"
            ).absolutePath
        }
        photoInfo?.also { photoInfo ->
            return File(LocalFileManager.instanceLazy.galleryDir, "${
                createTime
            }_${photoInfo.filesize}.JPG"
            ).absolutePath
        }
        return null
    }

    /**
     * Returns the "lowpreview_" path that checkPhotoInfo validates for photos.
     */
    fun createPreviewPath(): String? {
        videoInfo?.also { videoInfo ->
            return File(LocalFileManager.instanceLazy.galleryDir, "lowpreview_${createTime}_${videoInfo.filesize}.JPG" ).absolutePath
        }
        photoInfo?.also { photoInfo ->
            return File(LocalFileManager.instanceLazy.galleryDir, "lowpreview_${createTime}_${photoInfo.filesize}.JPG" ).absolutePath

        }
            return null
    }

    /**
     * Unlike getDownloadLocalPath, this needs no info object and forces a JPG or MP4 extension, so
     * sub items can be located before their details arrive.
     */
    fun getSubDownloadLocalPath(): String? {
        fileType?.also {
            if (LocalSearchType.isPhotoType(it)) {
                return File(LocalFileManager.instanceLazy.potensicEveDir, "${
                    getFileNameNonSuffix()
                }_${createTime}.JPG"
                ).absolutePath
            }
            if (LocalSearchType.isVideoType(it)) {
                return File(LocalFileManager.instanceLazy.potensicEveDir, "${
                    getFileNameNonSuffix()
                }_${createTime}.MP4"
                ).absolutePath
            }
        }
        return null
    }

    /**
     * Returns the first entry, in insertion order, that is not yet downloaded; null when all of
     * them are.
     */
    fun getNextSubItem(): RemoteFileItem? {
        downloadSubItemList.forEach {
            if (!it.isDownloaded()) {
                return it
            }
        }
        return null
    }

    /**
     * Uses the same "/app/sd" stripping as the streaming address, with the port read from the
     * system property drone.http.port and defaulting to 80.
     */
    fun getHttpDownloadPath(): String? {
        val path = remotePath?.run {
            replace("/app/sd", "", false)
        }
        return path?.run {
            "http://${unnamed.TcpClient.host}:${Integer.getInteger("drone.http.port", 80)}/${path}"
        }
    }

    /**
     * Sums the sizes of downloaded sub items, counting an unknown size as 0, for comparison with
     * getSubItemTotalLen.
     */
    fun getSubItemDownloadedLen(): Long {
        var result = 0L
        downloadSubItemList?.forEach {
            if (it.isDownloaded()) {
                result += it.getDownloadLen() ?: 0L
            }
        }
        return result
    }

    fun getSubItemTotalLen(): Long {
        var result = 0L
        // Parent items sum every queued sub item; other items report their own size, or 0 when it
        // is unknown.
        if (isSecondaryItem()) {
            downloadSubItemList?.forEach {
                result += it.getDownloadLen() ?: 0L
            }
        } else {
            result = getDownloadLen() ?: 0

        }
        return result
    }

    /**
     * Uses the info object matching fileType, so a video type with only photoInfo set yields null.
     */
    fun getDownloadLen(): Long? {
        fileType?.also {
            if (LocalSearchType.isPhotoType(it)) {
                photoInfo?.also { photoInfo ->
                    return photoInfo.filesize?.toLong()
                }
            }
            if (LocalSearchType.isVideoType(it)) {
                videoInfo?.also { videoInfo ->
                    return videoInfo.filesize?.toLong()
                }
            }
        }
        return null
    }

    /**
     * Prints secondPager and the info beans in full, so the output can be long for parents with
     * many sub items.
     */
    override fun toString(): String {
        return "RemoteFileItem(fileType=$fileType, remotePath=$remotePath, createTime='$createTime', " +
                "isDateHead=$isDateHead, superRemotePath=$superRemotePath, thumbnailPath=$thumbnailPath, " +
                "poreviewPath=$previewPath, localPath=$localPath, isSelect=$isSelect, isStar=$isStar, " +
                "videoInfo=$videoInfo, photoInfo=$photoInfo, downloadInfo=$downloadInfo, demandBean=$demandBean,remoteInfo=$remoteInfo,synthesisPlan=$synthesisPlan,secondPager=$secondPager)"
    }




    /**
     * Video dimensions take priority over photo dimensions.
     */
    fun getWidth(): Int? {
        videoInfo?.also { videoInfo ->
            return videoInfo.width
        }
        photoInfo?.also { photoInfo ->
            return photoInfo.width
        }
        return null
    }

    fun getHeight(): Int? {
        videoInfo?.also { videoInfo ->
            return videoInfo.height
        }
        photoInfo?.also { photoInfo ->
            return photoInfo.height
        }
        return null
    }

    /**
     * filetime is converted to Int and multiplied by 1000; for example, 12 becomes 12000
     * milliseconds.
     */
    fun getVideoDuration(): Long? {
        videoInfo?.also {
            it.filetime?.also {
                return it.toInt() * 1000L
            }
        }
        return null
    }

    fun getVideoDurationString(): String? {
        videoInfo?.also {
            it.filetime?.also {
                return DateUtils.formatDuration(it.toInt() * 1000L)
            }
        }
        return null
    }

    /**
     * Compares remotePath ignoring case, unlike equals; two items with null remotePath also match.
     */
    fun isSameFile(item: RemoteFileItem): Boolean {
        return (item.remotePath.equals(this.remotePath, true))
    }

    /**
     * Throws NumberFormatException when createTime is not numeric.
     */
    fun getCreateTimeFormatLong(): Long {
        return createTime.toLong()
    }

    /**
     * Shallow copy made without running any setters: lists, secondPager and the info beans are
     * shared with the original.
     */
    public override fun clone(): RemoteFileItem {
        return super.clone() as RemoteFileItem
    }

    /**
     * Items whose createTime strings share their first eight characters land under the same date
     * header.
     */
    fun isSameDay(item: RemoteFileItem): Boolean {
        return createTime.take(8) == item.createTime.take(8)
    }

    /**
     * Identity rests on remotePath alone, which keeps equals consistent with hashCode and with the
     * list contains checks above.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteFileItem) return false

        return remotePath == other.remotePath
    }

    override fun hashCode() = remotePath?.hashCode() ?: 0

    // Called by RemotePreviewFragment's player listener and button bar (btnAction, initPlayer).
    var isChecked: Boolean
        get() = isSelect
        set(value) { isSelect = value }
    var isPlaying: Boolean = false
    var isPause: Boolean = false
    var isFileCorruption: Boolean = false
    /** Format the camera can transcode this video to for on-demand play; nothing fills it yet. */
    var isTranscode: String? = null
    /**
     * Writing through this alias goes through the remoteInfo setter, so checkDownloaded runs as
     * well.
     */
    var fileShowInfo: RemoteDetailInfoBean?
        get() = remoteInfo
        set(value) { remoteInfo = value }
    /** The file length in GiB with two decimals ("3.52"), or null while the length is unknown. */
    val fileSizeGb: String?
        get() = getDownloadLen()?.let { String.format(java.util.Locale.ROOT, "%.2f", it / (1024.0 * 1024 * 1024)) }
}
