/*
 * Reads metadata from local photo and video files into LocalFileItem records, and grabs video
 * frames as thumbnails. Photos are parsed with metadata-extractor's ImageMetadataReader, with
 * several fallbacks for size, capture time and media type. Videos combine Mp4MetadataReader,
 * FFmpegMediaMetadataRetriever and a walk over the top-level MP4 boxes that looks for a custom box
 * whose first payload byte picks a LocalSearchType. Each thumbnail or FFmpeg call opens its own
 * retriever and releases it in a finally block. Failures are logged or ignored, and the metadata
 * methods hand back the same item, filled as far as parsing got.
 */
package com.drasano.gallery.remote.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import com.zenlenix.log.LogUtil
import com.drew.imaging.ImageMetadataReader
import com.drew.imaging.mp4.Mp4MetadataReader
import com.drew.lang.StreamReader
import com.drew.metadata.exif.ExifIFD0Directory
import com.drew.metadata.exif.ExifSubIFDDirectory
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.bean.RemoteFileItem
import unnamed.FeatureFlags
import unnamed.FileUtil
import unnamed.LocalSearchType
import unnamed.NumberUtils
import wseemann.media.FFmpegMediaMetadataRetriever
import java.io.File
import java.io.FileInputStream
import java.io.IOException

@SuppressLint("LongLogTag")
object ExternalRetrieverHelper {
  private val TAG = "ExternalRetrieverHelper"
  /**
   * Four-character box type that both MP4 box walkers compare against the type read from each box
   * header.
   */
  private val CUSTOM_TAGS = "ptmt"
  /**
   * Used only by retrieverVideoMetadataFFmpeg, which passes a millisecond duration divided by 1000
   * and multiplies the result back by 1000.
   */
  private fun ceilValue(value: Float): Long {
    return NumberUtils.ceilToLong(value)
  }
  /**
   * Fallback for the sized thumbnail methods when a width or height is missing. It takes the sync
   * frame closest to time 0, scaled to 100 by 100, and returns null if the retriever throws.
   */
  private fun getVideoThumbnail(context: Context, path: String):Bitmap?{
    val retriever = FFmpegMediaMetadataRetriever()
    try {
      retriever.setDataSource(context, Uri.fromFile(File(path)))
      return retriever.getScaledFrameAtTime(
        0, FFmpegMediaMetadataRetriever.OPTION_CLOSEST_SYNC,
        100,100
      )
    } catch (e: Exception) {
      LogUtil.infoWithTag(TAG, "get thumb fail, reason: " + e.message + " , path:" + path)
    } finally {
      try {
        // Release runs on success and on failure, so the retriever's native resources are freed
        // even when the method returns a frame.
        retriever.release()
      } catch (e: IOException) {
        LogUtil.infoWithTag(TAG, "获取缩略图异常:" + e.message + " path:" + path)
      }
    }
    return null
  }

  // Walks the top-level MP4 boxes and reads the media type from the custom box, if any
  fun getMp4ReaderType(filePath: String): Int {
    // This default is returned for every outcome except finding the custom box with a known,
    // non-zero type code.
    val def = LocalSearchType.VIDEO_COMMON.code
    var input: FileInputStream? = null
    try {
      input = FileInputStream(File(filePath))
      val reader = StreamReader(input)
      // The loop is bounded by the byte count available() reported once, at the start, not by the
      // file's length.
      val fileSize: Int = reader.available()
      while (reader.position < fileSize) {
        // Each box header is a 32-bit size followed by a four-character type. A size of 1 means a
        // 64-bit size follows the type.
        var boxSize = reader.uInt32
        val boxName: String = reader.getString(4)
        val ext64bit = boxSize == 1L
        if (ext64bit) {
          // 64 bit extended size length
          boxSize = reader.int64
        }
        // Sizes that cannot be cast to Int for getBytes are rejected. So are sizes smaller than
        // the 8-byte header, which stops the walk instead of looping on a box that would not
        // advance the position. A size of 0 also ends here.
        if (boxSize > Int.MAX_VALUE || boxSize < 8L) return def.toInt()

        if (boxName == CUSTOM_TAGS){
          // The payload length is taken as boxSize minus 8. For example, a 9-byte custom box
          // yields one payload byte.
          val bytes = reader.getBytes(boxSize.toInt() - 8)
          if (bytes != null && bytes.isNotEmpty()) {
            // Only the first payload byte is used. An unknown code or code 0 falls through to the
            // default.
            val type = LocalSearchType.fromCode(bytes[0])
            if (type != null && type.code.toInt() != 0) {
              return type.code.toInt()
            }
          }
          return def.toInt()
        }

        // The extended header consumed 16 bytes, so the skip subtracts 16 rather than 8. For a
        // normal 32-byte box, 24 bytes are skipped to reach the next header.
        if (ext64bit) {
          if (boxSize < 16L) return def.toInt()
          reader.skip(boxSize - 16)
        } else {
          reader.skip(boxSize - 8)
          LogUtil.infoWithTag(TAG, "skip :" + (boxSize - 8))
        }
      }
      return def.toInt()
    } catch (e: Exception) {
      LogUtil.infoWithTag(TAG, "异常:" + e.message + " " + e.cause)
    } finally {
      try {
        input?.close()
      } catch (_: IOException) {
      }
    }
    return def.toInt()
  }

