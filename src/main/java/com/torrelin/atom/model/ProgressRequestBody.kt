/*
 * Sends a file as an OkHttp request body and reports upload progress: writeTo pulls the file
 * through ProgressSink, which counts the bytes read and passes the running total and the file
 * length to the listener.
 */
package com.torrelin.atom.model

import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSource
import okio.Source
import okio.buffer
import okio.source

/**
 *  oss上传文件，上传时回报进度
 */
class ProgressRequestBody(
    private val file: File,
    private val contentType: MediaType?,
    private val progressListener: (Long, Long) -> Unit
) : RequestBody() {
    override fun contentLength(): Long {
        return file.length()
    }

    override fun contentType(): MediaType? {
        return contentType
    }

    /**
     * Each call wraps a new ProgressSink, so a repeated write counts from zero.
     */
    override fun writeTo(sink: BufferedSink) {
        file.source().buffer().use { source ->
            ProgressSink(source, progressListener).buffer().use { progressSink ->
                sink.writeAll(progressSink)
            }
        }
    }

    inner class ProgressSink(private val delegates: Source, private val progressListener: (Long, Long) -> Unit) :
        ForwardingSource(delegates) {
        private var totalBytesWritten: Long = 0

        override fun read(sink: Buffer, byteCount: Long): Long {
            val bytesWritten = super.read(sink, byteCount)

            // End of input returns -1, which adds nothing, yet the listener still fires once more
            // with the final total.
            totalBytesWritten += if (bytesWritten != -1L) bytesWritten else 0L
            progressListener(totalBytesWritten, contentLength())

            return bytesWritten
        }
    }
}
