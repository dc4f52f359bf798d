/*
 * Decodes H.264 packets with an Android MediaCodec in synchronous buffer mode and hands each
 * decoded picture to a callback as I420 bytes. init stores the size and SPS/PPS, configures the
 * codec with no output surface plus low-latency keys, starts it, and starts a HandlerThread whose
 * handler only runs a watchdog. decode arms that watchdog for one second before waiting for an
 * input buffer and cancels it once a buffer is obtained. If the watchdog fires, timeoutRunnable
 * releases everything and calls init again with the stored parameters. release cancels the
 * watchdog, stops the thread and codec and nulls the decoder, so decode returns at once until init
 * succeeds again.
 */
package com.drasano.decoder.benchmark

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.bean.VideoPacket
import com.drasano.decoder.listener.OnYuvCallback
import com.drasano.decoder.utils.ImageUtils
import java.nio.ByteBuffer

class BenchMarkDecoder1 {

    private val TAG = BenchMarkDecoder1::class.java.simpleName + "-解码"

    private val FORMAT = "video/avc"

    private var decoder: MediaCodec? = null

    private lateinit var inputBuffers: Array<ByteBuffer>

    /**
     * Milliseconds between arming the watchdog in decode and rebuilding the codec if no input
     * buffer was obtained in that time.
     */
    private val TIMEOUT = 1000L //解码超时重置    handler机制
    private var handler: Handler? = null
    private var handlerThread: HandlerThread? = null

    private var isInit = false

    /**
     * Runs on handlerThread, not the decode thread, so it rebuilds from the width, height, sps and
     * pps last stored by init; release quits that same thread and init starts a new one.
     */
    private val timeoutRunnable = Runnable {
        release()
        init(width, height, sps, pps)
    }

    /**
     * Publicly readable, and written only by init.
     */
    var width: Int = 0
        private set
    var height: Int = 0
        private set
    private var sps: ByteArray? = null
    private var pps: ByteArray? = null

