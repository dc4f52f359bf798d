/*
 * Writes a bitmap as a full-quality PNG into the shared Pictures folder and reports only success
 * or failure. On Android 10 and later it goes through MediaStore; before that it is a plain file
 * followed by a media scan.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

object ImageSaver {

    /**
     * Saves [bitmap] as a PNG in the phone's Pictures, where the gallery shows it, and then calls
     * [onResult] on this thread with whether it worked.
     */
    fun saveBitmap(context: Context, bitmap: Bitmap, onResult: (Boolean) -> Unit) {
        // Named by the current time in milliseconds, so two saves in the same millisecond get the
        // same name.
        val name = "IMG_${System.currentTimeMillis()}.png"
        val saved = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, name)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                val resolver = context.contentResolver
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                // Fails when insert gives no uri, the stream cannot be opened, compress returns
                // false or writing throws.
                val ok = uri != null && runCatching { resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } == true }.getOrDefault(false)
                // Removes the row inserted above so that a failed save leaves no empty entry in
                // the gallery.
                if (!ok) uri?.let { resolver.delete(it, null, null) }
                ok
            } else {
                @Suppress("DEPRECATION")
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
                val file = File(dir, name)
                val ok = FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                // The scan lets the gallery index a file written outside MediaStore.
                if (ok) MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/png"), null)
                ok
            }
        } catch (e: Exception) {
            false
        }
        onResult(saved)
    }
}
