package com.drasano.gallery.videoedit

import android.media.MediaCodec
import android.media.MediaMuxer
import java.nio.ByteBuffer

/**
 * Writes the encoded video track into an MP4 file at [outputPath] (MediaMuxer). The track takes
 * the encoder's output format from [videoInfo]. After [interrupt], samples are dropped; [release]
 * ends the file.
 */
class VideoMuxer(outputPath: String, videoInfo: VideoInfo) {
    private val muxer = MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
    private val track = muxer.addTrack(checkNotNull(videoInfo.outputFormat) { "encoder format not known yet" })
    @Volatile
    private var stopped = false

    init {
        muxer.start()
    }

    @Synchronized
    fun write(byteBuffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        if (stopped) return
        muxer.writeSampleData(track, byteBuffer, info)
    }

    fun interrupt() {
        stopped = true
    }

    @Synchronized
    fun release() {
        stopped = true
        runCatching { muxer.stop() }
        muxer.release()
    }
}
