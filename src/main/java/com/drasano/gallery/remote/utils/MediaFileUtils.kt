/*
 * Static helpers for a media gallery that turn files on disk, remote attribute records and
 * protocol items into gallery records, classify sizes and media types, and maintain date-headed
 * lists. Records from a file or remote attributes are built through newLocalFileItem,
 * newSDLocalFileItem or remoteFileAttrToLocalFile, which fill size, date and type and then hand
 * the record to a retriever helper for metadata. Display lists go through one pipeline: strip
 * date-header rows, merge or filter items by isSameFile, sort newest first, then re-insert a
 * header row at each day change. The object keeps only constants; the update, sort and delete-list
 * methods mutate or rebuild the lists the caller passes in. Deletion collects MediaStore content
 * URIs and then either removes them directly or wraps a system delete request for the caller to
 * launch.
 */
package com.drasano.gallery.remote.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import androidx.activity.result.IntentSenderRequest
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.torrelin.protocol.data.bean.FileItem
import com.torrelin.resource.R
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.enums.ImageRatio
import com.drasano.gallery.utils.LocalUtil
import java.io.File
import java.util.Locale
import kotlin.math.abs
import unnamed.FeatureFlags
import unnamed.LocalSearchType
import unnamed.TimeFormatter

object MediaFileUtils {
    private const val TAG = "MediaFileUtils"
    /**
     * Absolute tolerance applied to the width/height ratio, so 1.78 counts as 16:9 because it is
     * within 0.01 of 1.7778.
     */
    private const val EPSILON = 0.01

    /**
     * Maps a width/height pair to a ratio bucket. Exact-ratio bands are tested before the range
     * checks, so a near-16:9 value never reaches the 2.8:1 range. Examples: 1920x1080 gives 1.778
     * and 16:9; 4000x1000 gives 4.0 and 3.58:1; 1000x2000 gives 0.5 and 9:18; 3000x2000 gives 1.5
     * and 3:2; 2500x1000 gives 2.5 and 2.8:1; 900x1000 gives 0.9, matches nothing and falls to
     * 1:1.
     */
    private fun getSizeRatio(width: Float, height: Float): ImageRatio {
        // A zero side would make the division infinite or NaN, so it returns the square bucket
        // directly.
        if (width == 0f || height == 0f) {
            return ImageRatio.RATIO_1_TO_1
        }
        val ratio = (width / height).toDouble()
        return when {
            // 特定比例(误差范围 0.01)
            ratio.isApproximatelyEqual(16.0 / 9.0) -> ImageRatio.RATIO_16_TO_9
            ratio.isApproximatelyEqual(9.0 / 16.0) -> ImageRatio.RATIO_9_TO_16
            ratio.isApproximatelyEqual(4.0 / 3.0) -> ImageRatio.RATIO_4_TO_3
            ratio.isApproximatelyEqual(3.0 / 4.0) -> ImageRatio.RATIO_3_TO_4
            ratio.isApproximatelyEqual(1.0) -> ImageRatio.RATIO_1_TO_1

            // 极端情况
            ratio > 3.5 -> ImageRatio.RATIO_3_58_TO_1
            // Anything narrower than 9:16 but more than 0.01 away from it lands here, for example
            // 0.5.
            ratio < 9.0 / 16.0 -> ImageRatio.RATIO_9_TO_18

            // 自定义范围
            (4.0 / 3.0) < ratio && ratio < (16.0 / 9.0) -> ImageRatio.RATIO_3_TO_2
            (16.0 / 9.0) < ratio && ratio < 3.5 -> ImageRatio.RATIO_2_8_TO_1

            // 默认情况
            else -> ImageRatio.RATIO_1_TO_1
        }
    }

    /**
     * Symmetric test: a value within EPSILON on either side of the target matches.
     */
    private fun Double.isApproximatelyEqual(targetValue: Double): Boolean {
        return abs(this - targetValue) < EPSILON
    }

    /**
     * Strips a trailing numeric suffix only from names that still contain an underscore before it.
     * Example: "dir/a_b_3.mp4" gives base "a_b", digits "3", ext "mp4", so the result is
     * "dir/a_b.mp4". "dir/a_3.mp4" keeps its name because base "a" has no underscore. "dir/a_b_3"
     * without an extension becomes "dir/a_b".
     */
    fun normalizePath(originalPath: String): String {
        // Only the first slash splits prefix from rest, so in "x/y/a_b_3.jpg" the rest is
        // "y/a_b_3.jpg" and its base is "y/a_b".
        val indexSlash = originalPath.indexOf('/')
        val prefix = if (indexSlash >= 0) {
            originalPath.substring(0, indexSlash + 1)
        } else {
            ""
        }

        // With no slash indexSlash is -1, so this takes the whole string and the prefix stays
        // empty.
        var rest = originalPath.substring(indexSlash + 1)

        // The greedy first group takes everything up to the last underscore-digits run, so
        // "a_12_34.jpg" splits into base "a_12" and digits "34".
        val regexWithSuffix = Regex("(.*)_(\\d+)\\.([^.]+)$")
        val regexOnly = Regex("(.*)_(\\d+)$")

        if (regexWithSuffix.matches(rest)) {
            // find cannot return null here because matches already succeeded on the same input.
            val match = regexWithSuffix.find(rest)!!
            val base = match.groupValues[1]
            val ext  = match.groupValues[3]
            if (base.contains('_')) {
                rest = "$base.$ext"
            }
        } else if (regexOnly.matches(rest)) {
            val match = regexOnly.find(rest)!!
            val base = match.groupValues[1]
            if (base.contains('_')) {
                rest = base
            }
        }

        return prefix + rest

    }

