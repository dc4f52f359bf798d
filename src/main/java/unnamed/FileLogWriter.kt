package unnamed

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A log file writer of the flight log recorder. Its files go to a folder per day under the flight
 * log folder and are named after the time they were started, so each name holds the day's date
 * (TimeFormatter.getDateText), which tells a writer that has run past midnight.
 */
interface FileLogWriter {
    fun writeRecord(data: FlightLog) {}

    fun close()

    /** Appended to the flight log folder as it is, so it starts with a separator. */
    fun getSubDirectory(): String = File.separator + TimeFormatter.getDateText()

    fun getSubDir(): String = getSubDirectory()

    fun getFileNamePrefix(): StringBuilder =
        StringBuilder(SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(Date()))

    fun newFileNameBuilder(): StringBuilder = getFileNamePrefix()

    /** Milliseconds that buffered records may wait before they are written to the file. */
    fun getFlushInterval(): Int = 1000
}
