package unnamed

import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.flattener.Flattener2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One log line: time, level, tag and message, e.g. "2024-05-01 10:20:30.123 E/Atom: text".
 */
class LogFlattener : Flattener2 {
    override fun flatten(timeMillis: Long, logLevel: Int, tag: String?, message: String?): CharSequence =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date(timeMillis)) +
            " " + LogLevel.getShortLevelName(logLevel) + "/" + tag + ": " + message
}
