package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Text forms of the 4G page's numbers and times. */
object FormatUtil {
    /** The digits in groups of four, space separated, for reading long IDs. */
    fun formatGroups(id: String): String = id.chunked(4).joinToString(" ")

    fun formatTime(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(millis))

    fun formatDateRange(startMillis: Long, endMillis: Long): String {
        val format = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
        return "${format.format(Date(startMillis))}-${format.format(Date(endMillis))}"
    }
}