    /**
     * Builds a record for a file on disk: the date comes from the last-modified time, and size and
     * the video flag come from the file itself. Videos go to the FFmpeg-based external retriever
     * when the feature flag is on and to MediaRetrieverHelper otherwise. Pictures always go to
     * ExternalRetrieverHelper. The helper's return value is what the caller gets.
     */
    fun newLocalFileItem(file: File): LocalFileItem {
        val localFile = LocalFileItem(TimeFormatter.formatDate(file.lastModified()), false)
        localFile.localAbsPath = file.absolutePath
        localFile.filesize = file.length()
        localFile.isVideo = LocalFileManager.getInstanceLazy().isVideoFileName(file.absolutePath)
        if (localFile.isVideo) {
            // Only video names starting with this prefix are marked as edited; pictures keep the
            // default value.
            localFile.edit = file.name.startsWith("PTSC_mark_")
            return if (FeatureFlags.isFfmpegEnabled()) {
                ExternalRetrieverHelper.retrieverVideoMetadataFFmpeg(localFile)
            } else {
                MediaRetrieverHelper.retrieverVideoMetadata(localFile)
            }
        }
        return ExternalRetrieverHelper.retrieverPicMetadata(localFile)
    }

    /**
     * Same record setup as newLocalFileItem, but here the flag sends both videos and pictures to
     * MediaRetrieverHelper when on and to ExternalRetrieverHelper when off.
     */
    fun newSDLocalFileItem(file: File): LocalFileItem {
        val localFile = LocalFileItem(TimeFormatter.formatDate(file.lastModified()), false)
        localFile.localAbsPath = file.absolutePath
        localFile.filesize = file.length()
        localFile.isVideo = LocalFileManager.getInstanceLazy().isVideoFileName(file.absolutePath)
        if (localFile.isVideo) {
            localFile.edit = file.name.startsWith("PTSC_mark_")
            return if (FeatureFlags.isFfmpegEnabled()) {
                MediaRetrieverHelper.retrieverVideoMetadata(localFile)
            } else {
                ExternalRetrieverHelper.retrieverVideoMetadata(localFile)
            }
        }
        return if (FeatureFlags.isFfmpegEnabled()) {
            MediaRetrieverHelper.retrieverPicMetadata(localFile)
        } else {
            ExternalRetrieverHelper.retrieverPicMetadata(localFile)
        }
    }

    /**
     * 根据远程文件属性生成本地文件记录
     */
    private fun newLocalFile(attr: RemoteFileItem, absPath: File): LocalFileItem {
        // The date and size come from the local file, while names, dimensions, capture time and
        // camera data come from the remote attributes.
        val localFile = LocalFileItem(TimeFormatter.formatDate(absPath.lastModified()), false)
        localFile.localAbsPath = absPath.absolutePath
        localFile.oldName = attr.getFileNameNonSuffix()
        localFile.filesize = absPath.length()
        localFile.isVideo = LocalFileManager.getInstanceLazy().isVideoFileName(absPath.absolutePath)
        // For ball-type items the dimensions are filled by the metadata retriever. All other items
        // take width and height from the remote record and turn them into a localized ratio label.
        if (attr.isBall()) {
            MediaRetrieverHelper.retrieverPicWidthHeightMetadata(localFile)
        } else {
            localFile.width = attr.getWidth()
            localFile.height = attr.getHeight()
            // Null width, height or app context leaves the ratio null, as the public getSizeRatio
            // overload does.
            localFile.ratio = getSizeRatio(FeatureFlags.getAppContext(), localFile.width, localFile.height)
        }
        // A null file type makes both the search main code and mediaType derive from null instead
        // of throwing.
        localFile.mainCode = LocalSearchType.getMainCode(attr.fileType?.code?.toInt())
        localFile.mediaType = attr.fileType?.mediaTypeCode?.toInt()
        localFile.captureTime = attr.createTime
        // Videos copy only the video block and photos only the photo block, so the other group of
        // fields keeps its defaults.
        if (localFile.isVideo) {
            localFile.makermodel = attr.videoInfo?.makermodel//机型
            localFile.lrv_filesize = attr.videoInfo?.lrv_filesize //低码率视频文件大小
            localFile.fps = attr.videoInfo?.fps //视频的帧率
            localFile.venctype = attr.videoInfo?.venctype //视频的编码格式
            // The remote duration is multiplied by 1000 before it is stored, so 12 becomes 12000;
            // a missing value leaves filetime untouched.
            attr.videoInfo?.filetime?.let { localFile.filetime = it.toInt() * 1000 }
        } else {
            localFile.makermodel = attr.photoInfo?.makermodel//机型
            localFile.fnum_num = attr.photoInfo?.fnum_num//光圈分子
            localFile.fnum_den = attr.photoInfo?.fnum_den//光圈分母
            localFile.expmode = attr.photoInfo?.expmode//曝光模式
            localFile.ev_num = attr.photoInfo?.ev_num//曝光补偿分子
            localFile.ev_den = attr.photoInfo?.ev_den//曝光补偿分母
            localFile.iso = attr.photoInfo?.iso//iso值
            localFile.exptime_num = attr.photoInfo?.exptime_num//曝光时间分子
            localFile.exptime_den = attr.photoInfo?.exptime_den//曝光时间分母
            localFile.wbmode = attr.photoInfo?.wbmode//白平衡参数
            localFile.wb_cct = attr.photoInfo?.wb_cct//当前的色温
            localFile.latitudeRef = attr.photoInfo?.latitudeRef//纬度的方向
            localFile.latitude = attr.photoInfo?.latitude//纬度的度数
            localFile.latitude_min = attr.photoInfo?.latitude_min//纬度的分钟数
            localFile.latitude_sec = attr.photoInfo?.latitude_sec//纬度的秒数
            localFile.longitudeRef = attr.photoInfo?.longitudeRef//经度的方向
            localFile.longitude = attr.photoInfo?.longitude//经度的度数
            localFile.longitude_min = attr.photoInfo?.longitude_min//经度的分钟数
            localFile.longitude_sec = attr.photoInfo?.longitude_sec//经度的秒数
            localFile.altitude = attr.photoInfo?.altitude//海拔
        }
        LogUtil.info(TAG, "记录保存:$localFile")
        return localFile
    }

