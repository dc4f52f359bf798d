package unnamed

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Turns a picked content or file Uri into a local file path. Content the app cannot open as a
 * file is copied into its cache; null when the Uri is null or cannot be read.
 */
object UriUtil {
    fun getPathFromUri(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        return try {
            val name = uri.lastPathSegment?.substringAfterLast('/')?.takeIf { it.isNotEmpty() }
                ?: System.currentTimeMillis().toString()
            val target = File(context.cacheDir, name)
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { source -> target.outputStream().use { source.copyTo(it) } }
            target.absolutePath
        } catch (e: Exception) {
            null
        }
    }
}
