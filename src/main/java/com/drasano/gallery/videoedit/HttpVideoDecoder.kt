package com.drasano.gallery.videoedit

import android.media.MediaCodec
import android.view.Surface
import com.zenlenix.log.LogUtil

/**
 * Decodes a video that arrives frame by frame over HTTP onto a surface (MediaCodec). Each
 * [decode] queues one frame and passes every frame shown to the request (render, encode, then its
 * timestamp); [decodeEOF] ends the stream, drains the rest and calls callFinish.
 */
class HttpVideoDecoder {
    companion object {
        private const val TAG = "VideoEdit-HttpVideoDecoder"
    }

    interface DecodeRequest {
        fun callRender(presentationTimeUs: Long)
        fun callEncode(bufferInfo: MediaCodec.BufferInfo)
        fun callFinish(bufferInfo: MediaCodec.BufferInfo)
        fun onTimestamp(timeUs: Long)
    }

    private var decoder: MediaCodec? = null
    private val info = MediaCodec.BufferInfo()
    @Volatile
    private var interrupted = false

    fun initDecoder(surface: Surface, videoInfo: VideoInfo): Boolean = runCatching {
        decoder = VideoDecoder.createCodec(surface, videoInfo)
    }.onFailure { LogUtil.error(TAG, "initDecoder: $it") }.isSuccess

    fun decode(data: ByteArray, timestamp: Long, request: DecodeRequest) {
        val codec = decoder ?: return
        while (!interrupted) {
            val inIndex = codec.dequeueInputBuffer(VideoDecoder.TIMEOUT_US)
            if (inIndex >= 0) {
                codec.getInputBuffer(inIndex)!!.apply { clear(); put(data) }
                codec.queueInputBuffer(inIndex, 0, data.size, timestamp, 0)
                break
            }
            // No free input buffer: shown frames have to leave the decoder first.
            drain(codec, request, false)
        }
        drain(codec, request, false)
    }

    fun decodeEOF(request: DecodeRequest) {
        val codec = decoder ?: return
        while (!interrupted) {
            val inIndex = codec.dequeueInputBuffer(VideoDecoder.TIMEOUT_US)
            if (inIndex >= 0) {
                codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                break
            }
            drain(codec, request, false)
        }
        drain(codec, request, true)
    }

    /** Returns once no output is ready, or (with [toEnd]) once the end of the stream came out. */
    private fun drain(codec: MediaCodec, request: DecodeRequest, toEnd: Boolean) {
        while (!interrupted) {
            val outIndex = codec.dequeueOutputBuffer(info, if (toEnd) VideoDecoder.TIMEOUT_US else 0)
            if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER && !toEnd) return
            if (outIndex < 0) continue
            val end = info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
            val shown = info.size > 0
            val time = info.presentationTimeUs
            codec.releaseOutputBuffer(outIndex, shown)
            if (shown) {
                request.callRender(time)
                request.callEncode(info)
                request.onTimestamp(time)
            }
            if (end) {
                request.callFinish(info)
                return
            }
        }
    }

    fun interrupt() {
        interrupted = true
    }

    fun release() {
        decoder?.let { codec ->
            runCatching { codec.stop() }
            codec.release()
        }
        decoder = null
    }
}