    /**
     * 纬度格式化，无参考值时：负为S，正为N
     */
    fun convertLatitude(ref: String?, latitude: Double): String {
        // Splits decimal degrees into whole degrees, whole minutes and seconds rounded to two
        // decimals. Example: 22.5433 gives degrees 22, minutes 0.5433*60 = 32.598, so 32, and
        // seconds 0.598*60 = 35.88, giving "N 22°32'35.88"".
        val sb = StringBuilder()
        // A non-empty ref is used verbatim; only when it is null or empty does the sign of the
        // value choose the hemisphere letter.
        if (!TextUtils.isEmpty(ref)) {
            sb.append("$ref ")
        } else {
            if (latitude < 0) {
                sb.append("S ")
            } else {
                sb.append("N ")
            }
        }

        //度
        val degreeC = latitude.toInt()
        //分
        val min = (latitude - degreeC) * 60
        val minEnd = min.toInt()
        //秒
        val dec = (latitude - degreeC) * 60 - minEnd
        // abs keeps the seconds part unsigned; String.format with no explicit locale uses the
        // default locale's decimal separator.
        val sec = String.format("%.2f", abs(dec * 60))
        sb.append("$degreeC" + "°" + minEnd + "'" + sec + "\"");
        return sb.toString()
    }

    /**
     * 经度格式化，无参考值时：负为W，正为E
     */
    fun convertLongitude(ref: String?, longitude: Double): String {
        // Same degree, minute and second split as convertLatitude, with E or W chosen by sign when
        // no ref is given. Example: 113.25 gives "E 113°15'0.00"".
        val sb = StringBuilder()
        if (!TextUtils.isEmpty(ref)) {
            sb.append("$ref ")
        } else {
            if (longitude < 0) {
                sb.append("W ")
            } else {
                sb.append("E ")
            }
        }

        //度
        val degreeC = longitude.toInt()
        //分
        val min = (longitude - degreeC) * 60
        val minEnd = min.toInt()
        //秒
        val dec = (longitude - degreeC) * 60 - minEnd
        val sec = String.format("%.2f", abs(dec * 60))

        sb.append("$degreeC" + "°" + minEnd + "'" + sec + "\"");
        return sb.toString()
    }

    /**
     * Returns the localized ratio label, or null when any argument is null, and looks up the
     * bucket's codeName string resource through the context.
     */
    fun getSizeRatio(context: Context?, width: Int?, height: Int?): String? {
        if (width == null || height == null || context == null) return null
        return context.getString(getSizeRatio(width.toFloat(), height.toFloat()).codeName)
    }

