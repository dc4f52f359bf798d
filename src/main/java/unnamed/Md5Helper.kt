package unnamed

import java.io.File
import java.security.MessageDigest

object Md5Helper {
    /** Lower-case hex MD5 of the file's bytes; null when the file cannot be read. */
    @JvmStatic
    fun md5(file: File): String? = runCatching {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        digest.digest().joinToString("") { "%02x".format(it) }
    }.getOrNull()
}
