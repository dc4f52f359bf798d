package com.drasano.http

import android.media.MediaExtractor
import android.media.MediaFormat
import com.zenlenix.log.LogUtil
import java.nio.ByteBuffer

/**
 * Reads the video track of a file served over HTTP (MediaExtractor) on the calling thread: first
 * its facts and codec data (SPS/PPS, for H.265 with the VPS), then each frame in turn, then the
 * end. Key frames carry the codec data in front, so a decoder set up without it can start there.
 * [release] stops a running read.
 */
object HttpParser {

    interface OnHttpParserListener {
        fun onVideoInfo(spspps: ByteArray, width: Int, height: Int, fps: Int, frameCount: Int, bitrate: Int, duration: Long, isH265: Boolean)
        fun onVideoData(data: ByteArray, timestamp: Long, isKeyFrame: Boolean)
        fun onFinish()
    }

    private const val TAG = "HttpParser"

    /** The extractor of the read that runs; [release] clears it and that read stops. */
    @Volatile
    private var current: MediaExtractor? = null

    fun start(url: String, listener: OnHttpParserListener) {
        val ex = MediaExtractor().also { current = it }
        try {
            read(ex, url, listener)
        } catch (e: Exception) {
            // A failure after release() comes from the teardown and is not reported.
            if (current === ex) LogUtil.error(TAG, "start: $e")
        } finally {
            ex.release()
            if (current === ex) current = null
        }
    }

    private fun read(ex: MediaExtractor, url: String, listener: OnHttpParserListener) {
        ex.setDataSource(url, emptyMap())
        val track = (0 until ex.trackCount).firstOrNull {
            ex.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true
        } ?: return LogUtil.error(TAG, "no video track: $url")
        ex.selectTrack(track)
        val format = ex.getTrackFormat(track)
        val csd = listOf("csd-0", "csd-1", "csd-2").mapNotNull { format.getByteBuffer(it) }
            .fold(ByteArray(0)) { all, b -> all + ByteArray(b.remaining()).also { b.duplicate().get(it) } }
        val duration = format.getLong(MediaFormat.KEY_DURATION)
        val fps = if (!format.containsKey(MediaFormat.KEY_FRAME_RATE)) 0 else
            runCatching { format.getInteger(MediaFormat.KEY_FRAME_RATE) }.getOrElse { format.getFloat(MediaFormat.KEY_FRAME_RATE).toInt() }
        val bitrate = if (format.containsKey(MediaFormat.KEY_BIT_RATE)) format.getInteger(MediaFormat.KEY_BIT_RATE) else 0
        listener.onVideoInfo(
            csd, format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT), fps,
            (fps * duration / 1_000_000).toInt(), bitrate, duration,
            format.getString(MediaFormat.KEY_MIME) == MediaFormat.MIMETYPE_VIDEO_HEVC
        )
        val buffer = ByteBuffer.allocate(
            if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)
            else format.getInteger(MediaFormat.KEY_WIDTH) * format.getInteger(MediaFormat.KEY_HEIGHT) * 3 / 2
        )
        while (current === ex) {
            val len = ex.readSampleData(buffer, 0)
            if (len < 0) break
            val isKeyFrame = ex.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0
            val frame = ByteArray(len).also { buffer.get(it) }
            listener.onVideoData(if (isKeyFrame) csd + frame else frame, ex.sampleTime, isKeyFrame)
            ex.advance()
        }
        if (current === ex) listener.onFinish()
    }

    fun release() {
        current = null
    }
}