    /**
     * Returns two drawable ids, a main icon at index 0 and an optional badge at index 1, with -1
     * meaning none. Checks run in order and the first matching code wins. A null or unknown
     * mediaType never equals any code and falls through to [-1, -1].
     */
    fun getMediaTypeRes(mediaType: Int?): IntArray {
        val imgRes = IntArray(2)
        if (mediaType == LocalSearchType.PHOTO_ALL.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_photo
            imgRes[1] = -1
            return imgRes
        }
        if (mediaType == LocalSearchType.PANO_ALL.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_photo
            imgRes[1] = -1
            return imgRes
        }
        // Single photos and JPG+DNG photos are the only types here that get a second badge icon.
        if (mediaType == LocalSearchType.PHOTO_COMMON.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_photo
            imgRes[1] = R.mipmap.icon_album_jpg
            return imgRes
        }
        if (mediaType == LocalSearchType.PHOTO_CONTINUE_SHOT.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_continuous_shooting
            imgRes[1] = -1
            return imgRes
        }
        if (mediaType == LocalSearchType.PHOTO_JPG_DNG.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_photo
            imgRes[1] = R.mipmap.icon_album_raw
            return imgRes
        }
        if (mediaType == LocalSearchType.PHOTO_BRK.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_brk
            imgRes[1] = -1
            return imgRes
        }
        if (mediaType == LocalSearchType.PHOTO_TIMER.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_timed_shooting
            imgRes[1] = -1
            return imgRes
        }

        if (mediaType == LocalSearchType.PHOTO_8K.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_48m
            imgRes[1] = -1
            return imgRes
        }

        if (mediaType == LocalSearchType.RECORDING_TAKEPHOTOS.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_recording_takephotos
            imgRes[1] = -1
            return imgRes
        }

        if (mediaType == LocalSearchType.VIDEO_ALL.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_video
            imgRes[1] = -1
            return imgRes
        }
        if (mediaType == LocalSearchType.DELAY_ALL.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_video
            imgRes[1] = -1
            return imgRes
        }
        if (mediaType == LocalSearchType.SHORT_ALL.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_video
            imgRes[1] = -1
            return imgRes
        }

        if (mediaType == LocalSearchType.FOLLOW_ALL.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_video
            imgRes[1] = -1
            return imgRes
        }
        if (mediaType == LocalSearchType.VIDEO_COMMON.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_video
            imgRes[1] = -1
            return imgRes
        }
        if (mediaType == LocalSearchType.VIDEO_SUPER_NIGHT.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_night_video
            imgRes[1] = -1
            return imgRes
        }

        if (mediaType == LocalSearchType.VIDEO_SLOW_ACTION.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_slo
            imgRes[1] = -1
            return imgRes
        }
        if (mediaType == LocalSearchType.VIDEO_LOST_WEIGHT.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_weightlessness
            imgRes[1] = -1
            return imgRes
        }
        if (mediaType == LocalSearchType.SHORT_LOST_WEIGHT.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_weightlessness
            imgRes[1] = -1
            return imgRes
        }
        if (mediaType == LocalSearchType.PANO_HORIZONTAL_180.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_level
            imgRes[1] = -1
            return imgRes
        }
        if (mediaType == LocalSearchType.PANO_VERTICAL_180.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_vertical
            imgRes[1] = -1
            return imgRes
        }
        if (mediaType == LocalSearchType.PANO_WIDE_ANGLE.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_wide_angle
            imgRes[1] = -1
            return imgRes
        }
        if (mediaType == LocalSearchType.PANO_BALL.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_sphericity
            imgRes[1] = -1
            return imgRes
        }
        if (mediaType == LocalSearchType.DELAY_FREE.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_free_delay
            imgRes[1] = -1
            return imgRes
        }
        if (mediaType == LocalSearchType.DELAY_CIRCLE.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_surrounding_delay
            imgRes[1] = -1
            return imgRes
        }
        if (mediaType == LocalSearchType.DELAY_DIRECTIONAL.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_directional_delay
            imgRes[1] = -1
            return imgRes
        }
        if (mediaType == LocalSearchType.DELAY_TRAJECTORY.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_trajectory_delay
            imgRes[1] = -1
            return imgRes
        }
        if (mediaType == LocalSearchType.SHORT_RECESS.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_pull_away
            imgRes[1] = -1
            return imgRes
        }
        if (mediaType == LocalSearchType.SHORT_SKYWARD.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_rocket
            imgRes[1] = -1
            return imgRes
        }
        if (mediaType == LocalSearchType.SHORT_CIRCLE.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_circle
            imgRes[1] = -1
            return imgRes
        }
        if (mediaType == LocalSearchType.SHORT_SCREW.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_spiral
            imgRes[1] = -1
            return imgRes
        }
        if (mediaType == LocalSearchType.SHORT_COMET.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_boomerang
            imgRes[1] = -1
            return imgRes
        }
        if (mediaType == LocalSearchType.SHORT_HITCHCOCK.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_album_dolly_zoom
            imgRes[1] = -1
            return imgRes
        }
        if (mediaType == LocalSearchType.SHORT_SHIFT.mediaTypeCode.toInt()) {
            imgRes[0] = R.mipmap.icon_shift_nor
            imgRes[1] = -1
            return imgRes
        }
        imgRes[0] = -1
        imgRes[1] = -1
        return imgRes
    }

