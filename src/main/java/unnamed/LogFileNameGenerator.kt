package unnamed

import com.elvishew.xlog.printer.file.naming.FileNameGenerator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One log file a day, named by its date (yyyyMMdd.log), the prefix FileUploadHelper collects by.
 */
class LogFileNameGenerator : FileNameGenerator {
    override fun isFileNameChangeable(): Boolean = true

    override fun generateFileName(logLevel: Int, timestamp: Long): String =
        SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(timestamp)) + ".log"
}
