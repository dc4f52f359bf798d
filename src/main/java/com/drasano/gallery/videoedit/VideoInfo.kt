package com.drasano.gallery.videoedit

import android.media.MediaFormat

/**
 * The facts of a video that the watermark pipeline needs: codec, size, rate and length (duration
 * in microseconds). [bitrate] is the source's average, taken from its byte size over its length,
 * so the re-encoded file keeps about the same quality.
 */
data class VideoInfo(
    val isH265: Boolean,
    val size: Long,
    val width: Int,
    val height: Int,
    val fps: Int,
    val duration: Long,
    val frameCount: Int,
) {
    val mime: String get() = if (isH265) MediaFormat.MIMETYPE_VIDEO_HEVC else MediaFormat.MIMETYPE_VIDEO_AVC

    val bitrate: Int get() = (size * 8 * 1_000_000 / duration.coerceAtLeast(1)).coerceIn(1, Int.MAX_VALUE.toLong()).toInt()

    /** The source track's format (with its codec data) when a local file was parsed. */
    var inputFormat: MediaFormat? = null

    /** The encoder's output format, set once the encoder reports it; the muxer's track takes it. */
    @Volatile
    var outputFormat: MediaFormat? = null

    companion object {
        fun parse(isH265: Boolean, size: Long, width: Int, height: Int, fps: Int, duration: Long, frameCount: Int) =
            VideoInfo(isH265, size, width, height, fps, duration, frameCount)
    }
}
