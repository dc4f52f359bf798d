package unnamed

import java.util.Calendar
import java.util.Locale

/** Day comparisons and two-digit date parts for the date pickers and list headers. */
object DateMatcher {
    /** 5 gives "05". */
    @JvmStatic
    fun format(value: Int): String = String.format(Locale.US, "%02d", value)

    @JvmStatic
    fun twoDigits(value: Int): String = format(value)

    /** Both times fall on the same calendar day. */
    @JvmStatic
    fun isSameDay(time1: Long, time2: Long): Boolean {
        val a = Calendar.getInstance().apply { timeInMillis = time1 }
        val b = Calendar.getInstance().apply { timeInMillis = time2 }
        return a[Calendar.YEAR] == b[Calendar.YEAR] && a[Calendar.DAY_OF_YEAR] == b[Calendar.DAY_OF_YEAR]
    }

    @JvmStatic
    fun matches(time: Long, day: Long): Boolean = isSameDay(time, day)

    @JvmStatic
    fun formatDuration(millis: Number): String = DateUtils.formatDuration(millis)
}