  /**
   * The compress factor scales the requested size. For example, w=400, h=300 and compress=0.5
   * request a 200×150 frame from time 0; toInt truncates fractions.
   */
  fun getVideoThumbnailCenterCrop(context: Context, path: String, w: Int?, h: Int?, compress:Float = 1f): Bitmap? {
    if (w == null ||
      h == null
    ) {
      return getVideoThumbnail(context, path)
    }

    val retriever = FFmpegMediaMetadataRetriever()
    try {
      retriever.setDataSource(context, Uri.fromFile(File(path)))
      return retriever.getScaledFrameAtTime(
        0, FFmpegMediaMetadataRetriever.OPTION_CLOSEST_SYNC,
        (w * compress).toInt(),(h * compress).toInt()
      )
    } catch (e: Exception) {
      LogUtil.infoWithTag(TAG, "获取缩略图失败 path:" + path)
    } finally {
      try {
        retriever.release()
      } catch (e: IOException) {
        LogUtil.infoWithTag(TAG, "获取缩略图异常:" + e.message + " path:" + path)
      }
    }
    return null
  }

  /**
   * Runs the same steps as getVideoThumbnailCenterCrop: 100×100 if either size is null, otherwise
   * the requested size times compress, and null on failure.
   */
  fun getVideoThumbnailScaled(context: Context, path: String, w: Int?, h: Int?, compress:Float = 1f): Bitmap? {
    if (w == null ||
      h == null
    ) {
      return getVideoThumbnail(context, path)
    }

    val retriever = FFmpegMediaMetadataRetriever()
    try {
      retriever.setDataSource(context, Uri.fromFile(File(path)))
      return retriever.getScaledFrameAtTime(
        0, FFmpegMediaMetadataRetriever.OPTION_CLOSEST_SYNC,
        (w * compress).toInt(),(h * compress).toInt()
      )
    } catch (e: Exception) {
      LogUtil.infoWithTag(TAG, "获取缩略图失败 path:" + path)
    } finally {
      try {
        retriever.release()
      } catch (e: IOException) {
        LogUtil.infoWithTag(TAG, "获取缩略图异常:" + e.message + " path:" + path)
      }
    }
    return null
  }

  /**
   * Returns the sync frame closest to time 0 at the video's own size, with no scaling.
   */
  fun getVideoThumbnailSrc(context: Context, path: String): Bitmap? {
    val retriever = FFmpegMediaMetadataRetriever()
    try {
      retriever.setDataSource(context, Uri.fromFile(File(path)))
      return retriever.getFrameAtTime(0, FFmpegMediaMetadataRetriever.OPTION_CLOSEST_SYNC)
    } catch (e: Exception) {
      LogUtil.infoWithTag(TAG, "获取缩略图失败 path:" + path)
    } finally {
      try {
        retriever.release()
      } catch (e: IOException) {
        LogUtil.infoWithTag(TAG, "获取缩略图异常:" + e.message + " path:" + path)
      }
    }
    return null
  }

