package com.drasano.gallery.videoedit

import android.media.MediaCodec
import android.media.MediaFormat
import android.view.Surface
import com.zenlenix.log.LogUtil

/**
 * Decodes a local video onto a surface (MediaCodec). [decodeLoop] feeds it the samples that the
 * request reads and, for each frame shown, asks the request to render and encode it; at the end
 * of the stream it calls callFinish. [interrupt] stops the loop.
 */
class VideoDecoder {
    companion object {
        private const val TAG = "VideoEdit-VideoDecoder"
        const val TIMEOUT_US = 10_000L

        /** The codec for [info], configured to output onto [surface]. */
        fun createCodec(surface: Surface, info: VideoInfo): MediaCodec {
            val format = info.inputFormat ?: MediaFormat.createVideoFormat(info.mime, info.width, info.height)
            return MediaCodec.createDecoderByType(info.mime).apply {
                configure(format, surface, null, 0)
                start()
            }
        }
    }

    interface DecodeRequest {
        fun callReadData(codecInputBuffer: java.nio.ByteBuffer): VideoParser.ParseResult
        fun callReadNext()
        fun callRender(presentationTimeUs: Long)
        fun callEncode(bufferInfo: MediaCodec.BufferInfo)
        fun callFinish(bufferInfo: MediaCodec.BufferInfo)
    }

    private var decoder: MediaCodec? = null
    @Volatile
    private var interrupted = false

    fun initDecoder(surface: Surface, info: VideoInfo): Boolean = runCatching {
        decoder = createCodec(surface, info)
    }.onFailure { LogUtil.error(TAG, "initDecoder: $it") }.isSuccess

    fun decodeLoop(request: DecodeRequest) {
        val codec = decoder ?: return
        val info = MediaCodec.BufferInfo()
        var inputDone = false
        while (!interrupted) {
            if (!inputDone) {
                val inIndex = codec.dequeueInputBuffer(TIMEOUT_US)
                if (inIndex >= 0) {
                    val result = request.callReadData(codec.getInputBuffer(inIndex)!!)
                    if (result.readLen < 0) {
                        codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                        inputDone = true
                    } else {
                        codec.queueInputBuffer(inIndex, 0, result.readLen, result.presentationTimeUs, 0)
                        request.callReadNext()
                    }
                }
            }
            val outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US)
            if (outIndex < 0) continue
            // Read before the callbacks: the encoder may reuse the same BufferInfo.
            val end = info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
            val shown = info.size > 0
            codec.releaseOutputBuffer(outIndex, shown)
            if (shown) {
                request.callRender(info.presentationTimeUs)
                request.callEncode(info)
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
