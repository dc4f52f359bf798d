package com.drasano.gallery.videoedit

import android.media.MediaExtractor
import android.media.MediaFormat
import java.nio.ByteBuffer

/**
 * Reads a local video file's video track sample by sample (MediaExtractor): [parse] picks the
 * track and tells its facts, [read] copies the current sample into a decoder input buffer and
 * [next] moves on.
 */
class VideoParser {
    private var extractor: MediaExtractor? = null

    /** [readLen] is -1 once no sample is left. */
    class ParseResult(val readLen: Int, val presentationTimeUs: Long, val flags: Int)

    fun parse(inputPath: String, inputSize: Long): VideoInfo? {
        val ex = MediaExtractor().also { extractor = it }
        ex.setDataSource(inputPath)
        val track = (0 until ex.trackCount).firstOrNull {
            ex.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true
        } ?: return null
        ex.selectTrack(track)
        val format = ex.getTrackFormat(track)
        val duration = format.getLong(MediaFormat.KEY_DURATION)
        val fps = frameRate(format)
        return VideoInfo.parse(
            format.getString(MediaFormat.KEY_MIME) == MediaFormat.MIMETYPE_VIDEO_HEVC,
            inputSize,
            format.getInteger(MediaFormat.KEY_WIDTH),
            format.getInteger(MediaFormat.KEY_HEIGHT),
            fps,
            duration,
            (fps * duration / 1_000_000).toInt(),
        ).also { it.inputFormat = format }
    }

    fun read(buffer: ByteBuffer): ParseResult {
        val ex = extractor ?: return ParseResult(-1, 0, 0)
        val len = ex.readSampleData(buffer, 0)
        return ParseResult(len, if (len < 0) 0 else ex.sampleTime, if (len < 0) 0 else ex.sampleFlags)
    }

    fun next() {
        extractor?.advance()
    }

    fun release() {
        extractor?.release()
        extractor = null
    }

    companion object {
        /** The frame rate a track states, 0 when it states none; some sources store it as a float. */
        fun frameRate(format: MediaFormat): Int {
            if (!format.containsKey(MediaFormat.KEY_FRAME_RATE)) return 0
            return runCatching { format.getInteger(MediaFormat.KEY_FRAME_RATE) }
                .getOrElse { format.getFloat(MediaFormat.KEY_FRAME_RATE).toInt() }
        }
    }
}