    fun init(
        width: Int,
        height: Int,
        sps: ByteArray?,
        pps: ByteArray?
    ): Boolean {
        try {
            this.width = width
            this.height = height
            this.sps = sps
            this.pps = pps
            val numCodecs = MediaCodecList.getCodecCount()
            for (i in 0 until numCodecs) {
                val codecInfo = MediaCodecList.getCodecInfoAt(i)
                if (codecInfo.isEncoder) {
                    continue
                }
            }
            // Takes the platform's default decoder for video/avc and logs its name.
            decoder = MediaCodec.createDecoderByType(FORMAT)
            LogUtil.errorWithTag(TAG, "decode name :" + decoder!!.name)
            //编码时输出的SPS和PPS数据
            val format = MediaFormat.createVideoFormat(FORMAT, width, height)
            // For AVC, csd-0 carries the SPS and csd-1 the PPS; a null sps or pps makes
            // ByteBuffer.wrap throw, and the catch below returns false.
            format.setByteBuffer("csd-0", ByteBuffer.wrap(sps))
            format.setByteBuffer("csd-1", ByteBuffer.wrap(pps))

            format.setInteger(
                MediaFormat.KEY_BITRATE_MODE,
                MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR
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

            format.setInteger("level", 512)
            format.setInteger("priority", 0 /*0：实时；1：非实时*/)
            format.setInteger(MediaFormat.KEY_LOW_LATENCY, 1)
            LogUtil.error("解码配置1")
            // A null surface keeps decoded frames in codec buffers, which is what lets decode read
            // them through getOutputImage.
            decoder!!.configure(format, null, null, 0)
            LogUtil.error("解码配置2")
            decoder!!.start()
            LogUtil.error("解码配置3")
            // Snapshot of the input buffer array taken after start; decode indexes it with the
            // value returned by dequeueInputBuffer.
            inputBuffers = decoder!!.inputBuffers
            LogUtil.error("硬件解码器 初始化完成")
            handlerThread = HandlerThread("handler_thread_decode_h264")
            handlerThread!!.start()
            // handleMessage is empty because the handler only exists to run timeoutRunnable
            // through postDelayed.
            handler = object : Handler(handlerThread!!.looper) {
                override fun handleMessage(msg: Message) {}
            }
            // Set only after every step above succeeds, so decode ignores packets after a failed
            // init.
            isInit = true
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.errorWithTag(TAG, "h264硬解码初始化失败:" + e.message)
            return false
        }
    }

    /**
     * Synchronized on this instance so callers feed one packet at a time; release and the watchdog
     * do not take this lock.
     */
    @Synchronized
    fun decode(
        frame: VideoPacket,
        callback: OnYuvCallback?,
    ){
        try {
            if (!isInit || decoder == null) return
            // Thread.interrupted also clears the interrupt flag, so an interrupted caller loses
            // only this packet.
            if (Thread.interrupted()) return
            handler?.removeCallbacks(timeoutRunnable)
            handler?.postDelayed(timeoutRunnable, TIMEOUT)
            var i = 0
            while (true) {
                // With a timeout of -1 the call waits for a free buffer; any negative result is
                // counted, and on the 20th the codec is flushed and this packet dropped.
                val inputIndex = decoder!!.dequeueInputBuffer(-1)
                if (inputIndex < 0) {
                    LogUtil.error("解码等待：" + inputIndex)
                    i++
                    if (i >= 20) {
                        LogUtil.error("解码 mediacodec flush:" + inputIndex)
                        decoder!!.flush()
                        break
                    }
                    continue
                }

                // An input buffer was obtained, so the watchdog is cancelled before the copy and
                // queue steps.
                handler?.removeCallbacks(timeoutRunnable)

                //填充数据到输入缓冲区
                val videoBytes = frame.data
                val inputBuffer = inputBuffers[inputIndex]
                inputBuffer.clear()

                val sampleSize = videoBytes.size
                if (sampleSize < 0) {
                    decoder!!.queueInputBuffer(inputIndex, 0, 0, -1, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                    break
                }
                // Copies the whole packet; a packet larger than the buffer's capacity throws
                // BufferOverflowException, which the outer catch logs, and the packet is lost.
                inputBuffer.put(videoBytes)

                //通知解码器缓冲区已就绪
                decoder!!.queueInputBuffer(
                    inputIndex,
                    0,
                    sampleSize,
                    0,
                    0
                )

                val info = MediaCodec.BufferInfo()
                // Waits at most 30 microseconds for the first output; a frame not ready by then
                // stays in the codec and is drained by a later decode call.
                var outIndex = decoder!!.dequeueOutputBuffer(info, 30)

                //处理解码输出的数据
                while (outIndex >= 0) {
                    when (outIndex) {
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
                                Thread.sleep(1)
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }
                        }
                        else -> {
                            try {
                                // The output buffer is read as an Image and converted to I420; a
                                // null conversion result is skipped without calling the callback.
                                val image = decoder!!.getOutputImage(outIndex)
                                val i420Bytes = ImageUtils.getI420FromImage(image!!)
                                if (i420Bytes != null) {
                                    if (callback != null) {
                                        callback.callback(i420Bytes)
                                    }
                                }
                            } catch (e: java.lang.Exception) {
                                LogUtil.error("解码失败:" + e)
                            } finally {
                                //保证将解码器缓冲区还回解码器
                                decoder?.releaseOutputBuffer(outIndex, false)
                            }
                        }
                    }
                    // Later polls use a timeout of 0, so the loop drains only frames already
                    // finished and then stops.
                    outIndex = decoder!!.dequeueOutputBuffer(info, 0)
                }
                // Exactly one packet is submitted per call, whatever happened above.
                break
            }
        } catch (e: java.lang.Exception) {
            LogUtil.error("解码失败:" + e.message)
        }
    }

    /**
     * Order matters: the watchdog is cancelled and its thread quit before the codec is stopped.
     * Exceptions are swallowed and decoder is nulled in finally either way, so a second call is
     * harmless.
     */
    fun release() {
        try {
            handler?.removeCallbacks(timeoutRunnable)
            handlerThread?.quitSafely()
            LogUtil.error("解码 销毁播放器...")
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
}
