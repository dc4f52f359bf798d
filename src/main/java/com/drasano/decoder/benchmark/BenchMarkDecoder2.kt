/*
 * Decodes HEVC packets with an Android MediaCodec that renders straight to the hwSurface of a
 * MainRenderView. init configures the codec from a single VPS/SPS/PPS blob as csd-0 and uses
 * whatever surface is held at that moment. It then starts a fresh HandlerThread for a one-second
 * watchdog that releases and re-inits the codec if decode waits too long for an input buffer.
 * decode queues one packet stamped with System.nanoTime, then hands each finished output buffer to
 * the surface after passing the frame size to the view. setSurface either stores the view for the
 * next init or switches a running codec to the view's surface.
 */
package com.drasano.decoder.benchmark

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.bean.VideoPacket
import com.drasano.decoder.listener.OnYuvCallback
import com.drasano.render.MainRenderView
import java.nio.ByteBuffer

class BenchMarkDecoder2 {

    private val TAG = BenchMarkDecoder2::class.java. simpleName

    private val HEVC_FORMAT = "video/hevc"
    /**
     * Single codec-config blob passed as csd-0, kept so timeoutRunnable can rebuild the codec with
     * it.
     */
    private var vps_sps_pps: ByteArray? = null

    private var decoder: MediaCodec? = null

    private lateinit var inputBuffers: Array<ByteBuffer>

    private val TIMEOUT = 1000L //解码超时重置    handler机制
    private var handler: Handler? = null
    private var handlerThread: HandlerThread? = null

    private var isInit = false

    /**
     * Fires on handlerThread when decode has not obtained an input buffer within TIMEOUT, and
     * rebuilds the codec from the stored size and config.
     */
    private val timeoutRunnable = Runnable {
        release()
        init(width, height, vps_sps_pps)
    }

    private var width: Int = 0
    private var height: Int = 0

    /**
     * Read by init for configure and by decode for the frame size; if setSurface has not run
     * first, configure receives a null surface.
     */
    private var surfaceView: MainRenderView? = null

    fun init(
        width: Int,
        height: Int,
        vps_sps_pps: ByteArray?
    ): Boolean {
        try {
            this.width = width
            this.height = height
            this.vps_sps_pps = vps_sps_pps

            decoder = MediaCodec.createDecoderByType(HEVC_FORMAT)
            val format = MediaFormat.createVideoFormat(
                HEVC_FORMAT,
                width,
                height
            )
            // HEVC expects VPS, SPS and PPS together in csd-0; a null blob makes ByteBuffer.wrap
            // throw and init returns false.
            format.setByteBuffer("csd-0", ByteBuffer.wrap(vps_sps_pps))
            format.setInteger(
                MediaFormat.KEY_BITRATE_MODE,
                MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ
            )
            format.setInteger(MediaFormat.KEY_LOW_LATENCY, 1)
            format.setInteger(
                "vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-req",
                1
            )
            format.setInteger(
                "vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-rdy",
                -1
            )
            format.setInteger("vendor.qti-ext-dec-picture-order.enable", 1)
            format.setInteger("vendor.qti-ext-dec-low-latency.enable", 1)
            format.setInteger("vendor.rtc-ext-dec-low-latency.enable", 1)
            format.setInteger("vendor.low-latency.enable", 1)
            format.setInteger("vdec-lowlatency", 1)

            format.setInteger("level", 0x200)
            format.setInteger(MediaFormat.KEY_PRIORITY, 0 /*0：实时；1：非实时*/)
            LogUtil.error("解码配置1 :" + surfaceView?.hwSurface)
            // Configuring with a surface sends decoded frames to that surface, and decode shows
            // them by releasing output buffers with render set to true.
            decoder!!.configure(
                format,
                surfaceView?.hwSurface,
                null,
                0
            )
            decoder!!.start()
            inputBuffers = decoder!!.inputBuffers
            // Any thread left from an earlier init is quit first, so calling init again without
            // release does not leave old watchdog threads running.
            handlerThread?.quitSafely()
            handlerThread = HandlerThread("handler_thread_decode_h265")

            handlerThread!!.start()

            handler = object : Handler(handlerThread!!.looper) {
                override fun handleMessage(msg: Message) {}
            }
            isInit = true
        } catch (e: java.lang.Exception) {
            isInit = false
            LogUtil.errorWithTag(TAG, "解码 init failed: $e")
        }
        // True only if every step above completed; any exception leaves isInit false and decode
        // ignoring packets.
        return isInit
    }



