/*
 * Reads and writes metadata of local gallery media files: EXIF tags of photos through
 * ExifInterface, and size, duration, frame rate, codec and a custom type byte of MP4 videos
 * through MediaMetadataRetriever, MediaExtractor and a manual walk over top-level MP4 boxes. The
 * retriever methods fill LocalFileItem or BallDetailInfo objects in place. For sizes they fall
 * back from EXIF values to a bounds-only bitmap decode. For the media type they fall back from the
 * EXIF MakerNote to an external helper and finally to PHOTO_COMMON. The write methods go the other
 * way, storing an item's fields into the file's EXIF so a later retrieverPicMetadata call can
 * rebuild them: MakerNote carries the media type as a decimal string, TAG_MODEL marks edited
 * pictures and TAG_ARTIST holds the old name. Most methods catch their own failures, log them
 * under TAG and return a partly filled or unchanged item instead of throwing.
 */
package com.drasano.gallery.remote.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.exifinterface.media.ExifInterface
import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.torrelin.protocol.data.bean.BallDetailInfo
import com.drasano.gallery.bean.RemoteFileItem
import java.io.File
import java.io.IOException
import java.util.regex.Pattern
import unnamed.FeatureFlags
import unnamed.LocalSearchType
import unnamed.NumberUtils
import unnamed.TimeFormatter

/**
 * Holds only constants, so every result depends on the arguments and the file contents, and
 * nothing is cached between calls.
 */
object MediaRetrieverHelper {

    private const val TAG = "MediaRetrieverHelper"

    //白平衡色温信息
    private const val WHITE_BALANCE_CCT_KEY = "WhiteBalanceCCT"
    /**
     * Four-character MP4 box type that carries the custom media-type byte; readMp4ReaderType and
     * getMp4ReaderType compare it with each top-level box's type field and read the first byte of
     * that box's payload as a LocalSearchType code.
     */
    private const val CUSTOM_TAGS = "ptmt"
    /**
     * Serves two purposes: a comment field is accepted only if it contains this text, and the same
     * text is inserted into the WhiteBalanceCCT regex, so changing it changes both the lookup and
     * the pattern.
     */
    private const val XMP_NAMESPACE = "drone-Potensic"

    /**
     * Rounds the video duration in seconds for retrieverVideoMetadata, which multiplies the result
     * back by 1000, so filetime stays a whole number of seconds expressed in milliseconds.
     */
    private fun ceilValue(value: Float): Long {
        return NumberUtils.ceil(value)
    }

    /**
     * Formats the absolute value of decimal degrees as a degrees-minutes-seconds string that
     * handleLatLngDMS can split; the hemisphere is kept separately in the Ref fields.
     */
    private fun toDMSString(value: Double): String {
        val abs = Math.abs(value)
        val degrees = abs.toInt()
        val minutesFull = (abs - degrees) * 60
        val minutes = minutesFull.toInt()
        val seconds = (minutesFull - minutes) * 60
        return "$degrees°$minutes'$seconds\""
    }


    /**
     * 获取球形相机图片维度信息
     */
    private fun getBallImageDimensions(file: File, filesize: String, result: (String, Int, Int) -> Unit) {
        // runCatching swallows any failure, including a missing or unreadable file, so the
        // callback may never run and the caller gets no signal that no size was found.
        runCatching {
            if (file.exists()) {
                // 获取图片尺寸信息
                val options = BitmapFactory.Options().apply {
                    // inJustDecodeBounds makes the decoder parse only the header and fill outWidth
                    // and outHeight without allocating pixel memory, so large panoramas are
                    // measured cheaply.
                    inJustDecodeBounds = true
                }
                file.inputStream().use { fis ->
                    BitmapFactory.decodeStream(fis, null, options)
                }
                val width = options.outWidth
                val height = options.outHeight
                // The decoder leaves the out sizes non-positive when it cannot parse the stream,
                // so the callback fires only for a real size; filesize is passed through unchanged
                // from the caller.
                if (width > 0 && height > 0) {
                    result.invoke(filesize, width, height)
                }
            }
        }
    }

    /**
     * 获取图片维度信息
     */
    private fun getImageDimensions(ballData: BallDetailInfo?, file: File) {
        // Same bounds-only decode as getBallImageDimensions, but the result goes into ballData;
        // with a null ballData the file is still decoded and the sizes are discarded.
        runCatching {
            if (file.exists()) {
                // 获取图片尺寸信息
                val options = BitmapFactory.Options().apply {
                    inJustDecodeBounds = true
                }
                file.inputStream().use { fis ->
                    BitmapFactory.decodeStream(fis, null, options)
                }
                val width = options.outWidth
                val height = options.outHeight
                if (width > 0 && height > 0) {
                    ballData?.width = width
                    ballData?.height = height
                }
            }
        }
    }

    /**
     * 获取本地图片维度信息
     */
    private fun getLocalImageDimensions(localItem: LocalFileItem, file: File) {
        // Bounds-only fallback for retrieverPicWidthHeightMetadata; width, height and ratio are
        // written only when both decoded sides are positive, so a failed decode leaves all three
        // as they were.
        runCatching {
            if (file.exists()) {
                // 获取图片尺寸信息
                val options = BitmapFactory.Options().apply {
                    inJustDecodeBounds = true
                }
                file.inputStream().use { fis ->
                    BitmapFactory.decodeStream(fis, null, options)
                }
                val width = options.outWidth
                val height = options.outHeight
                if (width > 0 && height > 0) {
                    localItem.width = width
                    localItem.height = height
                    // The ratio is derived from the width and height just stored, through
                    // MediaFileUtils.getSizeRatio with the application context taken from
                    // FeatureFlags.
                    localItem.ratio = MediaFileUtils.getSizeRatio(FeatureFlags.appContext, localItem.width, localItem.height)
                }
            }
        }
    }

    /**
     * 获取视频编码格式
     *
     * @param filePath 视频文件路径
     * @return 视频编码格式，如"hevc"、"avc"等，未知则返回"Unknown"
     */
    private fun getVideoCodec(filePath: String): String {
        // Returns the mime subtype of the first track whose mime starts with "video/". A
        // "video/hevc" track yields "hevc" and a "video/avc" track yields "avc". If setDataSource
        // fails with IOException or the file has no video track, the default "Unknown" is
        // returned.
        val extractor = MediaExtractor()
        var codecType = "Unknown"
        try {
            extractor.setDataSource(filePath)
            // 遍历所有轨道
            for (i in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(i)
                val mime = format.getString(MediaFormat.KEY_MIME)
                // 判断是否为视频轨道
                if (mime?.startsWith("video/") == true) {
                    codecType = mime.replace("video/", "")
                    // Stops at the first video track, so a file with several video tracks reports
                    // only the first one's codec.
                    break
                }
            }
        } catch (e: IOException) {
            LogUtil.infoWithTag(TAG,"Error getting video codec e:${e.message} filePath:$filePath")
        } finally {
            try {
                // Released in finally so the extractor's native resources are freed on both the
                // success path and the IOException path.
                extractor.release()
            } catch (e: IOException) {
                LogUtil.infoWithTag(TAG,"Error getting video codec e:${e.message} filePath:$filePath")
            }
        }
        return codecType
    }

