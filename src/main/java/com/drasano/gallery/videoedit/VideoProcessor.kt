package com.drasano.gallery.videoedit

import android.graphics.Bitmap
import android.media.MediaCodec
import android.view.Surface
import com.zenlenix.log.LogUtil
import com.drasano.http.HttpParser
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

class VideoProcessor(
    private val inputPath: String,
    val inputSize: Long,
    val outputPath: String,
    val bmp: Bitmap,
    val wmX: Float,
    val wmY: Float
) {
    companion object {
        private const val TAG = "VideoEdit-VideoProcessor"
    }

    /**
     * Flipped from false to true by compareAndSet, so release calls from the interrupt thread and
     * the worker thread run the teardown at most once.
     */
    private val released = AtomicBoolean(false)
    /**
     * Read by the local path's failure handler to report onInterrupt instead of onError when an
     * exception follows interrupt().
     */
    private var isInterrupt = false
    val videoParser = VideoParser()

    /**
     * Stays null until the encoder has produced its input surface, which is why render is reached
     * through ?. calls.
     */
    var render: VideoWatermark? = null
    val videoEncoder = VideoEncoder()
    /**
     * Created lazily inside the encode callback on the first encoded buffer, because it needs the
     * parsed VideoInfo.
     */
    var videoMuxer: VideoMuxer? = null

    private val videoDecoder = VideoDecoder()

    val httpVideoDecoder = HttpVideoDecoder()

    /**
     * 中断视频 解码 编码 合成
     */
    fun interrupt() {
        // Runs on its own thread so the caller does not block while components stop. The flag is
        // set before the stop calls, so a failure they trigger in the worker is reported as an
        // interrupt.
        thread {
            isInterrupt = true
            videoDecoder.interrupt()
            httpVideoDecoder.interrupt()
            videoMuxer?.interrupt()
            release()
        }
    }

    /**
     * 释放 解码 编码 合成对象
     */
    fun release() {
        if (released.compareAndSet(false, true)) {
            // Teardown order is the network parser, both decoders, the encoder, the watermark
            // renderer, the file parser, then the muxer if one was created.
            HttpParser.release()
            videoDecoder.release()
            httpVideoDecoder.release()
            videoEncoder.release()
            render?.release()
            videoParser.release()
            videoMuxer?.release()
        }
    }


    fun start(progressListener: OnProgressListener) {
        if (inputPath.startsWith("http://")) {
            startHttpVideo(progressListener)
        } else {
            startLocalVideo(progressListener)
        }
    }

    private fun startHttpVideo(progressListener: OnProgressListener) {
        thread {
            // Used only to log the elapsed seconds when the HTTP stream finishes.
            val time = System.currentTimeMillis()
            // Null until onVideoInfo completes setup, so callEncode and onTimestamp do nothing
            // before that.
            var decodeWrapper: VideoInfo? = null

            //视频数据回调接口
            val decodeRequest = object : HttpVideoDecoder.DecodeRequest {
                //渲染回调
                override fun callRender(presentationTimeUs: Long) {
                    render?.drawFrame(presentationTimeUs)
                }

                //混合编码回调
                override fun callEncode(bufferInfo: MediaCodec.BufferInfo) {
                    decodeWrapper?.let { videoInfo ->
                        videoEncoder.encode(bufferInfo, { byteBuffer, info ->
                            // 初始化复用器
                            if (videoMuxer == null) {
                                // Builds the muxer from the VideoInfo captured in onVideoInfo,
                                // once the first encoded buffer exists.
                                videoMuxer = VideoMuxer(outputPath, videoInfo)
                            }
                            videoMuxer?.write(byteBuffer, info)
                        })
                    }
                }

                //混合编码结束回调
                override fun callFinish(bufferInfo: MediaCodec.BufferInfo) {
                    // Drains the last encoder output into the muxer before release() closes the
                    // encoder and muxer, then reports 100 and finishes.
                    videoEncoder.encodeLast(bufferInfo, { encoderByteBuffer, videoBufferInfo ->  videoMuxer?.write(encoderByteBuffer, videoBufferInfo) })
                    release()
                    progressListener.onProgress(100)
                    progressListener.onFinish()
                }

                //时间戳回调
                override fun onTimestamp(timeUs: Long) {
                    // The takeIf skips a zero duration to avoid division by zero. For example,
                    // timeUs 2_500_000 with duration 10_000_000 gives 250_000_000 / 10_000_000 =
                    // 25 percent, and minOf caps timestamps past the end at 100.
                    decodeWrapper?.takeIf { it.duration > 0 }?.let {
                        progressListener.onProgress(minOf(100, (timeUs * 100 / it.duration).toInt()))
                    }
                }

            }

            // The encoder, renderer and decoder are only initialized inside onVideoInfo, so the
            // decode calls made from onVideoData depend on that callback having already succeeded.
            HttpParser.start(inputPath, object : HttpParser.OnHttpParserListener {

                override fun onFinish() {
                    // Passes the same decodeRequest used for the frames, so end-of-stream handling
                    // reaches the same render, encode and finish callbacks.
                    httpVideoDecoder.decodeEOF(decodeRequest)
                    LogUtil.error(TAG, "decodeLoop: 编码结束  耗时:${(System.currentTimeMillis() - time) / 1000} ")
                }

                override fun onVideoData(data: ByteArray, timestamp: Long, isKeyFrame: Boolean) {
                    httpVideoDecoder.decode(data, timestamp, decodeRequest)
                }


                override fun onVideoInfo(
                    spspps: ByteArray,
                    width: Int,
                    height: Int,
                    fps: Int,
                    frameCount: Int,
                    bitrate: Int,
                    duration: Long,
                    isH265: Boolean
                ) {
                    // Combines the stream header values with the caller-supplied inputSize into
                    // the VideoInfo shared by the encoder, renderer, decoder and muxer.
                    val decodeVideoInfo = VideoInfo.parse(
                        isH265,
                        inputSize,
                        width,
                        height,
                        fps,
                        duration,
                        frameCount,
                    )
                    // initEncoder returns the encoder's input surface, or null, which leads to
                    // release() and onError.
                    videoEncoder.initEncoder(decodeVideoInfo)?.let { encoderInputSurface ->
                        render = VideoWatermark(decodeVideoInfo.width, decodeVideoInfo.height, encoderInputSurface, bmp, wmX, wmY)
                        if (!httpVideoDecoder.initDecoder(Surface(render!!.surfaceTexture), decodeVideoInfo)) {
                            release()
                            progressListener.onError()
                            // This return leaves only onVideoInfo, and decodeWrapper stays null,
                            // so the encode and progress callbacks remain inactive.
                            return
                        }
                    } ?: kotlin.run {
                        release()
                        progressListener.onError()
                        return
                    }
                    // Assigned last so that encoding and progress start only after decoder setup
                    // has succeeded.
                    decodeWrapper = decodeVideoInfo
                    LogUtil.error(TAG, "http视频信息: " + decodeWrapper)
                }
            })

        }
    }


    private fun startLocalVideo(progressListener: OnProgressListener) {
        thread {
            // Exceptions from parsing, setup or decodeLoop land in onFailure below.
            runCatching {
                LogUtil.error(TAG, "开始合成: inputPath: $inputPath, outputPath: $outputPath, wmX: $wmX, wmY: $wmY")
                // 第一步 解析视频信息
                val decodeWrapper = videoParser.parse(inputPath, inputSize) ?: return@thread run { release(); progressListener.onError() }
                // 第二步 初始化视频编码器
                videoEncoder.initEncoder(decodeWrapper)
                    ?.let { encoderInputSurface ->
                        // 第三步 初始化视频水印
                        render = VideoWatermark(decodeWrapper.width, decodeWrapper.height, encoderInputSurface, bmp, wmX, wmY)
                        if (!videoDecoder.initDecoder(Surface(render!!.surfaceTexture), decodeWrapper)) {
                            // return@thread leaves the worker right after onError, so onFailure
                            // does not run on this path; release() is called here instead.
                            return@thread run { release(); progressListener.onError() }
                        }
                    }
                    ?: return@thread run { release(); progressListener.onError() }

                //循环解码
                videoDecoder.decodeLoop(object : VideoDecoder.DecodeRequest {

                    //读取数据
                    override fun callReadData(codecInputBuffer: ByteBuffer): VideoParser.ParseResult {
                        // Fills the codec's input buffer with the next sample and returns its
                        // length and timestamp.
                        val result = videoParser.read(codecInputBuffer)
                        // Progress is reported only for non-empty reads with a positive timestamp.
                        // For example, 3_000_000 µs into a 12_000_000 µs video gives 25 percent.
                        if (result.readLen > 0 && result.presentationTimeUs > 0) {
                            progressListener.onProgress(minOf(100, (result.presentationTimeUs * 100 / decodeWrapper.duration).toInt()))
                        }
                        return result
                    }

                    //下一个位置
                    override fun callReadNext() {
                        // Advances the parser to the following sample after the current one has
                        // been handed to the decoder.
                        videoParser.next()
                    }


                    //渲染
                    override fun callRender(presentationTimeUs: Long) {
                        render?.drawFrame(presentationTimeUs)
                    }


                    //混合编码
                    override fun callEncode(bufferInfo: MediaCodec.BufferInfo) {
                        videoEncoder.encode(bufferInfo, { encoderByteBuffer, videoBufferInfo ->
                            // 初始化复用器
                            if (videoMuxer == null) {
                                // Uses the VideoInfo from videoParser.parse for the output format.
                                videoMuxer = VideoMuxer(outputPath, decodeWrapper)
                            }
                            // 写入编码后的数据到输出文件
                            videoMuxer?.write(encoderByteBuffer, videoBufferInfo)
                        })
                    }

                    //混合编码结束
                    override fun callFinish(bufferInfo: MediaCodec.BufferInfo) {
                        // Same ordering as the HTTP path: final encoder output first, then
                        // release, then 100 percent and onFinish.
                        videoEncoder.encodeLast(bufferInfo, { encoderByteBuffer, videoBufferInfo ->  videoMuxer?.write(encoderByteBuffer, videoBufferInfo) })
                        release()
                        progressListener.onProgress(100)
                        progressListener.onFinish()
                    }

                })
            }.onFailure {
                LogUtil.error(TAG, "视频处理失败: $it")
                // Release runs before the listener is notified, whether the failure came from an
                // interrupt or an error.
                release()
                if (isInterrupt) {
                    progressListener.onInterrupt()
                } else {
                    progressListener.onError()
                }
            }
        }
    }

    /**
     * On the local path every callback here is invoked on the worker thread started by
     * startLocalVideo, not on the thread that called start.
     */
    interface OnProgressListener {
        /**
         * 进度回调
         * @param percent Int
         */
        fun onProgress(percent: Int)

        /**
         * 编码失败
         */
        fun onError()

        /**
         * 编码中断
         */
        fun onInterrupt()

        /**
         * 编码完成
         */
        fun onFinish()
    }
}
