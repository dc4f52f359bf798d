package unnamed

import java.io.File

/**
 * A log file writer of the flight log recorder. Its files go to a folder per day (yyyyMMdd) under
 * the flight log folder and are named after the time they were started, so each name holds the
 * day (TimeFormatter.getDateText), which tells a writer that has run past midnight.
 */
interface FileLogWriter {
    fun writeRecord(data: FlightLog) {}

    fun close()

    /** Appended to the flight log folder as it is, so it starts with a separator. */
    fun getSubDirectory(): String = File.separator + TimeFormatter.getDateText()

    fun getSubDir(): String = getSubDirectory()

    /** yyyyMMdd_HHmmss: the first 8 characters name the day folder (see FlightItemHeader.flightFullPaths). */
    fun getFileNamePrefix(): StringBuilder = StringBuilder(TimeFormatter.formatNow())

    fun newFileNameBuilder(): StringBuilder = getFileNamePrefix()

    /** Milliseconds that buffered records may wait before they are written to the file. */
    fun getFlushInterval(): Int = 1000
}
