package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Date and time texts of the gallery, logs and camera screens, in the phone's time zone. */
object DateUtils {
    /** Calendar day of a file time. [month] is 1-based. */
    data class Day(val year: Int, val month: Int, val day: Int)

    private fun format(pattern: String, time: Long): String = SimpleDateFormat(pattern, Locale.US).format(Date(time))

    @JvmStatic
    fun formatTime(time: Long): String = format("yyyy-MM-dd HH:mm:ss", time)

    @JvmStatic
    fun getNowString(): String = formatTime(System.currentTimeMillis())

    @JvmStatic
    fun currentTimeString(): String = format("HH:mm:ss.SSS", System.currentTimeMillis())

    /** Time stamp for file names, such as 20240131093005. */
    @JvmStatic
    fun currentTimeTag(): String = format("yyyyMMddHHmmss", System.currentTimeMillis())

    /** Milliseconds of a time text in [pattern]; 0 when it does not parse. */
    @JvmStatic
    fun toMillis(time: String, pattern: String): Long =
        runCatching { SimpleDateFormat(pattern, Locale.US).parse(time)?.time }.getOrNull() ?: 0L

    /** "mm:ss", or "H:mm:ss" from one hour on. */
    @JvmStatic
    fun formatDuration(millis: Number): String {
        val total = millis.toLong() / 1000
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%02d:%02d", m, s)
    }

    /** Size in B, KB, MB or GB with one decimal. */
    @JvmStatic
    fun formatFileSize(size: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var value = size.toDouble()
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return if (unit == 0) "$size B" else String.format(Locale.US, "%.1f %s", value, units[unit])
    }

    /** The day of a camera file time such as "2024-01-31 09:30:05" or "20240131093005"; null if it has no date. */
    @JvmStatic
    fun parseTime(time: String?): Day? {
        val digits = time?.filter { it.isDigit() } ?: return null
        if (digits.length < 8) return null
        return Day(digits.substring(0, 4).toInt(), digits.substring(4, 6).toInt(), digits.substring(6, 8).toInt())
    }
}