    /**
     * Returns the string resource id of the label for a media type code, or -1 when no code
     * matches, including null. Tests run top to bottom, so the first matching type decides the
     * label.
     */
    fun getMediaType(mediaType: Int?): Int {
        if (mediaType == LocalSearchType.PHOTO_ALL.mediaTypeCode.toInt()) return R.string.Album_Photos
        if (mediaType == LocalSearchType.PANO_ALL.mediaTypeCode.toInt()) return R.string.Pano
        if (mediaType == LocalSearchType.PHOTO_COMMON.mediaTypeCode.toInt()) return R.string.Single
        if (mediaType == LocalSearchType.PHOTO_CONTINUE_SHOT.mediaTypeCode.toInt()) return R.string.Continuous_Shooting
        if (mediaType == LocalSearchType.PHOTO_JPG_DNG.mediaTypeCode.toInt()) return R.string.camera_jpg_dng
        if (mediaType == LocalSearchType.PHOTO_BRK.mediaTypeCode.toInt()) return R.string.BRK
        if (mediaType == LocalSearchType.PHOTO_TIMER.mediaTypeCode.toInt()) return R.string.Interval_Timer
        if (mediaType == LocalSearchType.PHOTO_8K.mediaTypeCode.toInt()) return R.string.Photo_8K
        if (mediaType == LocalSearchType.RECORDING_TAKEPHOTOS.mediaTypeCode.toInt()) return R.string.Video_Screenshot
        if (mediaType == LocalSearchType.VIDEO_ALL.mediaTypeCode.toInt()) return R.string.Album_Video
        if (mediaType == LocalSearchType.DELAY_ALL.mediaTypeCode.toInt()) return R.string.Hyperlapse
        if (mediaType == LocalSearchType.SHORT_ALL.mediaTypeCode.toInt()) return R.string.AI_QuickShots
        if (mediaType == LocalSearchType.VIDEO_COMMON.mediaTypeCode.toInt()) return R.string.Album_Video
        if (mediaType == LocalSearchType.VIDEO_SUPER_NIGHT.mediaTypeCode.toInt()) return R.string.AI_Night_Mode
        if (mediaType == LocalSearchType.VIDEO_SLOW_ACTION.mediaTypeCode.toInt()) return R.string.Slow_Motion
        if (mediaType == LocalSearchType.VIDEO_LOST_WEIGHT.mediaTypeCode.toInt()) return R.string.Weightlessness
        if (mediaType == LocalSearchType.SHORT_LOST_WEIGHT.mediaTypeCode.toInt()) return R.string.Weightlessness
        if (mediaType == LocalSearchType.PANO_HORIZONTAL_180.mediaTypeCode.toInt()) return R.string.Horizontal_180
        if (mediaType == LocalSearchType.PANO_VERTICAL_180.mediaTypeCode.toInt()) return R.string.Vertical
        if (mediaType == LocalSearchType.PANO_WIDE_ANGLE.mediaTypeCode.toInt()) return R.string.Wide_Angle
        if (mediaType == LocalSearchType.PANO_BALL.mediaTypeCode.toInt()) return R.string.Sphere
        if (mediaType == LocalSearchType.DELAY_FREE.mediaTypeCode.toInt()) return R.string.Free
        if (mediaType == LocalSearchType.DELAY_CIRCLE.mediaTypeCode.toInt()) return R.string.Hyperlapse_Circle
        if (mediaType == LocalSearchType.DELAY_DIRECTIONAL.mediaTypeCode.toInt()) return R.string.Course_Lock
        if (mediaType == LocalSearchType.DELAY_TRAJECTORY.mediaTypeCode.toInt()) return R.string.Waypoint
        if (mediaType == LocalSearchType.SHORT_RECESS.mediaTypeCode.toInt()) return R.string.Pull_Away
        if (mediaType == LocalSearchType.SHORT_SKYWARD.mediaTypeCode.toInt()) return R.string.Rocket
        if (mediaType == LocalSearchType.SHORT_CIRCLE.mediaTypeCode.toInt()) return R.string.AI_QuickShots_Circle
        if (mediaType == LocalSearchType.SHORT_SCREW.mediaTypeCode.toInt()) return R.string.Spiral
        if (mediaType == LocalSearchType.SHORT_COMET.mediaTypeCode.toInt()) return R.string.Boomerang
        if (mediaType == LocalSearchType.SHORT_HITCHCOCK.mediaTypeCode.toInt()) return R.string.Dolly_Zoom
        if (mediaType == LocalSearchType.SHORT_SHIFT.mediaTypeCode.toInt()) return R.string.Drift
        if (mediaType == LocalSearchType.FOLLOW_ALL.mediaTypeCode.toInt()) return R.string.AI_Follow
        return -1
    }

    /**
     * Converts protocol items to remote records under the given parent path. Items missing type or
     * timeinfo are skipped; a null filepath is allowed. An item counts as starred only when star
     * equals 1.
     */
    fun fileItemsToRemoteFiles(superRemotePath: String?, fileItems: List<FileItem>): ArrayList<RemoteFileItem> {
        val list = ArrayList<RemoteFileItem>()
        try {
            for (item in fileItems) {
                val type: LocalSearchType? = item.type
                val filepath: String? = item.filepath
                val timeinfo: String? = item.timeinfo
                if (type == null || timeinfo == null) {
                    continue
                }
                val remoteFile = RemoteFileItem(type, filepath, timeinfo, false)
                remoteFile.superRemotePath = superRemotePath
                remoteFile.isStar = item.star == 1
                list.add(remoteFile)
            }
        } catch (e: java.lang.Exception) {
            LogUtil.info(TAG, "Exception:${e.message}")
        }
        return list
    }

    /**
     * Same conversion as the overload above, with the parent path always set to null.
     */
    fun fileItemsToRemoteFiles(fileItems: List<FileItem>): ArrayList<RemoteFileItem> {
        val list = ArrayList<RemoteFileItem>()
        try {
            for (item in fileItems) {
                val type: LocalSearchType? = item.type
                val filepath: String? = item.filepath
                val timeinfo: String? = item.timeinfo
                if (type == null || timeinfo == null) {
                    continue
                }
                val remoteFile = RemoteFileItem(type, filepath, timeinfo, false)
                remoteFile.superRemotePath = null
                remoteFile.isStar = item.star == 1
                list.add(remoteFile)
            }
        } catch (e: java.lang.Exception) {
            LogUtil.info(TAG, "Exception:${e.message}")
        }
        return list
    }