    fun decode(
        nal: VideoPacket,
        decodeCallback: OnYuvCallback?
    ) {
        try {
            if (!isInit || decoder == null) return
            val h265Data = nal.data
            // Arms the watchdog: if the loop below still has no input buffer after 1000 ms, the
            // codec is rebuilt on handlerThread.
            handler?.removeCallbacks(timeoutRunnable)
            handler?.postDelayed(timeoutRunnable, TIMEOUT)
                //查询输入缓冲区中的有效索引
                var inputBufferIndex: Int
                // No retry cap here, so the watchdog is the only way out of a codec that never
                // frees an input buffer.
                do {
                    inputBufferIndex =
                        decoder!!.dequeueInputBuffer(-1)
                } while (inputBufferIndex < 0)

                // An input buffer was obtained, so the pending rebuild is cancelled.
                handler?.removeCallbacks(timeoutRunnable)

                //填充数据到输入缓冲区
                val byteBuffer = inputBuffers[inputBufferIndex]
                byteBuffer.clear()

                val sampleSize = h265Data.size
                if (sampleSize < 0) {
                    decoder!!.queueInputBuffer(
                        inputBufferIndex,
                        0,
                        0,
                        0,
                        MediaCodec.BUFFER_FLAG_END_OF_STREAM
                    )
                } else {
                    byteBuffer.put(h265Data)

                    //通知解码器缓冲区已就绪
                    decoder!!.queueInputBuffer(
                        inputBufferIndex,
                        0,
                        sampleSize,
                        System.nanoTime(),
                        0
                    )
                }

                val info = MediaCodec.BufferInfo()
                // Waits up to 10000 microseconds, that is 10 ms, for the first decoded frame of
                // this call.
                var outputBufferIndex = decoder!!.dequeueOutputBuffer(
                    info,
                    10000
                )

                //处理解码输出的数据
                while (outputBufferIndex >= 0) {
                    when (outputBufferIndex) {
                        MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED -> LogUtil.errorWithTag(
                            TAG,
                            "解码 INFO_OUTPUT_BUFFERS_CHANGED"
                        )
                        MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> LogUtil.errorWithTag(
                            TAG,
                            "解码 New format " + decoder!!.outputFormat
                        )
                        MediaCodec.INFO_TRY_AGAIN_LATER -> {
                            LogUtil.errorWithTag(TAG, "解码 dequeueOutputBuffer timed out!")
                            try {
                                Thread.sleep(10)
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }
                        }
                        else -> {
                            if (decoder != null) {
                                // Passes the stored init size to the view before each frame is
                                // drawn.
                                surfaceView?.setRenderFrameSize(width, height,false)
                                // Render set to true pushes this frame to the configured surface
                                // instead of discarding it.
                                decoder!!.releaseOutputBuffer(
                                    outputBufferIndex,
                                    true
                                )
                            }
                        }
                    }
                    // Further polls do not wait, draining only frames already finished; the rest
                    // come out on a later decode call.
                    outputBufferIndex = decoder!!.dequeueOutputBuffer(
                        info,
                        0
                    )
                }
        } catch (e: java.lang.Exception) {
            LogUtil.errorWithTag(TAG, "解码 decode failed: $e")
        }
    }



    /**
     * Cancels the watchdog before quitting its thread, then stops and releases the codec; errors
     * are swallowed and decoder is nulled either way. surfaceView is kept, so a later init reuses
     * it.
     */
    fun release() {
        try {
            handler?.removeCallbacks(timeoutRunnable)
            handlerThread?.quitSafely()
            isInit = false
            if (decoder != null) {
                decoder!!.stop()
                decoder!!.release()
            }
        } catch (e: java.lang.Exception) {
        } finally {
            decoder = null
        }
    }

    /**
     * With no decoder yet, this only stores the view for the next init; with a running decoder and
     * a non-null hwSurface, setOutputSurface switches output without reconfiguring.
     */
    fun setSurface(surfaceView: MainRenderView) {
        this.surfaceView = surfaceView
        val hwSurface = surfaceView.hwSurface
        if (hwSurface != null) {
            decoder?.setOutputSurface(hwSurface)
        }
    }

}