    /**
     * 从文件中读取 CustomTags 信息
     * 盒子类型为："ptmt"
     */
    private fun readMp4ReaderType(filePath: String, result: ((ByteArray) -> Unit)? = null) {
        // Walks top-level boxes of the ISO base media format: each box starts with a 32-bit size
        // and a 4-character type, and a size of 1 means a 64-bit size follows. The payload of the
        // first CUSTOM_TAGS box is handed to result. If no such box exists, result is never
        // called.
        val file = File(filePath)
        val reader = BinaryFileReader(file.inputStream())
        try {
            val fileSize = reader.available()
            // The loop ends at end of data, at the first matching box, or at the first size
            // outside 8..Int.MAX_VALUE. That range check also covers size 0, which means the box
            // runs to the end of the file.
            while (reader.position() < fileSize) {
                val boxSize = reader.getUInt32()
                val boxType = reader.getString(4)
                val is64 = (boxSize == 1L)
                val trueBoxSize = if (is64) reader.getInt64() else boxSize
                // A size below 8 cannot even hold the header, and a size above Int.MAX_VALUE
                // cannot become a byte-array length, so both stop the walk instead of skipping a
                // wrong amount.
                if (trueBoxSize > Int.MAX_VALUE || trueBoxSize < 8) break
                // 匹配自定义标签
                if (boxType == CUSTOM_TAGS) {
                    // The payload length is the box size minus the 8-byte header; a 12-byte box
                    // yields 4 bytes.
                    result?.invoke(reader.getByteArray(trueBoxSize.toInt() - 8))
                    break
                } else {
                    // 跳过本盒子
                    if (is64) {
                        // A 64-bit box has a 16-byte header (size, type and 8-byte large size),
                        // all of it already consumed, so the rest to skip is the size minus 16; a
                        // 4096-byte box skips 4080 bytes.
                        if (trueBoxSize < 16) break
                        reader.skip(trueBoxSize - 16)
                    } else {
                        // Only the 8-byte header has been read, so skipping the size minus 8
                        // leaves the reader at the next box's header.
                        reader.skip(trueBoxSize - 8)
                    }
                }
            }
        }catch (e: Exception){
            LogUtil.infoWithTag(TAG,"异常:${e.message} ${e.cause} filePath:$filePath")
        }finally {
            // Closing in finally releases the stream whether the walk matched, broke off or threw.
            reader.close()
        }
    }

    /**
     * 解析视频类型
     */
    fun getMp4ReaderType(filePath: String): Int {
        // Same box walk as readMp4ReaderType, but turns the first payload byte straight into a
        // media type. The VIDEO_COMMON default is returned when there is no CUSTOM_TAGS box, the
        // payload is empty, the byte is not a known code, the code is 0, or parsing throws.
        var mediaType = LocalSearchType.VIDEO_COMMON.code
        val file = File(filePath)
        val reader = BinaryFileReader(file.inputStream())
        try {
            val fileSize = reader.available()
            while (reader.position() < fileSize) {
                val boxSize = reader.getUInt32()
                val boxType = reader.getString(4)
                val is64 = (boxSize == 1L)
                val trueBoxSize = if (is64) reader.getInt64() else boxSize
                if (trueBoxSize > Int.MAX_VALUE || trueBoxSize < 8) break
                // 匹配自定义标签
                if (boxType == CUSTOM_TAGS) {
                    val byteArray = reader.getByteArray(trueBoxSize.toInt() - 8)
                    if (byteArray.isNotEmpty()) {
                        // Only byte 0 of the payload is used; fromCode returns null for a byte it
                        // does not recognise, and a recognised code of 0 is ignored too, so
                        // neither case overrides the default.
                        val searchType = LocalSearchType.fromCode(byteArray[0])
                        if (searchType != null && searchType.code.toInt() != 0) {
                            mediaType = searchType.code
                        }
                    }
                    break
                } else {
                    // 跳过本盒子
                    if (is64) {
                        if (trueBoxSize < 16) break
                        reader.skip(trueBoxSize - 16)
                    } else {
                        reader.skip(trueBoxSize - 8)
                    }
                }
            }
            // Returned from inside try, so the finally block still closes the reader before the
            // value leaves.
            return mediaType.toInt()
        }catch (e: Exception){
            LogUtil.infoWithTag(TAG,"异常:${e.message} ${e.cause} filePath:$filePath")
            return mediaType.toInt()
        }finally {
            reader.close()
        }
    }