    /**
     * Inserts a header row before the first item and before every item whose day differs from the
     * previous item's. The input must already be sorted, or the same day can get several headers.
     * Example: A(day1), B(day1), C(day2) gives [H, A, B, H, C]; an empty input gives an empty
     * list.
     */
    private fun addDateToLocalFileList(dataZone: List<LocalFileItem>): ArrayList<LocalFileItem> {
        val copyArrayList = ArrayList<LocalFileItem>()
        var lastItem: LocalFileItem? = null
        // The !! below is reached only for index > 0, after lastItem has been set by the previous
        // pass.
        dataZone.forEachIndexed { index, item ->
            if (index == 0 && lastItem == null) {
                copyArrayList.add(LocalFileItem(item.createTime, true))
            } else if (!(item.isSameDay(lastItem!!))) {
                copyArrayList.add(LocalFileItem(item.createTime, true))
            }
            copyArrayList.add(item)
            lastItem = item
        }
        return copyArrayList
    }

    /**
     * 添加小标题
     */
    private fun addDateToRemoteFileList(dataZone: ArrayList<RemoteFileItem>): ArrayList<RemoteFileItem> {
        // Like the local version, but it first sorts the passed list itself newest first, so the
        // caller's list is reordered in place. Header rows carry only the creation time and the
        // header flag, with null type and path.
        val copyArrayList = ArrayList<RemoteFileItem>()
        var lastItem: RemoteFileItem? = null
        dataZone.sortByDescending { it.getCreateTimeFormatLong() }
        dataZone.forEachIndexed { index, item ->
            if (index == 0 && lastItem == null) {
                copyArrayList.add(RemoteFileItem(null, null, item.createTime, true))
            } else if (!(item.isSameDay(lastItem!!))) {
                copyArrayList.add(RemoteFileItem(null, null, item.createTime, true))
            }
            copyArrayList.add(item)
            lastItem = item
        }
        return copyArrayList
    }

    /**
     * Empty input returns early; otherwise each URI goes to the temp-download delete routine one
     * by one, with no user prompt.
     */
    private fun deleteFileUriForAndroid10(fileUri: ArrayList<Uri>) {
        if (fileUri.isEmpty()) {
            return
        }
        fileUri.forEach { uri ->
            LocalFileManager.getInstanceLazy().deleteTempDownload(uri)
        }
    }

    /**
     * 删除文件
     */
    private fun deleteFileUriForAndroid11(
        context: Context,
        fileUri: ArrayList<Uri>,
        intentListener: (IntentSenderRequest?) -> Unit
    ) {
        // The listener is called with null for an empty list, so callers always get exactly one
        // callback.
        if (fileUri.isEmpty()) {
            intentListener.invoke(null)
            return
        }
        val contentResolver: ContentResolver = context.contentResolver
        // MediaStore.createDeleteRequest needs API 30 or later and only builds a system
        // confirmation request; the files are deleted only after the caller launches it and the
        // user accepts.
        val intentSender = MediaStore.createDeleteRequest(contentResolver, fileUri).intentSender
        val intentSenderRequest = IntentSenderRequest.Builder(intentSender).build()
        intentListener.invoke(intentSenderRequest)
    }

    /**
     * Sums getDownloadLen across every list passed, treating null lengths as 0, and is true only
     * when the total is strictly above 524,288,000 bytes.
     */
    fun isOver500M(vararg list: List<RemoteFileItem>): Boolean {
        return list.sumOf {
            it.sumOf { item->
                item.getDownloadLen()?:0L
            }
        } > 500*1024*1024
    }

    /**
     * Estimates what is left to download, total minus already downloaded, plus the new selection.
     * Example: total 400 MiB, downloaded 100 MiB and selection 250 MiB give 550 MiB, which is over
     * the limit.
     */
    fun isOver500M(downloadedBytes:Long, downloadList: List<RemoteFileItem>,selectList:List<RemoteFileItem>): Boolean {
        val selectSize = selectList.sumOf {
            it.getDownloadLen()?:0L
        }
        val totalLen = getTotalLen(downloadList)
        val diff = totalLen - downloadedBytes + selectSize
        return diff > 500*1024*1024
    }

    //计算总的长度
    fun getTotalLen(downloadList: List<RemoteFileItem>): Long {
        // Null lengths count as 0, so an empty list gives 0.
        return downloadList.sumOf { it.getDownloadLen() ?: 0L }
    }

    /**
     * 删除文件 for android10
     */
    fun deleteFilesAndroid10(context: Context, localFiles: ArrayList<LocalFileItem>) {
        // Collects MediaStore content URIs for the given records and deletes them without a
        // prompt. Records with no local path are skipped, as are records for which no content URI
        // is found.
        val fileUri = ArrayList<Uri>()
        localFiles.forEach { file ->
            val localAbsPath = file.localAbsPath ?: return@forEach
            val filePath = File(localAbsPath)
            val mediaContentUri =
                LocalUtil.getMediaContentUri(localAbsPath, file.isVideo, file.filesize ?: (filePath.run {
                    if (!exists()) {
                        null
                    } else {
                        length()
                    }
                }))
            if (mediaContentUri != null) {
                fileUri.add(mediaContentUri)
            }
        }
        deleteFileUriForAndroid10(fileUri)
    }

