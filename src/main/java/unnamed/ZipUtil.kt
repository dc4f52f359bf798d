package unnamed

import com.zenlenix.log.LogUtil
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Packs log files into one zip for upload; stopZip ends a packing that is under way. */
object ZipUtil {
    @Volatile
    private var stopped = false

    /** Zips the files that exist, each under its own name; failures are logged, not thrown. */
    fun zipFilesQuietly(files: List<String>, zipPath: String) {
        stopped = false
        runCatching {
            ZipOutputStream(FileOutputStream(zipPath)).use { out ->
                for (path in files) {
                    if (stopped) break
                    val file = File(path)
                    if (!file.isFile) continue
                    out.putNextEntry(ZipEntry(file.name))
                    file.inputStream().use { it.copyTo(out) }
                    out.closeEntry()
                }
            }
        }.onFailure { LogUtil.errorWithTag("ZipUtil", "zip failed: $it") }
    }

    fun stopZip() {
        stopped = true
    }
}
