package unnamed

import java.util.Locale

/** Zero-padded date parts and call durations. */
object NumberFormatter {
    /** 7 gives "07". */
    @JvmStatic
    fun format(value: Int): String = String.format(Locale.US, "%02d", value)

    @JvmStatic
    fun pad(value: Int): String = format(value)

    /** The feedback page's date parts are nullable until a date is picked. */
    @JvmStatic
    fun padZero(value: Int?): String = format(value ?: 0)

    /** A duration in seconds as "mm:ss" or "H:mm:ss". */
    @JvmStatic
    fun formatDuration(seconds: Number): String = DateUtils.formatDuration(seconds.toLong() * 1000)
}
