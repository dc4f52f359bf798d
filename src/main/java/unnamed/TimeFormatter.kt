package unnamed

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Date, time and duration text of the app, and time stamps for file names and logs. */
object TimeFormatter {
    @JvmField val instance: TimeFormatter = this
    @JvmStatic fun getInstance(): TimeFormatter = this

    data class DateParts(val year: Int, val month: Int, val day: Int)

    private fun pattern(p: String, millis: Long): String = SimpleDateFormat(p, Locale.US).format(Date(millis))

    /** "2024-05-01 13:45:10", or only the date when withTime is false. */
    @JvmStatic fun format(millis: Long, withTime: Boolean = true): String =
        pattern(if (withTime) "yyyy-MM-dd HH:mm:ss" else "yyyy-MM-dd", millis)

    /** A time text from the camera (e.g. "2024-05-01 13:45:10") as its digits, for file names. */
    @JvmStatic fun format(time: String?): String = time?.filter { it.isDigit() } ?: ""
    @JvmStatic fun formatDate(millis: Long): String = pattern("yyyy-MM-dd HH:mm", millis)
    @JvmStatic fun formatTimestamp(millis: Long): String = pattern("yyyy-MM-dd", millis)
    @JvmStatic fun formatDateTime(millis: Long): String = format(millis)
    @JvmStatic fun getDateText(): String = pattern("yyyyMMdd", System.currentTimeMillis())

    /** "2024.05.01-2025.05.01". */
    @JvmStatic fun formatRange(startMillis: Long, endMillis: Long): String =
        pattern("yyyy.MM.dd", startMillis) + "-" + pattern("yyyy.MM.dd", endMillis)

    /** Milliseconds as "mm:ss", or "H:mm:ss" from one hour on; negative counts as 0. */
    @JvmStatic fun formatDuration(millis: Long): String {
        val total = TimeUnit.MILLISECONDS.toSeconds(millis.coerceAtLeast(0))
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%02d:%02d", m, s)
    }
    @JvmStatic fun formatDuration(millis: Int): String = formatDuration(millis.toLong())
    @JvmStatic fun formatMillis(millis: Long): String = formatDuration(millis)

    /** Seconds as "mm:ss". */
    @JvmStatic fun formatTime(seconds: Int): String = formatDuration(seconds * 1000L)

    /** A moment as a file-name stamp, "20240501_134510". */
    @JvmStatic fun formatTime(millis: Long): String = pattern("yyyyMMdd_HHmmss", millis)
    @JvmStatic fun formatNow(): String = formatTime(System.currentTimeMillis())
    @JvmStatic fun fileNameTimeString(): String = formatNow()
    @JvmStatic fun currentTimeString(): String = formatNow()

    /** Now as log text, "2024-05-01 13:45:10.123". */
    @JvmStatic fun now(): String = pattern("yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis())
    @JvmStatic fun currentTime(): String = now()

    @JvmStatic fun parseTime(millis: Long): DateParts {
        val c = Calendar.getInstance().apply { timeInMillis = millis }
        return DateParts(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    }

    /** "yyyy-MM-dd…" text to its date; null when it does not parse. */
    @JvmStatic fun parseTime(text: String?): DateParts? {
        val date = text?.let { runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(it) }.getOrNull() } ?: return null
        return parseTime(date.time)
    }

    /** A serial number as shown: trimmed and upper case, empty when none. */
    @JvmStatic fun formatSerialNumber(sn: String?): String = sn?.trim()?.uppercase(Locale.US) ?: ""

    @JvmStatic fun getCodeRateLabel(): String = "Bitrate:"

    // RemotePreviewFragment: a camera file time ("20240131093005", separators allowed) as "2024-01-31 09:30"; the text as it is when it holds no date and time.
    @JvmStatic fun formatDate(time: String): String {
        val d = time.filter { it.isDigit() }
        if (d.length < 12) return time
        return "${d.substring(0, 4)}-${d.substring(4, 6)}-${d.substring(6, 8)} ${d.substring(8, 10)}:${d.substring(10, 12)}"
    }
}