    /**
     * 删除文件 for android11+
     */
    fun deleteFilesAndroid11(
        context: Context,
        localFiles: ArrayList<LocalFileItem>,
        intentListener: (IntentSenderRequest?) -> Unit
    ) {
        // Builds the same URI list as deleteFilesAndroid10, then hands it to the system delete
        // request, whose IntentSenderRequest reaches the caller through intentListener.
        val fileUri = ArrayList<Uri>()
        localFiles.forEach { file ->
            val localAbsPath = file.localAbsPath ?: return@forEach
            val filePath = File(localAbsPath)
            val mediaContentUri =
                LocalUtil.getMediaContentUri(localAbsPath, file.isVideo, file.filesize ?: (filePath.run {
                    if (!exists()) {
                        null
                    } else {
                        length()
                    }
                }))
            if (mediaContentUri != null) {
                fileUri.add(mediaContentUri)
            }
        }
        deleteFileUriForAndroid11(context, fileUri, intentListener)
    }

    /**
     * Builds a local record from the remote attributes, reading the last-modified time and size
     * from the file at path.
     */
    fun remoteFileAttrToLocalFile(remoteFile: RemoteFileItem, path: String): LocalFileItem {
        return newLocalFile(remoteFile, File(path))
    }

    fun getLocalFilesWithoutDate(localFiles: ArrayList<LocalFileItem>?): ArrayList<LocalFileItem>? {
        // Returns a new list without header rows; a null input gives null, and the passed list is
        // left unchanged.
        return localFiles?.filter {
            !it.isDateHead
        }?.run {
            java.util.ArrayList(this)
        }
    }

    fun getRemoteFilesWithoutDate(remoteFiles: ArrayList<RemoteFileItem>?): ArrayList<RemoteFileItem>? {
        return remoteFiles?.filter {
            !it.isDateHead
        }?.run {
            java.util.ArrayList(this)
        }
    }

    fun getPositionOfLocalFileList(
        localFiles: ArrayList<LocalFileItem>,
        item: LocalFileItem
    ): Int? {
        // Returns the first index whose item isSameFile the given one, or null. Indexes count
        // header rows too when the list contains them.
        localFiles.forEachIndexed { index, file ->
            if (file.isSameFile(item)) {
                return index
            }

        }
        return null
    }

    fun getPositionOfRemoteFileList(
        remoteFiles: ArrayList<RemoteFileItem>,
        item: RemoteFileItem
    ): Int? {
        // Same search as the local version: first match by isSameFile, or null when nothing
        // matches.
        remoteFiles.forEachIndexed { index, file ->
            if (file.isSameFile(item)) {
                return index
            }
        }
        return null
    }

    /**
     * 更新本地收藏列表
     */
    fun updateLocalCollectList(
        oldList: ArrayList<LocalFileItem>,
        newList: ArrayList<LocalFileItem>
    ) {
        // Merges newList into oldList. A matching old entry is replaced by the new one, and others
        // are appended. Then only starred non-header items are kept, sorted newest first by
        // createTime, given date headers and written back into oldList. New items that are not
        // starred are dropped. Two equal items in newList that are absent from oldList are both
        // appended.
        val addToList = ArrayList<LocalFileItem>()
        newList.forEach { newFile ->
            var isExist = false
            for (i in 0 until oldList.size) {
                val localFile = oldList[i]
                if (newFile.isSameFile(localFile)) {
                    oldList[i] = newFile
                    isExist = true
                    break
                }
            }
            if (!isExist) {
                addToList.add(newFile)
            }
        }
        oldList.addAll(addToList)
        //筛选收藏项并去除日期小标题
        val dataZone = oldList.filter {
            it.isStar && !it.isDateHead
        }.run {
            java.util.ArrayList(this)
        }
        //排序
        dataZone.sortByDescending { it.createTime }
        //添加小标题
        val addDateZone = addDateToLocalFileList(dataZone)
        // The caller's list object is reused and refilled, so callers keep their reference while
        // the contents are replaced.
        oldList.clear()
        oldList.addAll(addDateZone)
    }

    /**
     * 更新远程收藏列表
     */
    fun updateRemoteCollectList(
        oldList: ArrayList<RemoteFileItem>,
        newList: ArrayList<RemoteFileItem>
    ) {
        // Same merge, star filter and rebuild as updateLocalCollectList, using the formatted-long
        // creation time as the sort key.
        val addToList = ArrayList<RemoteFileItem>()
        newList.forEach { newFile ->
            var isExist = false
            for (i in 0 until oldList.size) {
                val localFile = oldList[i]
                if (newFile.isSameFile(localFile)) {
                    oldList[i] = newFile
                    isExist = true
                    break
                }
            }
            if (!isExist) {
                addToList.add(newFile)
            }
        }
        oldList.addAll(addToList)
        //筛选收藏项并去除日期小标题
        val dataZone = oldList.filter {
            it.isStar && !it.isDateHead
        }.run {
            java.util.ArrayList(this)
        }
        //排序
        dataZone.sortByDescending { it.getCreateTimeFormatLong() }
        //添加小标题
        val addDateZone = addDateToRemoteFileList(dataZone)
        oldList.clear()
        oldList.addAll(addDateZone)
    }


