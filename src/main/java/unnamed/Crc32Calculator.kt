package unnamed

import java.util.zip.CRC32

/** CRC-32 (the zip polynomial) of a byte range, as the preview-frame header carries it. */
object Crc32Calculator {
    @JvmStatic
    fun calculate(data: ByteArray, offset: Int, length: Int): Int =
        CRC32().apply { update(data, offset, length) }.value.toInt()
}
