package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileInputStream

/** File and directory helpers: text, bitmaps, copies, deletes, types and shared URIs. */
object FileUtil {
    @JvmStatic fun readFileText(path: String): String {
        val file = File(path)
        return if (file.isFile) file.readText() else ""
    }

    /** Writes text, creating the parent directories; false when it cannot be written. */
    @JvmStatic fun writeFileText(path: String, text: String): Boolean = runCatching {
        File(path).apply { parentFile?.mkdirs() }.writeText(text)
    }.isSuccess

    /** Saves as PNG when the path ends in .png, else as JPEG of the quality given; a null bitmap saves nothing. */
    @JvmStatic fun saveBitmap(path: String, bitmap: Bitmap?, quality: Int = 100): Boolean = bitmap != null && runCatching {
        val file = File(path).apply { parentFile?.mkdirs() }
        val format = if (path.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        file.outputStream().use { bitmap.compress(format, quality, it) }
    }.getOrDefault(false)

    @JvmStatic fun deleteFile(path: String?): Boolean = path != null && File(path).let { !it.exists() || it.delete() }

    /** Deletes the directory with all it holds. */
    @JvmStatic fun deleteDirectory(path: String?): Boolean = path != null && File(path).let { !it.exists() || it.deleteRecursively() }
    @JvmStatic fun deleteDirectory(dir: File?): Boolean = dir != null && (!dir.exists() || dir.deleteRecursively())

    /** Copies everything in src into dst, replacing files of the same name. */
    @JvmStatic fun copyDirectory(src: String, dst: String): Boolean = copyDirectory(File(src), File(dst))
    @JvmStatic fun copyDirectory(src: File, dst: File): Boolean =
        src.isDirectory && runCatching { src.copyRecursively(dst, overwrite = true) }.getOrDefault(false)

    /** The extension after the last dot, as written; empty when none. */
    @JvmStatic fun getFileExtension(file: File): String = file.name.substringAfterLast('.', "")

    /** True when the file starts with the PNG signature. */
    @JvmStatic fun isPngFile(file: File): Boolean {
        val signature = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte())
        if (!file.isFile || file.length() < signature.size) return false
        val head = ByteArray(signature.size)
        FileInputStream(file).use { it.read(head) }
        return head.contentEquals(signature)
    }

    /** A content URI of the app's file provider for the file, to share it with another app. */
    @JvmStatic fun getUriForMimeType(context: Context, mimeType: String, file: File): Uri =
        FileProvider.getUriForFile(context, ResourceHelper.getAuthority(context), file)
}