    /**
     * 去除dst中已删除的文件 for local
     */
    fun deleteLocalFilesFromList(
        deleteFiles: ArrayList<LocalFileItem>,
        destList: ArrayList<LocalFileItem>
    ): ArrayList<LocalFileItem> {
        //去除日期小标题
        val noDataZone = destList.filter {
            // Removes header rows and every item that isSameFile any entry of deleteFiles, at n*m
            // comparisons. The survivors are then sorted and re-headed into a fresh list, so
            // destList itself is not modified.
            !it.isDateHead
        }.filter {
            val delFileUri = it
            val isDel = deleteFiles.any { delFile ->
                delFileUri.isSameFile(delFile)
            }
            !isDel
        }.run {
            java.util.ArrayList(this)
        }
        //添加小标题
        val result = ArrayList<LocalFileItem>()
        sortAndAddToLocalListWithDate(result, noDataZone)
        return result
    }

    /**
     * 去除dst中已删除的文件 for remote
     */
    fun deleteRemoteFilesFromList(
        deleteFiles: ArrayList<RemoteFileItem>,
        destList: ArrayList<RemoteFileItem>
    ): ArrayList<RemoteFileItem> {
        //去除日期小标题
        val noDataZone = destList.filter {
            // Remote counterpart of deleteLocalFilesFromList with the same header removal and
            // isSameFile matching.
            !it.isDateHead
        }.filter {
            val delFileUri = it
            val isDel = deleteFiles.any { delFile ->
                delFileUri.isSameFile(delFile)
            }
            !isDel
        }.run {
            java.util.ArrayList(this)
        }
        //添加小标题
        val result = ArrayList<RemoteFileItem>()
        sortAndAddToRemoteListWithDate(result, noDataZone)
        return result
    }

    /**
     * 去除dst中已删除的文件
     */
    fun deleteRemoteFileFromList(
        deleteItem: RemoteFileItem,
        destList: ArrayList<RemoteFileItem>
    ): ArrayList<RemoteFileItem> {
        //去除日期小标题
        val noDataZone = destList.filter {
            // Removes every entry matching the single item, not just the first one, before
            // rebuilding with headers.
            !it.isDateHead
        }.filter {
            !(it.isSameFile(deleteItem))
        }.run {
            java.util.ArrayList(this)
        }
        //添加小标题
        val result = ArrayList<RemoteFileItem>()
        sortAndAddToRemoteListWithDate(result, noDataZone)
        return result
    }

    /**
     * 排序并添加本地日期小标题
     */
    fun sortAndAddToLocalListWithDate(
        destList: ArrayList<LocalFileItem>,
        srcList: ArrayList<LocalFileItem>
    ) {
        // Appends only the source items that are not already in destList. Existing entries keep
        // their old version, unlike the update methods, which replace them. Duplicates inside
        // srcList are all appended because they are checked only against destList. No star filter
        // is applied here.
        val addToList = ArrayList<LocalFileItem>()
        srcList.forEach { newFile ->
            var isExist = false
            for (i in 0 until destList.size) {
                val localFile = destList[i]
                if (newFile.isSameFile(localFile)) {
                    isExist = true
                    break
                }
            }
            if (!isExist) {
                addToList.add(newFile)
            }
        }
        destList.addAll(addToList)
        //去除日期小标题
        val dataZone = destList.filter {
            !it.isDateHead
        }.run {
            java.util.ArrayList(this)
        }
        //排序
        dataZone.sortByDescending { it.createTimeFormatLong }
        //添加小标题
        val addDateZone = addDateToLocalFileList(dataZone)
        destList.clear()
        destList.addAll(addDateZone)
    }

    /**
     * 排序并添加远程日期小标题
     */
    fun sortAndAddToRemoteListWithDate(
        destList: ArrayList<RemoteFileItem>,
        newList: ArrayList<RemoteFileItem>
    ) {
        // Same dedup-by-destList merge as the local version; sorting is left to
        // addDateToRemoteFileList, which sorts the filtered copy before inserting headers.
        val addToList = ArrayList<RemoteFileItem>()
        newList.forEach { newFile ->
            var isExist = false
            for (i in 0 until destList.size) {
                val localFile = destList[i]
                if (newFile.isSameFile(localFile)) {
                    isExist = true
                    break
                }
            }
            if (!isExist) {
                addToList.add(newFile)
            }
        }
        destList.addAll(addToList)
        //去除日期小标题
        val dataZone = destList.filter {
            !it.isDateHead
        }.run {
            java.util.ArrayList(this)
        }
        //排序并添加小标题
        val addDateZone = addDateToRemoteFileList(dataZone)
        destList.clear()
        destList.addAll(addDateZone)
    }

    fun getVideoCodecName(codec: String): String {
        // Locale.ROOT keeps the upper-casing independent of the device language. Unknown codecs
        // are returned upper-cased, so "vp9" gives "VP9". Known codecs need a non-null app
        // context, or the !! below throws.
        val upperCodec = codec.uppercase(Locale.ROOT)
        return when (upperCodec) {
            "AVC", "H264", "H.264" -> FeatureFlags.getAppContext()!!.getString(R.string.fpv_encode_format_h264)
            "HEVC", "H265", "H.265" -> FeatureFlags.getAppContext()!!.getString(R.string.fpv_encode_format_h265)
            else -> upperCodec
        }
    }
}
