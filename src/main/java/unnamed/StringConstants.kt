package unnamed

import com.zenlenix.log.LocalFileManager

/** Folders that RemotePreviewFragment checks for space before a watermark edit. */
object StringConstants {
    /** The watermark editor works in the app's cache folder (see VideoWatermarkFragment). */
    val DATA_VIDEO_WATERMARK_MATERIAL_PATH: String get() = LocalFileManager.instanceLazy.cacheDir
}
