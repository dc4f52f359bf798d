package unnamed

import android.webkit.MimeTypeMap

/** MIME types for files written to the media store, taken from the file name's extension. */
object MimeTypeHelper {

    @JvmStatic
    fun getMimeType(path: String?): String? {
        val extension = path?.substringAfterLast('.', "")?.lowercase().orEmpty()
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }

    /** The extension's type when it is a video type, else video/mp4. */
    @JvmStatic
    fun getVideoMimeType(path: String?): String =
        getMimeType(path)?.takeIf { it.startsWith("video/") } ?: "video/mp4"

    /** The extension's type when it is an image type, else image/jpeg. */
    @JvmStatic
    fun getImageMimeType(path: String?): String =
        getMimeType(path)?.takeIf { it.startsWith("image/") } ?: "image/jpeg"
}