    /**
     * 获取照片所在色温
     */
    fun getPicWBcct(localItem: LocalFileItem) {
        // Looks for the WhiteBalanceCCT value in three EXIF text fields and stores it in
        // localItem.wb_cct. If no field contains XMP_NAMESPACE or the tag is absent, wb_cct is
        // left untouched. localAbsPath must be non-null.
        try {
            val exif= ExifInterface(localItem.localAbsPath!!)
            var userComment = exif.getAttribute(ExifInterface.TAG_USER_COMMENT)
            // 如果UserComment为空或未包含我们的标记，再尝试ImageDescription
            if (userComment == null || !userComment.contains(XMP_NAMESPACE)) {
                userComment = exif.getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION)
            }
            // 最后尝试Description
            if (userComment == null || !userComment.contains(XMP_NAMESPACE)) {
                userComment = exif.getAttribute("Description")
            }
            // 如果找到了包含我们命名空间的数据
            if (userComment != null && userComment.contains(XMP_NAMESPACE)) {
                // Matches an element named by namespace and key with only digits between the tags.
                // With a namespace N, "<N:WhiteBalanceCCT>5600</N:WhiteBalanceCCT>" yields group 1
                // = "5600", so wb_cct becomes 5600. Non-digit content does not match.
                val tagPattern = "<$XMP_NAMESPACE:$WHITE_BALANCE_CCT_KEY>(\\d+)</$XMP_NAMESPACE:$WHITE_BALANCE_CCT_KEY>"
                val pattern = Pattern.compile(tagPattern)
                val matcher = pattern.matcher(userComment)
                if (matcher.find()) {
                    localItem.wb_cct = matcher.group(1)?.toInt()
                    return
                }
            }
        }catch (e : IOException){
            LogUtil.infoWithTag(TAG,"尝试使用ExifInterface 获取照片白平衡数据失败: ${e.message} path:${localItem.localAbsPath}")
        }
    }

    /**
     * 获取视频缩略图
     * @param context 上下文
     * @param videoPath 视频文件路径
     * @return 视频缩略图，如果获取失败返回null
     */
    fun getVideoThumbnail(context: Context, videoPath: String): Bitmap? {
        // Loads the video and returns one frame, or null when setDataSource or frame extraction
        // throws; the retriever is released in every case.
        val retriever = MediaMetadataRetriever()
        var thumbnail: Bitmap? = null
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10.0 (API 29)及以上版本，支持Content URI或File路径
                retriever.setDataSource(context, Uri.parse(videoPath))
            } else {
                // Android 10.0以下版本，仅支持File路径
                retriever.setDataSource(videoPath)
            }
            // 获取一帧作为缩略图
            // OPTION_CLOSEST_SYNC: 获取最近的关键帧，速度较快
            // OPTION_CLOSEST: 获取最精确的帧，速度较慢
            thumbnail = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                // Android 8.1 (API 27)及以上版本，可直接获取指定大小的缩略图
                retriever.getScaledFrameAtTime(
                    -1,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
                    100, // 宽度，单位像素
                    100  // 高度，单位像素
                )
            } else {
                // Android 8.1以下版本，获取原始大小缩略图
                retriever.frameAtTime
            }
        } catch (e: Exception) {
            // Any exception from the retriever leaves thumbnail null, and that null is returned.
            LogUtil.infoWithTag(TAG, "获取视频缩略图失败: ${e.message} videoPath:$videoPath")
        }finally {
            try {
                retriever.release()
            }catch (e: IOException){
                LogUtil.infoWithTag(TAG, "获取视频缩略图失败: ${e.message} videoPath:$videoPath")
            }
        }
        return thumbnail
    }

    /**
     * 获取视频指定大小的缩略图
     *
     * @param context 上下文
     * @param path 视频文件路径
     * @param w 缩略图宽度
     * @param h 缩略图高度
     * @return 视频缩略图，如果获取失败返回null
     */
    fun getVideoThumbnailScaled(context: Context, path: String, w: Int?, h: Int?,compress: Float = 1f): Bitmap? {
        // When both sizes are given, returns a frame scaled to w and h times compress: w = 400, h
        // = 300 and compress = 0.5 ask for 200×150. If either size is null, it delegates to
        // getVideoThumbnail with its fixed 100×100 bound. Any failure returns null.
        try {
            // Both dimensions must be present; a single null falls back to the fixed-size variant
            // rather than guessing the other side.
            if (w == null || h == null){
                return getVideoThumbnail(context, path)
            }
            // The inner try logs retriever errors and releases the retriever; the outer catch
            // covers anything else thrown in the block. Scaled sizes are truncated by toInt, so
            // 333 × 0.5 = 166.5 becomes 166.
            val retriever = MediaMetadataRetriever()
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Android 10.0 (API 29)及以上版本，支持Content URI或File路径
                    retriever.setDataSource(context, Uri.parse(path))
                } else {
                    // Android 10.0以下版本，仅支持File路径
                    retriever.setDataSource(path)
                }
                // 获取指定大小的缩略图
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    // Android 8.1 (API 27)及以上版本，可直接获取指定大小的缩略图
                    return retriever.getScaledFrameAtTime(
                        -1,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
                        (w*compress).toInt(), // 指定宽度
                        (h*compress).toInt()  // 指定高度
                    )
                }else {
                    // Android 8.1以下版本，获取原始大小缩略图
                    return retriever.frameAtTime
                }
            } catch (e: Exception) {
                LogUtil.infoWithTag(TAG, "获取视频缩略图失败: ${e.message}")
            }finally {
                try {
                    // release runs in finally even after a return inside try, so the bitmap
                    // reaches the caller only after the retriever is freed.
                    retriever.release()
                }catch (e: IOException){
                    LogUtil.infoWithTag(TAG, "获取视频缩略图失败 e:${e.message} path:$path")
                }
            }
        }catch (e: Exception){
            LogUtil.infoWithTag(TAG, "获取缩略图失败 path:$path")
        }
        // Reached only after an exception was caught, since every successful path returns earlier.
        return null
    }

    /**
     * 经纬度度分秒转换
     */
    fun handleLatLngDMS(dms: String?): FloatArray {
        // Splits a degrees-minutes-seconds string into [degrees, minutes, seconds]. For "22° 30'
        // 15.5\"" the spaces are removed and the text is split on the degree sign into "22" and
        // "30'15.5\"". That is split on the apostrophe into "30" and "15.5\"", and the last
        // character is cut, giving [22.0, 30.0, 15.5].
        if (dms == null) return FloatArray(0)

        try {
            val parts = dms.replace(" ", "").split("°")
            // Input without exactly one degree sign yields an empty array; a plain decimal such as
            // "22.5" ends here. Callers check size >= 3 before reading.
            if (parts .size != 2) return FloatArray(0)

            val degrees = parts[0].toFloat()
            val minuteParts = parts[1].split("'")
            if (minuteParts.size != 2) return FloatArray(0)

            val minutes = minuteParts[0].toFloat()

            // 去除秒部分的最后一个字符
            val secondPart = minuteParts[1].substring(0, minuteParts[1].length - 1)
            val seconds = secondPart.toFloat()

            return floatArrayOf(degrees, minutes, seconds)
        } catch (e: Exception) {
            e.printStackTrace()
            return FloatArray(0)
        }
    }

    /**
     * 根据照片是否是编辑状态
     */
    fun isLocalEditState(path: String): Boolean {
        // Returns true only when the file exists and its EXIF TAG_MODEL equals the edited marker
        // that writeLocalPictureFile stores when isEdit is true. A missing file, an empty model or
        // any exception gives false.
        try {
            val file = File(path)
            if (file.exists()) {
                // 尝试使用ExifInterface
                val exif = ExifInterface(file.absolutePath)
                // 获取Model数据
                val model = exif.getAttribute(ExifInterface.TAG_MODEL)
                if (!TextUtils.isEmpty(model)) {
                    if (model.equals("atom2_edited")) {
                        // 编辑状态
                        return true
                    }
                }
                return false
            }
            return false
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * 获取球形相机照片宽高信息
     */
    fun retrieverBallInfoMetadata(path: String,result: (String, Int, Int) -> Unit){
        // Reports file size and pixel size of a spherical-camera photo through result. EXIF width
        // and length are tried first; a missing or non-positive value, or any thrown error,
        // switches to the bounds-only decode in getBallImageDimensions. If the file does not
        // exist, the callback is never invoked.
        val file = File(path)
        //文件大小
        val filesize = file.length().toString()
        try {
            if (file.exists()) {
                val exif = ExifInterface(path)
                var width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0)
                var height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0)
                // 如果通过EXIF无法获取到尺寸(宽,高)的话，就通过文件流的方式解析
                if (width <= 0 || height <= 0) {
                    getBallImageDimensions(file, filesize,result)
                    // Returns here so the callback is not also invoked with the zero EXIF sizes.
                    return
                }
                result.invoke(filesize, width, height)
            }
        } catch (e: Throwable) {
            getBallImageDimensions(file, filesize,result)
        }
    }

    /**
     * Reads the EXIF MakerNote text, where the write methods store the media type as a decimal
     * string, and lets ExifUtils.convertMaker map it together with mainMode. Returns null if the
     * file is missing or reading throws.
     */
    fun retrieverMediaTypeMetadata(path: String, mainMode: Int): Int? {
        try {
            val file = File(path)
            if (file.exists()) {
                val exif = ExifInterface(file.absolutePath)
                val model = exif.getAttribute(ExifInterface.TAG_MAKER_NOTE)
                return ExifUtils.convertMaker(model, mainMode)
            }
            return null
        }catch (e: Throwable){
            // 捕获所有异常
            LogUtil.infoWithTag(TAG,"解析媒体类型失败: ${e.message}")
            return null
        }
    }

    /**
     * 获取照片宽高
     */
    fun retrieverPhotoInfoMetadata(ballData: BallDetailInfo?,path: String){
        // Fills filesize, width and height of ballData from the photo at path, using EXIF sizes
        // first and the bounds-only decode when they are non-positive or reading throws. With a
        // null ballData the work is done and discarded; with a missing file nothing is set.
        val file = File(path)
        try {
            if (file.exists()) {
                // filesize is set before EXIF parsing, so it survives when the EXIF step throws
                // and the fallback runs.
                ballData?.filesize = file.length().toString()
                val exif = ExifInterface(path)
                var width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0)
                var height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0)
                // 如果通过EXIF无法获取到尺寸(宽,高)的话，就通过文件流的方式解析
                if (width <= 0 || height <= 0) {
                    getImageDimensions(ballData, file)
                    return
                }
                ballData?.width = width
                ballData?.height = height
            }
        } catch (e: Throwable) {
            getImageDimensions(ballData, file)
        }
    }

    /**
     * 解析图片元数据
     */
    fun retrieverPicMetadata(localItem: LocalFileItem): LocalFileItem {
        // Fills a LocalFileItem's photo fields from EXIF, mutating and returning the same
        // instance. Each field has its own try, so one bad tag loses only that field, and the
        // outer catch logs a null path or other error and returns the item as it stands. Order
        // matters: width and height must be final before ratio, and DateTime is read before the
        // DateTimeOriginal fallback.
        try {
            val path = localItem.localAbsPath!!
            val file = File(path)
            if (!file.exists()) return localItem
            // If ExifInterface cannot open the file, the item is returned without any change.
            val exif = try {
                ExifInterface(file.absolutePath)
            } catch (e: IOException) {
                LogUtil.infoWithTag(TAG,"创建ExifInterface失败: ${e.message}")
                return localItem
            }
            // 地理位置(经纬度)
            val latLng = exif.getLatLong()
            // getLatLong gives decimal degrees, and the hemisphere letter comes from the sign, so
            // -33.9 gives "S". The degree, minute and second fields are set only when
            // handleLatLngDMS yields three values.
            if (latLng != null && latLng.size >= 2) {
                val lat = latLng[0]
                val lng = latLng[1]
                // 经纬度度分秒转换
                val latDMS = handleLatLngDMS(toDMSString(lat))
                val lngDMS = handleLatLngDMS(toDMSString(lng))
                // 纬度信息
                localItem.latitudeRef = if (lat >= 0) "N" else "S"
                if (latDMS.size >= 3) {
                    localItem.latitude = latDMS[0]
                    localItem.latitude_min = latDMS[1]
                    localItem.latitude_sec = latDMS[2]
                }
                // 经度信息
                localItem.longitudeRef = if (lng >= 0) "E" else "W"
                if (lngDMS.size >= 3) {
                    localItem.longitude = lngDMS[0]
                    localItem.longitude_min = lngDMS[1]
                    localItem.longitude_sec = lngDMS[2]
                }
            }
            // 海拔(高度)
            if (exif.hasAttribute(ExifInterface.TAG_GPS_ALTITUDE)) {
                try {
                    localItem.altitude = exif.getAltitude(0.0)
                } catch (e: NumberFormatException) {
                    LogUtil.infoWithTag(TAG,"解析海拔高度失败: ${e.message}")
                }
            }
            // 相机型号
            val model = exif.getAttribute(ExifInterface.TAG_MODEL)
            val make = exif.getAttribute(ExifInterface.TAG_MAKE)
            // An edited photo carries the edited marker in TAG_MODEL, so makermodel takes only the
            // make and isEdit is set. Otherwise make and model are joined with a space, so make
            // "A" and model "B" give "A B"; when make is empty, the model alone is used.
            if(!TextUtils.isEmpty(model)) {
                if(model.equals("atom2_edited")){
                    localItem.makermodel = make
                    localItem.isEdit = true
                }else{
                    localItem.makermodel = if (!TextUtils.isEmpty(make)) "$make $model" else model
                }
            } else {
                localItem.makermodel = if (!TextUtils.isEmpty(make)) make else ""
            }
            // For edited photos TAG_ARTIST holds the name the write methods stored from oldName,
            // so it is read back only when isEdit was set above.
            if(localItem.isEdit){
                if(!TextUtils.isEmpty(exif.getAttribute(ExifInterface.TAG_ARTIST))){
                    localItem.oldName = exif.getAttribute(ExifInterface.TAG_ARTIST)
                }
            }
            // 拍摄时间
            if (!TextUtils.isEmpty(exif.getAttribute(ExifInterface.TAG_DATETIME))) {
                try {
                    val capture = exif.getAttribute(ExifInterface.TAG_DATETIME)
                    // convertDateFormat turns the EXIF date text into the item's format; a failure
                    // leaves captureTime unset, so the DateTimeOriginal fallback below can still
                    // fill it.
                    localItem.captureTime = ExifUtils.convertDateFormat(capture!!)
                } catch (e: Exception) {
                    LogUtil.infoWithTag(TAG,"解析拍摄时间失败: ${e.message}")
                }
            }
            // 图片宽度和高度
            var picWidth = 0
            var picHeight = 0
            try {
                val width = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)
                val height = exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)
                // Missing or non-numeric values become 0, which routes to the BitmapFactory
                // fallback below.
                picWidth = width?.toIntOrNull() ?: 0
                picHeight = height?.toIntOrNull() ?: 0
            } catch (e: NumberFormatException) {
                LogUtil.infoWithTag(TAG,"解析图片尺寸失败: ${e.message}")
                picHeight = 0
            }
            // 确保图片尺寸合理
            if (picWidth > 0 && picHeight > 0) {
                localItem.width = picWidth
                localItem.height = picHeight
            } else {
                // 作为备选方案，尝试从BitmapFactory获取图片尺寸
                try {
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    // Decodes bounds only, so no pixel memory is allocated; the out sizes are
                    // copied as they come.
                    BitmapFactory.decodeFile(file.absolutePath, options)
                    localItem.width = options.outWidth
                    localItem.height = options.outHeight
                } catch (e: Exception) {
                    LogUtil.infoWithTag(TAG,"使用BitmapFactory获取图片尺寸失败: ${e.message}")
                }
            }
            // 光圈值
            val fnum = exif.getAttribute(ExifInterface.TAG_F_NUMBER)
            // The F-number is normalised by ExifUtils.handleFnumber, parsed as a double and split
            // into numerator and denominator by toFraction. The pair is stored only when at least
            // two parts come back; the write methods divide them again when writing the tag.
            if (!TextUtils.isEmpty(fnum)) {
                try {
                    val fnStr = ExifUtils.handleFnumber(fnum)
                    val fn = ExifUtils.toFraction(fnStr.toDouble())
                    if (fn.size >= 2) {
                        localItem.fnum_num = fn[0]
                        localItem.fnum_den = fn[1]
                    }
                } catch (e: Exception) {
                    LogUtil.infoWithTag(TAG,"解析光圈值失败: ${e.message}")
                }
            }
            // ISO
            val iso = exif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS)
            // handleIso receives the raw tag value, which may be null, and its result is stored
            // without a check.
            localItem.iso = ExifUtils.handleIso(iso)
            // 曝光补偿
            val ev = exif.getAttribute(ExifInterface.TAG_EXPOSURE_BIAS_VALUE)
            // Exposure bias takes the same normalise, toFraction and store-as-pair path as the
            // F-number.
            if (!TextUtils.isEmpty(ev)) {
                try {
                    val evStr = ExifUtils.handleEv(ev)
                    val evf = ExifUtils.toFraction(evStr.toDouble())
                    if (evf.size >= 2) {
                        localItem.ev_num = evf[0]
                        localItem.ev_den = evf[1]
                    }
                } catch (e: Exception) {
                    LogUtil.infoWithTag(TAG,"解析曝光补偿失败: ${e.message}")
                }
            }
            // 快门(曝光时间)
            val shutter = exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME)
            if (!TextUtils.isEmpty(shutter)) {
                try {
                    val shutterTime = ExifUtils.handleShutterNumDen(shutter)
                    // 如果成功解析出分子分母，设置曝光时间
                    if (shutterTime.size >= 2) {
                        localItem.exptime_num = shutterTime[0]
                        localItem.exptime_den = shutterTime[1]
                    }
                } catch (e: Exception) {
                    LogUtil.infoWithTag(TAG,"解析曝光时间失败: ${e.message}")
                }
            }
            // Same three-field search and WhiteBalanceCCT regex as getPicWBcct, applied to the
            // ExifInterface already open here; a missing tag leaves wb_cct as it was.
            var userComment = exif.getAttribute(ExifInterface.TAG_USER_COMMENT)
            // 如果UserComment为空或未包含我们的标记，再尝试ImageDescription
            if (userComment == null || !userComment.contains(XMP_NAMESPACE)) {
                userComment = exif.getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION)
            }
            // 最后尝试Description
            if (userComment == null || !userComment.contains(XMP_NAMESPACE)) {
                userComment = exif.getAttribute("Description")
            }
            // 如果找到了包含我们命名空间的数据
            if (userComment != null && userComment.contains(XMP_NAMESPACE)) {
                val tagPattern = "<$XMP_NAMESPACE:$WHITE_BALANCE_CCT_KEY>(\\d+)</$XMP_NAMESPACE:$WHITE_BALANCE_CCT_KEY>"
                val pattern = Pattern.compile(tagPattern)
                val matcher = pattern.matcher(userComment)
                if (matcher.find()) {
                    localItem.wb_cct = matcher.group(1)?.toInt()
                }
            }
            // 如果拍摄时间为空，尝试获取原始拍摄时间
            if (TextUtils.isEmpty(localItem.captureTime) && (!TextUtils.isEmpty(exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL)))) {
                try {
                    val capture = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL)
                    localItem.captureTime = ExifUtils.convertDateFormat(capture!!)
                }catch (e: Exception){
                    LogUtil.infoWithTag(TAG,"解析原始拍摄时间失败: ${e.message}")
                }
            }
            // 媒体类型
            try {
                // mediaType comes from the MakerNote decimal written by the write methods, and
                // mainCode is its main category from LocalSearchType.toMainCode. An exception here
                // leaves both fields as they were.
                localItem.mediaType = ExifUtils.convertMaker(exif.getAttribute(ExifInterface.TAG_MAKER_NOTE), 0)
                localItem.mainCode = LocalSearchType.toMainCode(localItem.mediaType)
            }catch (e: Exception){
                LogUtil.infoWithTag(TAG,"解析媒体类型失败: ${e.message}")
            }
            // 如果主类型为空或为0，则尝试通过ExternalRetrieverHelper解析照片类型
            if (localItem.mainCode == null || localItem.mainCode == 0){
                val fileStream = file.absolutePath
                val type = ExternalRetrieverHelper.retrieverPicMediaTypeMetadata(fileStream)
                if(type != null){
                    localItem.mediaType = type.toInt()
                    localItem.mainCode = LocalSearchType.toMainCode(localItem.mediaType)
                }
            }
            // 如果主类型还是为0就设置为照片
            if (localItem.mainCode != null && localItem.mainCode == 0){
                localItem.mediaType = LocalSearchType.PHOTO_COMMON.code.toInt()
                localItem.mainCode = LocalSearchType.toMainCode(localItem.mediaType)
            }else if(localItem.mainCode == null){
                localItem.mediaType = LocalSearchType.PHOTO_COMMON.code.toInt()
                localItem.mainCode = LocalSearchType.toMainCode(localItem.mediaType)
            }
            try {
                // Computed last so it uses the final width and height, including sizes from the
                // BitmapFactory fallback.
                localItem.ratio = MediaFileUtils.getSizeRatio(FeatureFlags.appContext, localItem.width, localItem.height)
            } catch (e: Exception) {
                LogUtil.infoWithTag(TAG,"计算宽高比失败: ${e.message}")
            }
            LogUtil.infoWithTag(TAG,"解析照片:$localItem")
        } catch (e: Exception) {
            LogUtil.infoWithTag(TAG,"解析报错:${e.message}")
        }
        return localItem
    }

    /**
     * 获取照片宽高
     */
    fun retrieverPicWidthHeightMetadata(localItem: LocalFileItem) {
        // localAbsPath must be non-null; it is dereferenced outside the try, so a null path throws
        // to the caller.
        val path = localItem.localAbsPath!!
        val file = File(path)
        try {
            // filesize is stored first and is kept when EXIF reading fails.
            localItem.filesize = file.length()
            val exif = ExifInterface(file.absolutePath)
            val width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0)
            val height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0)
            // 如果通过EXIF无法获取到尺寸(宽,高)的话，就通过文件流的方式解析
            if (width <= 0 || height <= 0) {
                // The fallback sets width, height and ratio itself, so this path returns without
                // touching ratio.
                getLocalImageDimensions(localItem, file)
                return
            }
            localItem.width = width
            localItem.height = height
            // ratio is set here for the EXIF path only; the fallback path sets it inside
            // getLocalImageDimensions.
            localItem.ratio = MediaFileUtils.getSizeRatio(FeatureFlags.appContext, localItem.width, localItem.height)
        } catch (e: Throwable) {
            getLocalImageDimensions(localItem, file)
        }
    }

    /**
     * 视频元数据解析方法
     */
    fun retrieverVideoMetadata(item: LocalFileItem, remoteFile: RemoteFileItem? = null): LocalFileItem {
        // Fills a video item's size, ratio, duration, frame rate, codec, media type and mainCode,
        // mutating and returning item. If setDataSource throws, including for a null localAbsPath,
        // the outer catch skips every step and item comes back unchanged. The retriever is
        // released in finally either way.
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(item.localAbsPath)
            // 解析分辨率
            try {
                // Missing width or height metadata gives null through the safe call; a non-numeric
                // value throws, is logged, and skips the ratio.
                item.width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt()
                item.height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt()
                // 计算宽高比例
                item.ratio = MediaFileUtils.getSizeRatio(FeatureFlags.appContext, item.width, item.height)
            } catch (e: Exception) {
                LogUtil.infoWithTag(TAG,"计算宽高比失败: ${e.message}")
            }
            // 解析视频时长(向上取整到秒，单位毫秒)
            try {
                // 解析远程视频时长
                val filetime = remoteFile?.videoInfo?.filetime
                // A remote file's known duration takes priority; it is treated as seconds and
                // multiplied by 1000, so 42 becomes 42000.
                if (filetime != null){
                    item.filetime = filetime.toInt() * 1000
                }else{
                    val filetime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    // Local duration is in milliseconds: "12345" becomes 12.345 seconds, goes
                    // through ceilValue and is scaled back by 1000, so filetime is a whole number
                    // of seconds in milliseconds. A missing value throws on !!, is logged, and
                    // leaves filetime unset.
                    item.filetime = ceilValue(filetime!!.toFloat() / 1000f).toInt() * 1000
                }
            } catch (e: Exception) {
                LogUtil.infoWithTag(TAG,"视频时长解析失败 e:${e.message}")
            }
            // 解析视频帧率(fps)
            // 方式1：通过MediaMetadataRetriever获取视频帧率
            try {
                val frameRate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE)
                if (frameRate != null) {
                    item.fps = frameRate.toDoubleOrNull()
                }
            } catch (e: Exception) {
                LogUtil.infoWithTag(TAG,"方式1：帧率解析失败 e:${e.message}")
            }
            // 方式2：通过MediaExtractor获取视频帧率
            if (item.fps == null){
                try {
                    val path = item.localAbsPath
                    if (path != null) {
                        val extractor = MediaExtractor()
                        try {
                            extractor.setDataSource(path)
                            // Finds the first track whose mime starts with "video/"; -1 means the file
                            // has no video track, and fps stays null.
                            val trackIndex = (0 until extractor.trackCount).firstOrNull { index ->
                                val format = extractor.getTrackFormat(index)
                                format.getString(MediaFormat.KEY_MIME)!!.startsWith("video/")
                            } ?: -1
                            if (trackIndex != -1) {
                                val videoFormat = extractor.getTrackFormat(trackIndex)
                                // KEY_FRAME_RATE is optional in a track format, so its absence leaves
                                // fps null for the next source.
                                item.fps = if (videoFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                                    videoFormat.getInteger(MediaFormat.KEY_FRAME_RATE).toDouble()
                                } else {
                                    null
                                }
                            }
                        } finally {
                            extractor.release()
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.infoWithTag(TAG,"方式2：帧率解析失败 e:${e.message}")
                }
            }
            // 方式3：通过MediaMetadataRetriever获取视频帧率
            if (item.fps == null){
                try {
                    // Frame-count metadata exists only from API 28; on older devices frames stays
                    // 0 and fps stays null.
                    val frameCount = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT)
                    } else {
                        null
                    }
                    val frames = frameCount?.toLong() ?: 0L
                    val duration = item.filetime
                    if (frames > 0 && duration != null) {
                        // Uses the rounded filetime, so fps is an average over whole seconds. 900
                        // frames over 30000 ms give 30.0; 899 frames from a raw 29.97 s, rounded
                        // to 30000 ms, give about 29.97.
                        val durationSeconds = duration.let { it / 1000.0 }
                        if (durationSeconds > 0) {
                            item.fps = frames.toDouble() / durationSeconds
                        }
                    }
                }catch (e: Exception){
                    LogUtil.infoWithTag(TAG,"方式3：帧率解析失败 e:${e.message}")
                }
            }
            // 编码格式(hevc/avc)
            try {
                // getVideoCodec yields a mime subtype or "Unknown", which
                // MediaFileUtils.getVideoCodecName maps to the stored name; a null localAbsPath
                // throws on !! and skips only this field.
                val enctype = getVideoCodec(item.localAbsPath!!)
                // 视频编码格式
                item.venctype = MediaFileUtils.getVideoCodecName(enctype)
            } catch (e: Exception) {
                LogUtil.infoWithTag(TAG,"编码格式解析失败 e:${e.message}")
            }
            // 视频类型
            try {
                // VIDEO_COMMON is set first, so mediaType has a value even without a CUSTOM_TAGS
                // box; the callback overrides it only with a recognised, non-zero code from the
                // payload's first byte.
                item.mediaType = LocalSearchType.VIDEO_COMMON.code.toInt()
                item.localAbsPath?.let {
                    readMp4ReaderType(it) { result ->
                        if (result.isNotEmpty()){
                            LocalSearchType.fromCode(result[0])?.let{
                                if (it.code.toInt() != 0){
                                    item.mediaType = it.code.toInt()
                                }
                            }
                        }
                    }
                }
                // mainCode is derived after the callback, so it reflects the final mediaType.
                item.mainCode = LocalSearchType.toMainCode(item.mediaType)
            }catch (e: Exception){
                LogUtil.infoWithTag(TAG,"视频类型解析失败 e:${e.message}")
            }
            LogUtil.infoWithTag(TAG,"item:$item")
        } catch (e: Exception) {
            LogUtil.infoWithTag(TAG,"素材元数据解析失败 e:${e.message}")
        } finally {
            try {
                // Released in finally, so the retriever is freed whether parsing succeeded, partly
                // failed or failed at setDataSource.
                retriever.release()
            } catch (e: IOException) {
                LogUtil.infoWithTag(TAG,"解析器回收异常 e:${e.message}")
            }
        }
        return item
    }

    /**
     * 测试解析照片
     */
    fun testRetrieverPicMetadata(path: String) {
        // Runs the same EXIF parse as retrieverPicMetadata on a throw-away LocalFileItem built for
        // a raw path. The result is only logged and never returned or stored. A missing file
        // returns silently.
        val localItem = LocalFileItem("", false)
        try {
            val file = File(path)
            if (!file.exists()) return
            // 尝试使用ExifInterface
            val exif = ExifInterface(file.absolutePath)
            // 获取GPS信息
            val latLng = exif.getLatLong()
            if (latLng != null && latLng.size >= 2) {
                val lat = latLng[0]
                val lng = latLng[1]
                // 经纬度度分秒转换
                val latDMS = handleLatLngDMS(toDMSString(lat))
                val lngDMS = handleLatLngDMS(toDMSString(lng))
                // 纬度信息
                localItem.latitudeRef = if (lat >= 0) "N" else "S"
                if (latDMS.size >= 3) {
                    localItem.latitude = latDMS[0]
                    localItem.latitude_min = latDMS[1]
                    localItem.latitude_sec = latDMS[2]
                }
                // 经度信息
                localItem.longitudeRef = if (lng >= 0) "E" else "W"
                if (lngDMS.size >= 3) {
                    localItem.longitude = lngDMS[0]
                    localItem.longitude_min = lngDMS[1]
                    localItem.longitude_sec = lngDMS[2]
                }
            }
            // 获取海拔高度
            if (exif.hasAttribute(ExifInterface.TAG_GPS_ALTITUDE)) {
                try {
                    localItem.altitude = exif.getAltitude(0.0)
                } catch (e: NumberFormatException) {
                    LogUtil.infoWithTag(TAG,"解析海拔高度失败: ${e.message}")
                }
            }
            // 获取相机型号
            val model = exif.getAttribute(ExifInterface.TAG_MODEL)
            val make = exif.getAttribute(ExifInterface.TAG_MAKE)
            if(!TextUtils.isEmpty(model)) {
                if(model.equals("atom2_edited")){
                    localItem.makermodel = make
                    localItem.isEdit = true
                }else{
                    localItem.makermodel = if (!TextUtils.isEmpty(make)) "$make $model" else model
                }
            } else {
                localItem.makermodel = if (!TextUtils.isEmpty(make)) make else ""
            }
            // 编辑状态时旧名称取自artist
            if (localItem.isEdit){
                if (!TextUtils.isEmpty(exif.getAttribute(ExifInterface.TAG_ARTIST))){
                    localItem.oldName = exif.getAttribute(ExifInterface.TAG_ARTIST)
                }
            }
            // 获取拍摄时间
            if (!TextUtils.isEmpty(exif.getAttribute(ExifInterface.TAG_DATETIME))) {
                try {
                    val capture = exif.getAttribute(ExifInterface.TAG_DATETIME)
                    localItem.captureTime = ExifUtils.convertDateFormat(capture!!)
                } catch (e: Exception) {
                    LogUtil.infoWithTag(TAG,"解析拍摄时间失败: ${e.message}")
                }
            }
            // 获取图片宽度和高度
            var picWidth = 0
            var picHeight = 0
            try {
                val width = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)
                val height = exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)
                picWidth = width?.toIntOrNull() ?: 0
                picHeight = height?.toIntOrNull() ?: 0
            } catch (e: NumberFormatException) {
                LogUtil.infoWithTag(TAG,"解析图片尺寸失败: ${e.message}")
                picHeight = 0
            }
            // 确保图片尺寸合理
            if (picWidth > 0 && picHeight > 0) {
                localItem.width = picWidth
                localItem.height = picHeight
            } else {
                // 作为备选方案，尝试从BitmapFactory获取图片尺寸
                try {
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(file.absolutePath, options)
                    localItem.width = options.outWidth
                    localItem.height = options.outHeight
                } catch (e: Exception) {
                    LogUtil.infoWithTag(TAG,"使用BitmapFactory获取图片尺寸失败: ${e.message}")
                }
            }
            // 获取光圈值
            val fNumber = exif.getAttribute(ExifInterface.TAG_F_NUMBER)
            if (!TextUtils.isEmpty(fNumber)) {
                try {
                    val v = ExifUtils.handleFnumber(fNumber)
                    val fn = ExifUtils.toFraction(v.toDouble())
                    if (fn.size >= 2) {
                        localItem.fnum_num = fn[0]
                        localItem.fnum_den = fn[1]
                    }
                } catch (e: Exception) {
                    LogUtil.infoWithTag(TAG,"解析光圈值失败: ${e.message}")
                }
            }
            // 获取ISO
            val iso = exif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS)
            localItem.iso = ExifUtils.handleIso(iso)
            // 获取曝光补偿
            val ev = exif.getAttribute(ExifInterface.TAG_EXPOSURE_BIAS_VALUE)
            if (!TextUtils.isEmpty(ev)) {
                try {
                    val eavStr = ExifUtils.handleEv(ev)
                    val v = ExifUtils.toFraction(eavStr.toDouble())
                    if (v.size >= 2) {
                        localItem.ev_num = v[0]
                        localItem.ev_den = v[1]
                    }
                } catch (e: Exception) {
                    LogUtil.infoWithTag(TAG,"解析曝光补偿失败: ${e.message}")
                }
            }
            // 获取快门(曝光时间)
            val shutter = exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME)
            if (!TextUtils.isEmpty(shutter)) {
                try {
                    val shutterTime = ExifUtils.handleShutterNumDen(shutter)
                    if (shutterTime.size >= 2) {
                        localItem.exptime_num = shutterTime[0]
                        localItem.exptime_den = shutterTime[1]
                    }
                } catch (e: Exception) {
                    LogUtil.infoWithTag(TAG,"解析曝光时间失败: ${e.message}")
                }
            }
            var userComment = exif.getAttribute(ExifInterface.TAG_USER_COMMENT)
            // 如果UserComment为空或未包含我们的标记，再尝试ImageDescription
            if (userComment == null || !userComment.contains(XMP_NAMESPACE)) {
                userComment = exif.getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION)
            }
            // 最后尝试Description
            if (userComment == null || !userComment.contains(XMP_NAMESPACE)) {
                userComment = exif.getAttribute("Description")
            }
            // 如果找到了包含我们命名空间的数据
            if (userComment != null && userComment.contains(XMP_NAMESPACE)) {
                val tagPattern = "<$XMP_NAMESPACE:$WHITE_BALANCE_CCT_KEY>(\\d+)</$XMP_NAMESPACE:$WHITE_BALANCE_CCT_KEY>"
                val pattern = Pattern.compile(tagPattern)
                val matcher = pattern.matcher(userComment)
                if (matcher.find()) {
                    localItem.wb_cct = matcher.group(1)?.toInt()
                }
            }
            // 如果拍摄时间为空，尝试获取原始拍摄时间
            if (TextUtils.isEmpty(localItem.captureTime) && (!TextUtils.isEmpty(exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL)))) {
                try {
                    val capture = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL)
                    localItem.captureTime = ExifUtils.convertDateFormat(capture!!)
                }catch (e: Exception){
                    LogUtil.infoWithTag(TAG,"解析原始拍摄时间失败: ${e.message}")
                }
            }
            // 媒体类型
            try {
                localItem.mediaType = ExifUtils.convertMaker(exif.getAttribute(ExifInterface.TAG_MAKER_NOTE), 0)
                localItem.mainCode = LocalSearchType.toMainCode(localItem.mediaType)
            }catch (e: Exception){
                LogUtil.infoWithTag(TAG,"解析媒体类型失败: ${e.message}")
            }
            // 如果主类型为空或为0，则尝试通过ExternalRetrieverHelper解析照片类型
            if (localItem.mainCode == null || localItem.mainCode == 0){
                val path = file.absolutePath
                val type = ExternalRetrieverHelper.retrieverPicMediaTypeMetadata(path)
                if(type != null){
                    localItem.mediaType = type.toInt()
                    localItem.mainCode = LocalSearchType.toMainCode(localItem.mediaType)
                }
            }
            // 如果主类型还是为0就设置为照片
            if (localItem.mainCode != null && localItem.mainCode == 0){
                localItem.mediaType = LocalSearchType.PHOTO_COMMON.code.toInt()
                localItem.mainCode = LocalSearchType.toMainCode(localItem.mediaType)
            }else if(localItem.mainCode == null){
                localItem.mediaType = LocalSearchType.PHOTO_COMMON.code.toInt()
                localItem.mainCode = LocalSearchType.toMainCode(localItem.mediaType)
            }
            // 根据图片尺寸计算宽高比信息
            try {
                localItem.ratio = MediaFileUtils.getSizeRatio(FeatureFlags.appContext, localItem.width, localItem.height)
            } catch (e: Exception) {
                LogUtil.infoWithTag(TAG,"计算宽高比失败: ${e.message}")
            }
            // This log line is the method's only output.
            LogUtil.infoWithTag(TAG,"解析照片:$localItem")
        } catch (e: Exception) {
            LogUtil.infoWithTag(TAG,"解析报错:${e.message}")
        }
    }

    /**
     * 生成本地球形记录
     */
    fun writeLocalBallFile(localItem: LocalFileItem, width: Int, height: Int) {
        // Writes a spherical-record item's fields into its file's EXIF; localAbsPath must be
        // non-null, since it is dereferenced before the try. Any failure, including in
        // saveAttributes, is logged and swallowed, so the caller cannot tell whether the file
        // changed.
        val path = localItem.localAbsPath!!
        val file = File(path)
        try {
            // TAG_MODEL is written empty, so retrieverPicMetadata and isLocalEditState will not
            // treat this file as edited, and makermodel is stored whole as TAG_MAKE.
            val exif = ExifInterface(file.absolutePath)
            // 设置图片尺寸信息
            exif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, width.toString())
            exif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, height.toString())
            // 相机品牌/厂商
            exif.setAttribute(ExifInterface.TAG_MAKE, localItem.makermodel)
            // 相机型号
            exif.setAttribute(ExifInterface.TAG_MODEL, "")
            // 设置Artist
            if (!TextUtils.isEmpty(localItem.oldName)){
                // oldName goes into TAG_ARTIST, which retrieverPicMetadata reads back only for
                // edited photos; without an oldName a fixed default is written.
                exif.setAttribute(ExifInterface.TAG_ARTIST, localItem.oldName)
            }else{
                exif.setAttribute(ExifInterface.TAG_ARTIST, "PTSC")
            }
            // 使用十进制方式设置媒体类型
            exif.setAttribute(ExifInterface.TAG_MAKER_NOTE, localItem.mediaType.toString())
            // 光圈
            if (localItem.fnum_num != null && localItem.fnum_den != null) {
                // Writes the F-number as num/den rounded to one decimal by NumberUtils.round, so
                // 28/10 gives 2.8; a zero denominator skips the tag instead of dividing by zero.
                if (localItem.fnum_den != 0) {
                    val v =
                        NumberUtils.round(localItem.fnum_num!!.toFloat() / localItem.fnum_den!!.toFloat(), 1)
                    exif.setAttribute(ExifInterface.TAG_F_NUMBER, v.toString())
                }
            }
            // EV
            if (localItem.ev_num != null && localItem.ev_den != null) {
                if (localItem.ev_den != 0) {
                    val v =
                        NumberUtils.round(localItem.ev_num!!.toFloat() / localItem.ev_den!!.toFloat(), 1)
                    // EV is written as text with a unit suffix, so ev_num -7 and ev_den 10 give
                    // "-0.7 EV".
                    exif.setAttribute(ExifInterface.TAG_EXPOSURE_BIAS_VALUE, "$v EV")
                }
            }
            // ISO
            if (localItem.iso != null) {
                // iso is truncated to an integer string before writing.
                exif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, localItem.iso!!.toInt().toString())
            }
            // 曝光时间
            if (localItem.exptime_num != null && localItem.exptime_den != null) {
                if (localItem.exptime_den != 0) {
                    // Exposure time is written as an unrounded decimal quotient, so 1/250 gives
                    // "0.004".
                    val v =
                        (localItem.exptime_num!!.toFloat() / localItem.exptime_den!!.toFloat()).toString()
                    exif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, v)
                }
            }
            // 照片色温信息
            localItem.wb_cct?.let {
                // DroneMetadataCreator.setWhiteBalanceCCT reports success as a boolean; the method
                // continues either way and only the log line differs.
                val success: Boolean = DroneMetadataCreator.setWhiteBalanceCCT(exif, it)
                if (success) {
                    LogUtil.infoWithTag(TAG,"WhiteBalanceCCT set to ${localItem.wb_cct} K successfully")
                } else {
                    LogUtil.infoWithTag(TAG,"Failed to set WhiteBalanceCCT")
                }
            }
            // 设置经纬度数据
            if ((localItem.latitudeRef != null) && localItem.latitude != null && localItem.latitude_min != null
                && localItem.latitude_sec != null && localItem.longitudeRef != null && localItem.longitude != null
                && localItem.longitude_min != null && localItem.longitude_sec != null
            ) {
                // All eight GPS fields must be present. Degrees and minutes are truncated to Int
                // and combined with seconds by ExifUtils.handleLatLng. latitudeRef and
                // longitudeRef take part only in the null check and are not passed on.
                val lat =
                    ExifUtils.handleLatLng(localItem.latitude!!.toInt(), localItem.latitude_min!!.toInt(), localItem.latitude_sec!!)
                val lon =
                    ExifUtils.handleLatLng(localItem.longitude!!.toInt(), localItem.longitude_min!!.toInt(), localItem.longitude_sec!!)
                exif.setLatLong(lat, lon)
            }
            // 设置海拔高度
            localItem.altitude?.let {
                exif.setAltitude(it.toDouble())
            }
            // 拍摄时间
            localItem.captureTime?.let {
                // An empty captureTime counts as null, so no DateTime tag is written;
                // convertDateFormat1 turns the stored form back into EXIF date text.
                val captureTime = if (TextUtils.isEmpty(it)) null else it
                captureTime?.let { time->
                    exif.setAttribute(ExifInterface.TAG_DATETIME,  ExifUtils.convertDateFormat1(time))
                }
            }
            // 保存所有属性到文件
            exif.saveAttributes()
            LogUtil.infoWithTag(TAG,"生成记录:$localItem")
        }catch (e: Throwable){
            LogUtil.infoWithTag(TAG,"生成异常 message:${e.message} cause:${e.cause} path:${localItem.localAbsPath} e:$e")
        }
    }

    /**
     * 生成图片元数据
     */
    fun writeLocalPictureFile(
        localFileItem: LocalFileItem,
        width: Int,
        height: Int,
        mediaType: Int?,
        isEdit: Boolean
    ): LocalFileItem {
        // Works on a copy made with clone(); the item passed in is only read here. File-derived
        // fields (createTime from lastModified, size and path) and the given width, height,
        // mediaType and isEdit go into the copy, EXIF is written, and the copy is returned even if
        // the EXIF write failed.
        val path = localFileItem.localAbsPath!!
        val file = File(path)
        val localItem = localFileItem.clone()
        localItem.createTime = TimeFormatter.formatTimestamp(file.lastModified())
        localItem.dateHead = false
        localItem.localAbsPath = file.absolutePath
        localItem.filesize = file.length()
        localItem.video = false
        localItem.star = false
        localItem.isEdit = isEdit
        localItem.width = width
        localItem.height = height
        // mainCode is derived from the mediaType argument, which may be null.
        localItem.mainCode = LocalSearchType.toMainCode(mediaType)
        localItem.mediaType = mediaType
        // Unedited pictures lose captureTime in the copy, so the DateTime tag below is written
        // only for edited pictures.
        if (!isEdit) {
            // 如果未修图时拍摄时间设置为空
            localItem.captureTime = null
        }
        try {
            // TAG_MODEL gets the edited marker when isEdit is true, which isLocalEditState and
            // retrieverPicMetadata later read to restore isEdit; TAG_MAKE takes makermodel from
            // the original item.
            val exif = ExifInterface(file.absolutePath)
            // 设置图片尺寸信息
            exif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, width.toString())
            exif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, height.toString())
            // 相机品牌/厂商
            exif.setAttribute(ExifInterface.TAG_MAKE, localFileItem.makermodel)
            // 相机型号
            exif.setAttribute(ExifInterface.TAG_MODEL, if (isEdit) "atom2_edited" else "")
            // 设置Artist
            if (!TextUtils.isEmpty(localItem.oldName)){
                // The emptiness check uses the copy's oldName, while the value written comes from
                // the original item.
                exif.setAttribute(ExifInterface.TAG_ARTIST, localFileItem.oldName)
            }else{
                exif.setAttribute(ExifInterface.TAG_ARTIST, "PTSC")
            }

            // 使用十进制方式设置媒体类型
            exif.setAttribute(ExifInterface.TAG_MAKER_NOTE, mediaType?.toString())
            // 光圈
            if (localItem.fnum_num != null && localItem.fnum_den != null) {
                // Same numeric conversions as writeLocalBallFile: F-number and EV quotients
                // rounded to one decimal, exposure time as an unrounded quotient, and each tag
                // skipped when its denominator is zero.
                if (localItem.fnum_den != 0) {
                    val v =
                        NumberUtils.round(localItem.fnum_num!!.toFloat() / localItem.fnum_den!!.toFloat(), 1)
                    exif.setAttribute(ExifInterface.TAG_F_NUMBER, v.toString())
                }
            }
            // EV
            if (localItem.ev_num != null && localItem.ev_den != null) {
                if (localItem.ev_den != 0) {
                    val v =
                        NumberUtils.round(localItem.ev_num!!.toFloat() / localItem.ev_den!!.toFloat(), 1)
                    exif.setAttribute(ExifInterface.TAG_EXPOSURE_BIAS_VALUE, "$v EV")
                }
            }
            // ISO
            if (localItem.iso != null) {
                exif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, localItem.iso!!.toInt().toString())
            }
            // 曝光时间
            if (localItem.exptime_num != null && localItem.exptime_den != null) {
                if (localItem.exptime_den != 0) {
                    val v =
                        (localItem.exptime_num!!.toFloat() / localItem.exptime_den!!.toFloat()).toString()
                    exif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, v)
                }
            }
            // 照片色温信息
            localItem.wb_cct?.let {
                val success: Boolean = DroneMetadataCreator.setWhiteBalanceCCT(exif, it)
                if (success) {
                    LogUtil.infoWithTag(TAG,"WhiteBalanceCCT set to ${localItem.wb_cct} K successfully")
                } else {
                    LogUtil.infoWithTag(TAG,"Failed to set WhiteBalanceCCT")
                }
            }
            // GPS is written only when all eight fields of the copy are present, with degrees and
            // minutes truncated to Int before ExifUtils.handleLatLng.
            if ((localItem.latitudeRef != null) && localItem.latitude != null && localItem.latitude_min != null
                && localItem.latitude_sec != null && localItem.longitudeRef != null && localItem.longitude != null
                && localItem.longitude_min != null && localItem.longitude_sec != null
            ) {
                // 设置经纬度
                val lat =
                    ExifUtils.handleLatLng(localItem.latitude!!.toInt(), localItem.latitude_min!!.toInt(), localItem.latitude_sec!!)
                val lon =
                    ExifUtils.handleLatLng(localItem.longitude!!.toInt(), localItem.longitude_min!!.toInt(), localItem.longitude_sec!!)
                exif.setLatLong(lat, lon)
            }
            // 设置海拔高度
            localFileItem.altitude?.let { exif.setAltitude(it.toDouble()) }
            // Only a non-empty captureTime writes DateTime, which after the isEdit step above
            // means an edited picture that has a capture time.
            localItem.captureTime?.let { time ->
                if (!TextUtils.isEmpty(time)){
                    exif.setAttribute(ExifInterface.TAG_DATETIME, ExifUtils.convertDateFormat1(time))
                }
            }
            // 保存所有属性到文件
            exif.saveAttributes()
            LogUtil.infoWithTag(TAG,"生成记录:$localItem")
        }catch (e: Throwable){
            LogUtil.infoWithTag(TAG,"生成异常 message:${e.message} cause:${e.cause} path:${file.absolutePath} e:$e")
        }
        // The copy carries the new values whether or not the EXIF write succeeded.
        return localItem
    }
}
