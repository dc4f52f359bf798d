package unnamed

import java.io.File
import java.io.InputStream

/**
 * Writes a downloaded stream to dir/fileName + suffix and reports through the listener. A partly
 * written file is left for the caller to delete on failure.
 */
object DownloadHelper {
    fun saveDownloadFile(input: InputStream, suffix: String, dir: String, fileName: String, listener: DownloadListener) {
        try {
            val folder = File(dir)
            if (!folder.exists()) folder.mkdirs()
            val file = File(folder, fileName + suffix)
            var written = 0L
            input.use { source ->
                file.outputStream().use { out ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val count = source.read(buffer)
                        if (count < 0) break
                        out.write(buffer, 0, count)
                        written += count
                        listener.onProgress(written)
                    }
                }
            }
            listener.onSuccess(file.absolutePath, written.toString())
        } catch (e: Exception) {
            listener.onFailure(e)
        }
    }
}