  /**
   * Returns true only when the IFD0 Model tag is exactly "atom2_edited". A missing file,
   * unreadable metadata or a missing tag all give false, because exceptions are swallowed.
   */
  fun isLocalEditState(path: String): Boolean{
    try {
      val metadata = ImageMetadataReader.readMetadata(File(path));
      val directory = metadata.getFirstDirectoryOfType(ExifIFD0Directory::class.java);
      if (directory != null && !TextUtils.isEmpty(directory.getString(ExifIFD0Directory.TAG_MODEL))){
        return directory.getString(ExifIFD0Directory.TAG_MODEL) == "atom2_edited"
      }
    }catch (e : Exception){

    }
    return false
  }

  /**
   * Performs the same box walk as getMp4ReaderType, but hands the custom box's raw payload to the
   * callback. The callback runs at most once, synchronously, before this method returns, and is
   * never called when the box is absent or the walk stops early.
   */
  fun readMp4ReaderType(filePath: String, result: ((ByteArray?) -> Unit)? = null) {
    var input: FileInputStream? = null
    try {
      input = FileInputStream((File(filePath)))
      val reader = com.drew.lang.StreamReader(input)
      val fileSize: Int = reader.available()
      while (reader.position < fileSize) {
        var boxSize = reader.uInt32
        val boxName: String = reader.getString(4)
        val ext64bit = boxSize == 1L
        if (ext64bit) {
          // 64 bit extended size length
          boxSize = reader.int64
        }
        if (boxSize > Int.MAX_VALUE || boxSize < 8L) return

        if (boxName == CUSTOM_TAGS){
          result?.invoke(
            reader.getBytes(boxSize.toInt() - 8)
          )
          return
        }

        if (ext64bit) {
          if (boxSize < 16L) return
          reader.skip(boxSize - 16)
        } else {
          reader.skip(boxSize - 8)
          LogUtil.infoWithTag(TAG, "skip :" + (boxSize - 8))
        }
      }
    } catch (e: java.lang.Exception) {
      LogUtil.infoWithTag(TAG, "异常:" + e.message + " " + e.cause)
    } finally {
      try {
        input?.close()
      } catch (_: IOException) {
      }
    }
  }

  /**
   * Returns null when the file does not exist, has no Exif SubIFD, or when anything throws.
   * Otherwise it returns what ExifUtils.convertMaker makes of the maker note, with def passed
   * through.
   */
  fun retrieverPicMediaTypeMetadata(path: String, def: Int = LocalSearchType.ALL.code.toInt()): Int? {
    try {
      val file = File(path)
      if (file.exists()) {
        val metadata = ImageMetadataReader.readMetadata(file)
        val directory =
          metadata.getFirstDirectoryOfType(ExifSubIFDDirectory::class.java)
        if (directory != null) {
          return ExifUtils.convertMaker(
            directory.getString(ExifSubIFDDirectory.TAG_MAKERNOTE),
            def
          )
        }
      }
    } catch (_: Throwable) {
    }
    return null
  }


