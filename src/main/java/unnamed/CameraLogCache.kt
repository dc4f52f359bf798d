package unnamed

import com.zenlenix.log.LocalFileManager
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * The camera log writer of FirmLogRecorder: Linux frames and gimbal frames are buffered apart and
 * written to two files in the flight log day folder (<time>-CAM.log and <time>-GIMBAL.log).
 */
class CameraLogCache : FileLogWriter {
    private class Part(val suffix: String) {
        val buffer = ByteArrayOutputStream()
        var file: File? = null
        var stream: FileOutputStream? = null
    }

    private val linux = Part("-CAM.log")
    private val gimbal = Part("-GIMBAL.log")
    private var startTime = 0L

    fun writeRecord(log: CameraLog) {
        val data = log.payload ?: return
        if (log.source == CameraSource.GIMBAL) appendGimbalFrame(data) else appendLinuxFrame(data)
        if (startTime == 0L) startTime = System.currentTimeMillis()
        if (System.currentTimeMillis() - startTime >= getFlushInterval()) flushBuffer()
    }

    fun appendLinuxFrame(data: ByteArray) = linux.buffer.write(data)

    fun appendGimbalFrame(data: ByteArray) = gimbal.buffer.write(data)

    /** Files are created on the first flush that has data for them. */
    fun flushBuffer() {
        startTime = 0L
        for (part in arrayOf(linux, gimbal)) {
            if (part.buffer.size() == 0) continue
            val file = part.file ?: File(LocalFileManager.instance.flightLogDir + getSubDirectory(),
                getFileNamePrefix().append(part.suffix).toString()).also {
                it.parentFile?.mkdirs()
                part.file = it
            }
            val stream = part.stream ?: FileOutputStream(file, true).also { part.stream = it }
            part.buffer.writeTo(stream)
            stream.flush()
            part.buffer.reset()
        }
    }

    /** Closes the streams and keeps the files: the next flush appends to them. */
    fun pause() {
        for (part in arrayOf(linux, gimbal)) {
            runCatching { part.stream?.close() }
            part.stream = null
        }
    }

    override fun close() {
        runCatching { flushBuffer() }
        pause()
        linux.file = null
        gimbal.file = null
    }

    /** False once the open files belong to an earlier day, so that the recorder starts new ones. */
    fun isFinished(): Boolean = arrayOf(linux, gimbal).all { it.file?.name?.startsWith(TimeFormatter.getDateText()) != false }

    /** Name of the gimbal log file ("" before it exists). */
    fun getCameraSn(): String = gimbal.file?.name ?: ""

    /** Name of the camera (Linux) log file ("" before it exists). */
    fun getLogPath(): String = linux.file?.name ?: ""
}
