package unnamed

import android.os.StatFs
import java.io.File

/** Free-space checks before work that writes large files. */
object FileUtils {
    /** 4 GiB, the room a watermark edit of a camera video needs. */
    const val CACHE_FILE_4G: Long = 4L * 1024 * 1024 * 1024

    /** True when the file system that holds [path] has at least [bytes] free. */
    fun hasFreeSystemStorage(path: String, bytes: Long): Boolean {
        var dir = File(path)
        while (!dir.exists()) dir = dir.parentFile ?: return false
        return StatFs(dir.path).availableBytes >= bytes
    }
}