  /**
   * Fills the item in stages. If something throws partway, fields set earlier remain, and the same
   * item is still returned.
   */
  fun retrieverPicMetadata(localItem: LocalFileItem): LocalFileItem{
    try {
      val file = File(localItem.localAbsPath!!)
      val metadata = ImageMetadataReader.readMetadata(file)
      metadata.getFirstDirectoryOfType(com.drew.metadata.exif.GpsDirectory::class.java)?.apply {
        localItem.latitudeRef = getString(com.drew.metadata.exif.GpsDirectory.TAG_LATITUDE_REF)
        // The parsed latitude parts are stored only when at least three values come back; extra
        // entries are ignored.
        ExifUtils.handleLatLngDMS(getDescription(com.drew.metadata.exif.GpsDirectory.TAG_LATITUDE))?.also {
          if (it.size >= 3) {
            localItem.latitude = it[0]
            localItem.latitude_min = it[1]
            localItem.latitude_sec = it[2]
          }
        }
        localItem.longitudeRef = getString(com.drew.metadata.exif.GpsDirectory.TAG_LONGITUDE_REF)
        ExifUtils.handleLatLngDMS(getDescription(com.drew.metadata.exif.GpsDirectory.TAG_LONGITUDE))?.also {
          if (it.size >= 3) {
            localItem.longitude = it[0]
            localItem.longitude_min = it[1]
            localItem.longitude_sec = it[2]
          }
        }
        localItem.altitude = ExifUtils.handleAltitude2(getString(com.drew.metadata.exif.GpsDirectory.TAG_ALTITUDE))
      }
      metadata.getFirstDirectoryOfType(com.drew.metadata.xmp.XmpDirectory::class.java)?.apply {
        // A non-numeric XMP value makes toInt throw, which ends the whole parse through the outer
        // catch.
        localItem.wb_cct = xmpProperties["drone-Potensic:WhiteBalanceCCT"]?.toInt()
      }
      // MediaRetrieverHelper is consulted only when XMP gave no white-balance value.
      if (localItem.wb_cct == null){
        MediaRetrieverHelper.getPicWBcct(localItem)
      }
      metadata.getFirstDirectoryOfType(com.drew.metadata.exif.ExifIFD0Directory::class.java)?.apply {
        localItem.width = ExifUtils.handlePixels( getString(com.drew.metadata.exif.ExifIFD0Directory.TAG_IMAGE_WIDTH))
        localItem.height = ExifUtils.handlePixels(getString(com.drew.metadata.exif.ExifIFD0Directory.TAG_IMAGE_HEIGHT))
        if (!TextUtils.isEmpty(getString(com.drew.metadata.exif.ExifIFD0Directory.TAG_MODEL))){
          // For the edited marker, makermodel is Make alone and isEdit is set. Otherwise Make and
          // Model are joined with a space, for example Make "A" and Model "B" give "A B".
          if(getString(com.drew.metadata.exif.ExifIFD0Directory.TAG_MODEL) == "atom2_edited"){
            localItem.makermodel = getString(com.drew.metadata.exif.ExifIFD0Directory.TAG_MAKE)
            localItem.isEdit = true
          }else{
            localItem.makermodel = "${getString(com.drew.metadata.exif.ExifIFD0Directory.TAG_MAKE)}" +
                    "${
                      if (!TextUtils.isEmpty(getString(com.drew.metadata.exif.ExifIFD0Directory.TAG_MODEL))) " " +
                              getString(com.drew.metadata.exif.ExifIFD0Directory.TAG_MODEL) else "" }"
          }
        }else {
          localItem.makermodel = getString(com.drew.metadata.exif.ExifIFD0Directory.TAG_MAKE)
        }
        // Artist becomes oldName only for edited files, so this check must run after isEdit is set
        // above.
        if (localItem.isEdit && !TextUtils.isEmpty(getString(com.drew.metadata.exif.ExifIFD0Directory.TAG_ARTIST))){
          localItem.oldName = getString(com.drew.metadata.exif.ExifIFD0Directory.TAG_ARTIST)
        }
        // IFD0 DateTime wins. DateTimeOriginal from the SubIFD is used further down only if
        // captureTime is still empty.
        if (!TextUtils.isEmpty(getString(com.drew.metadata.exif.ExifIFD0Directory.TAG_DATETIME))){
          localItem.captureTime = ExifUtils.convertDateFormat(getString(com.drew.metadata.exif.ExifIFD0Directory.TAG_DATETIME))
        }
      }
      // The PNG or JPEG directory only fills a width or height that is still 0 after IFD0. The
      // SubIFD Exif dimensions below are the last fallback.
      if (FileUtil.isPngFile(file)){
        metadata.getFirstDirectoryOfType(com.drew.metadata.png.PngDirectory::class.java)?.apply {
          if(localItem.width == 0)
            localItem.width = ExifUtils.handlePixels(getString(com.drew.metadata.png.PngDirectory.TAG_IMAGE_WIDTH))
          if(localItem.height == 0)
            localItem.height = ExifUtils.handlePixels(getString(com.drew.metadata.png.PngDirectory.TAG_IMAGE_HEIGHT))
        }
      }else{
        metadata.getFirstDirectoryOfType(com.drew.metadata.jpeg.JpegDirectory::class.java)?.apply {
          if(localItem.width == 0)
            localItem.width = ExifUtils.handlePixels(getString(com.drew.metadata.jpeg.JpegDirectory.TAG_IMAGE_WIDTH))
          if(localItem.height == 0)
            localItem.height = ExifUtils.handlePixels(getString(com.drew.metadata.jpeg.JpegDirectory.TAG_IMAGE_HEIGHT))
        }
      }
      metadata.getFirstDirectoryOfType(com.drew.metadata.exif.ExifSubIFDDirectory::class.java)?.apply {
        if(localItem.width == 0)
          localItem.width = ExifUtils.handlePixels(getString(com.drew.metadata.exif.ExifSubIFDDirectory.TAG_EXIF_IMAGE_WIDTH))
        if(localItem.height == 0)
          localItem.height = ExifUtils.handlePixels(getString(com.drew.metadata.exif.ExifSubIFDDirectory.TAG_EXIF_IMAGE_HEIGHT))
        // The maker note decides the media type, with PHOTO_COMMON as the fallback. A result of 0
        // is also forced to PHOTO_COMMON before mainCode is derived from it.
        localItem.mediaType = ExifUtils.convertMaker(getString(com.drew.metadata.exif.ExifSubIFDDirectory.TAG_MAKERNOTE), LocalSearchType.PHOTO_COMMON.code.toInt())
        if(localItem.mediaType == 0){
          localItem.mediaType = LocalSearchType.PHOTO_COMMON.code.toInt()
        }
        localItem.mainCode = LocalSearchType.getMainCode(localItem.mediaType)
        // The f-number and exposure bias are stored as a numerator and denominator, and only when
        // toFraction returns at least two parts.
        ExifUtils.handleFnumber(getString(com.drew.metadata.exif.ExifSubIFDDirectory.TAG_FNUMBER)).also {
          val result = ExifUtils.toFraction(it.toDouble())
          if (result.size >= 2){
            localItem.fnum_num = result[0]
            localItem.fnum_den = result[1]
          }
        }
        localItem.iso = ExifUtils.handleIso(getString(com.drew.metadata.exif.ExifSubIFDDirectory.TAG_ISO_EQUIVALENT))
        ExifUtils.handleEv(getString(com.drew.metadata.exif.ExifSubIFDDirectory.TAG_EXPOSURE_BIAS)).also {
          val result = ExifUtils.toFraction(it.toDouble())
          if (result.size >= 2){
            localItem.ev_num = result[0]
            localItem.ev_den = result[1]
          }
        }
        ExifUtils.handleShutterNumDen(getString(com.drew.metadata.exif.ExifSubIFDDirectory.TAG_EXPOSURE_TIME)).also {
          if (it.size >= 2){
            localItem.exptime_num = it[0]
            localItem.exptime_den = it[1]
          }
        }

        if (TextUtils.isEmpty(localItem.captureTime) && !TextUtils.isEmpty(getString(com.drew.metadata.exif.ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL)))
          localItem.captureTime = ExifUtils.convertDateFormat(getString(com.drew.metadata.exif.ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL))
      }
      // The ratio is computed after all the dimension fallbacks, so it sees the final width and
      // height.
      localItem.ratio = MediaFileUtils.getSizeRatio(FeatureFlags.current(), localItem.width, localItem.height)
      LogUtil.infoWithTag(TAG, "解析照片:$localItem")
      return localItem
    }catch (e: Exception){
      LogUtil.infoWithTag(TAG, "解析报错:" + e.message + " path:" + localItem.localAbsPath)
    }
    return localItem
  }

  /**
   * Duration and size come from the MP4 directories. FFmpeg is opened only to fill a missing frame
   * rate or codec. The media type starts as VIDEO_COMMON and may be overridden by the custom box.
   */
  fun retrieverVideoMetadata(localItem: LocalFileItem, remoteFile: RemoteFileItem? = null): LocalFileItem{
    try {
      val metadata = Mp4MetadataReader.readMetadata(
        File(
          localItem.localAbsPath!!
        )
      )
      metadata.getFirstDirectoryOfType(com.drew.metadata.mp4.Mp4Directory::class.java)?.apply{
        localItem.filetime = ExifUtils.convertDuration(getDescription(260)) * 1000
      }
      // The remote file's duration is used only when the MP4 directory left filetime at 0.
      if(localItem.filetime == 0){
        remoteFile?.videoInfo?.filetime?.let {
          localItem.filetime = it.toInt() * 1000
        }
      }
      metadata.getFirstDirectoryOfType(com.drew.metadata.mp4.media.Mp4VideoDirectory::class.java)?.apply{
        localItem.width = ExifUtils.handlePixels(getString(204))
        localItem.height = ExifUtils.handlePixels(getString(205))
        localItem.fps = ExifUtils.handleFrameRate(getString(214))
        localItem.venctype = getString(210)
      }
      // The retriever fills only the fields that are still empty, and the finally block releases
      // it even if extraction throws.
      if (localItem.fps == null
        || localItem.fps == 0.0
        || TextUtils.isEmpty(localItem.venctype)){
        val mmr = FFmpegMediaMetadataRetriever()
        try {
          mmr.setDataSource(localItem.localAbsPath!!)
          if (localItem.fps == null
            || localItem.fps == 0.0){
            localItem.fps = mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_FRAMERATE)?.toDouble()
          }
          if (TextUtils.isEmpty(localItem.venctype)){
            localItem.venctype = mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_CODEC)
          }
        } finally {
          mmr.release()
        }
      }
      localItem.mediaType = LocalSearchType.VIDEO_COMMON.code.toInt()
      localItem.localAbsPath?.also {
        // readMp4ReaderType invokes this callback before returning, so mediaType is settled before
        // mainCode is computed below. A type code of 0 keeps VIDEO_COMMON.
        readMp4ReaderType(it){type ->
          if (type == null || type.isEmpty()){
            return@readMp4ReaderType
          }
          LocalSearchType.fromCode(type[0])?.also {
            if (it.code != 0.toByte()){
              localItem.mediaType = it.code.toInt()
            }
          }
        }
      }
      localItem.mainCode = LocalSearchType.getMainCode(localItem.mediaType)
      localItem.ratio = MediaFileUtils.getSizeRatio(FeatureFlags.current(), localItem.width, localItem.height)
      LogUtil.infoWithTag(TAG, "解析视频:$localItem")
      return localItem
    }catch (e: Exception){
      LogUtil.infoWithTag(TAG, "解析报错:" + e.message + " path:" + localItem.localAbsPath)
    }
    return localItem
  }

  /**
   * Reads everything through FFmpeg. A remote duration takes precedence over the retriever's. For
   * example, a duration of 12345 ms divided by 1000 gives 12.345, which ceilValue turns into whole
   * seconds before multiplying by 1000.
   */
  fun retrieverVideoMetadataFFmpeg(localItem: LocalFileItem, remoteFile: RemoteFileItem? = null): LocalFileItem{
    val mmr = FFmpegMediaMetadataRetriever()
    try {
      mmr.setDataSource(localItem.localAbsPath!!)
      localItem.width = mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt()
      localItem.height = mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt()
      localItem.fps = mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_FRAMERATE)?.toDouble()
      localItem.venctype = mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_CODEC)
      remoteFile?.videoInfo?.filetime?.also{
        localItem.filetime = it.toInt() * 1000
      } ?: run {
        localItem.filetime = ceilValue(mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION).toFloat()/1000).toInt() * 1000
      }
      localItem.mediaType = LocalSearchType.VIDEO_COMMON.code.toInt()
      localItem.localAbsPath?.also {
        readMp4ReaderType(it){type ->
          if (type == null || type.isEmpty()){
            return@readMp4ReaderType
          }
          // Unlike retrieverVideoMetadata, any known type from the custom box replaces mediaType
          // here, including code 0.
          LocalSearchType.fromCode(type[0])?.also {
            localItem.mediaType = it.code.toInt()
          }
        }
      }
      localItem.mainCode = LocalSearchType.getMainCode(localItem.mediaType)
      localItem.ratio = MediaFileUtils.getSizeRatio(FeatureFlags.current(), localItem.width, localItem.height)
      LogUtil.infoWithTag(TAG, "解析视频:$localItem")
    }catch (_: Exception){

    }finally {
      try {
        mmr.release()
      } catch (e: IOException) {
        LogUtil.infoWithTag(
          TAG,
          "解析报错:" + e.message + " localAbsPath:" + localItem.localAbsPath
        )
      }
    }
    return localItem
  }
}
