/*
 * Decodes H.264 or HEVC packets with a MediaCodec and delivers the pictures to a MainRenderView,
 * either rendered straight to its hardware surface or copied out as planar YUV bytes. In surface
 * mode, the decode thread only queues output buffer indexes in a bounded deque. A main-thread
 * Choreographer callback takes one index per due vsync and releases it with a render timestamp, so
 * the display paces the frames rather than the decoder. The deque, guarded by vsyncRenderLock, is
 * the only state the two threads trade frames through. setSurface is expected before init in
 * surface mode, and release is the exit; either can restart or stop the vsync loop.
 */
package com.drasano.decoder

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Build
import android.os.Looper
import android.view.Choreographer
import android.view.Surface
import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.bean.VideoPacket
import com.drasano.data.YuvData
import com.drasano.decoder.base.BaseDecoder
import com.drasano.decoder.listener.OnHardDecoderEventListener
import com.drasano.decoder.video.CodecConfig
import com.drasano.enums.RenderType
import com.drasano.render.MainRenderView
import java.nio.ByteBuffer
import java.util.ArrayDeque
import kotlin.math.max
import kotlin.math.min
import unnamed.ConnectionMode
import unnamed.HandlerHolder

class HardDecoderVsync(
    val renderType: RenderType,
    val onDecoderEventListener: OnHardDecoderEventListener
) :
    BaseDecoder() {

    companion object {
        private const val TAG = "liveview-CommonHardDecoder"
        /**
         * Used both as the main-handler watchdog delay in milliseconds and as the
         * dequeueInputBuffer wait, which MediaCodec reads in microseconds.
         */
        private const val DECODE_TIMEOUT: Long = 1000
        /**
         * Total wall-clock budget in milliseconds for waiting on a free input buffer before the
         * packet is dropped.
         */
        private const val DECODE_GET_INPUT_TIMEOUT: Long = 2000
        private const val DEFAULT_RENDER_FPS = 60
        /**
         * Once this many decoded frames are waiting for vsync, the oldest is released unrendered
         * to make room, keeping latency bounded.
         */
        private const val VSYNC_OUTPUT_QUEUE_SIZE = 4
        private const val NANOS_PER_SECOND = 1_000_000_000L
        private const val KEY_CUSTOM_LOW_DELAY_1 = "vendor.low-latency.enable"
        private const val KEY_CUSTOM_LOW_DELAY_2 = "vdec-lowlatency"
        private const val KEY_HISI_LOW_DELAY_1 = "vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-req"
        private const val KEY_HISI_LOW_DELAY_2 = "vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-rdy"
        private const val KEY_QUALCOMM_LOW_DELAY_1 = "vendor.qti-ext-dec-picture-order.enable"
        private const val KEY_QUALCOMM_LOW_DELAY_2 = "vendor.qti-ext-dec-low-latency.enable"
        private const val KEY_QUALCOMM_LOW_DELAY_3 = "vendor.rtc-ext-dec-low-latency.enable"
    }

    /**
     * Wraps a MediaCodec output buffer index that is waiting to be released to the surface on a
     * vsync.
     */
    data class VsyncOutputFrame(val index: Int)

    private var decoder: MediaCodec? = null
    private var surfaceView: MainRenderView? = null
    private var maxRenderTime = 0L
    /**
     * Null means no render interval has been measured yet in the current one-second window.
     */
    private var minRenderTime: Long? = null
    private var flushTimes = 0
    /**
     * Counts consecutive packets after which no output appeared within 10 ms; any output resets it
     * and flushTimes.
     */
    private var noFrameOutputPacketCount = 0
    private lateinit var codecConfig: CodecConfig
    private lateinit var inputBuffers: Array<ByteBuffer>
    /**
     * Earliest vsync time in nanoseconds at which the next frame may be shown; 0 means unset, and
     * the next vsync adopts its own time.
     */
    private var nextRenderDeadlineNs = 0L
    private val vsyncRenderLock = Any()
    private val vsyncOutputFrames = ArrayDeque<VsyncOutputFrame>(VSYNC_OUTPUT_QUEUE_SIZE)

    /**
     * Written by the decode thread and read on the main thread when the render clock advances.
     */
    @Volatile
    private var targetRenderFps = DEFAULT_RENDER_FPS
    /**
     * Runs on the main thread once per display frame and re-posts itself, so it keeps running
     * until rendering stops, init clears or the decoder is nulled; returning without re-posting
     * ends the loop.
     */
    private val vsyncFrameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            if (!isVsyncRendering || !isInit() || decoder == null) {
                return
            }
            renderOneFrameOnVsync(frameTimeNanos)
            Choreographer.getInstance().postFrameCallback(this)
        }
    }


    /**
     * Fires only if a single decode call stays in its input wait longer than DECODE_TIMEOUT
     * milliseconds, because decode removes it as soon as the wait ends.
     */
    private val timeoutRunnable = Runnable {
        LogUtil.error("liveview 解码器无法获取输入流超时")
        onTimeout()
    }

    private var lastRenderTime = System.currentTimeMillis()
    private var lastRenderTime1 = System.currentTimeMillis()
    private var frameCount = 0

    @Volatile
    private var isVsyncRendering = false

    /**
     * Builds the format from the codec config, with SPS and PPS as csd-0 and csd-1 for H.264 or
     * the combined VPS/SPS/PPS as csd-0 for HEVC, then configures and starts the codec; the return
     * value is the resulting init state, and any exception yields false.
     */
    override fun init(codecConfig: CodecConfig): Boolean {
        runCatching {
            this.codecConfig = codecConfig
            val mimeType = if (codecConfig.isH264) MediaFormat.MIMETYPE_VIDEO_AVC else MediaFormat.MIMETYPE_VIDEO_HEVC
            decoder = MediaCodec.createDecoderByType(mimeType)
            val videoFormat = MediaFormat.createVideoFormat(mimeType, codecConfig.width, codecConfig.height)
            if (codecConfig.isH264) {
                codecConfig.sps?.also {
                    videoFormat.setByteBuffer("csd-0", ByteBuffer.wrap(it))
                }
                codecConfig.pps?.also {
                    videoFormat.setByteBuffer("csd-1", ByteBuffer.wrap(it))
                }
            } else {
                codecConfig.vpsSpsPps?.also {
                    videoFormat.setByteBuffer("csd-0", ByteBuffer.wrap(it))
                }
            }
            // Vendor low-latency keys are best effort; a failure here is logged, and configuration
            // continues without them.
            runCatching {
                setDefaultConfig(videoFormat)
            }.onFailure { LogUtil.error("$TAG 硬解码默认配置失败 $it") }

            if (renderType == RenderType.SURFACE) {
                // Polls the view for its hardware surface up to 10 times, 100 ms apart, so init
                // can block the caller for about one second.
                var waitTimes = 10
                do {
                    if (surfaceView?.hwSurface != null) {
                        break
                    }
                    Thread.sleep(100)
                } while (--waitTimes > 0)
                if (surfaceView?.hwSurface != null) {
                    LogUtil.error("$TAG 硬解码配置surface :${surfaceView?.hwSurface}")
                    requestFixedSourceFrameRate()
                    decoder!!.configure(videoFormat, surfaceView?.hwSurface, null, 0)
                    decoder!!.start()
                    inputBuffers = decoder!!.inputBuffers
                    setInit(true)
                    // Pacing starts only after setInit(true), because the main-thread start check
                    // requires an initialized decoder.
                    startVsyncRender()
                } else {
                    setInit(false)
                }
            } else {
                videoFormat.setInteger(
                    MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
                )
                decoder!!.configure(videoFormat, null, null, 0)
                decoder!!.start()
                inputBuffers = decoder!!.inputBuffers
                setInit(true)
            }
        }.onFailure {
            LogUtil.error("$TAG 硬解码初始化失败 : $it")
            setInit(false)
        }
        return isInit()
    }

    /**
     * Requests 60 fps and low-latency decoding through several vendor-specific keys plus the
     * platform KEY_LOW_LATENCY, which exists only on Android 11 and later.
     */
    private fun setDefaultConfig(mediaFormat: MediaFormat) {
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, DEFAULT_RENDER_FPS)
        mediaFormat.setInteger(KEY_HISI_LOW_DELAY_1, 1)
        mediaFormat.setInteger(KEY_HISI_LOW_DELAY_2, -1)
        mediaFormat.setInteger(KEY_QUALCOMM_LOW_DELAY_1, 1)
        mediaFormat.setInteger(KEY_QUALCOMM_LOW_DELAY_2, 1)
        mediaFormat.setInteger(KEY_QUALCOMM_LOW_DELAY_3, 1)
        mediaFormat.setInteger(KEY_CUSTOM_LOW_DELAY_1, 1)
        mediaFormat.setInteger(KEY_CUSTOM_LOW_DELAY_2, 1)
        mediaFormat.setInteger("level", 0x200)
        mediaFormat.setInteger(MediaFormat.KEY_PRIORITY, 0)
        mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ)
        mediaFormat.setFloat(MediaFormat.KEY_OPERATING_RATE, DEFAULT_RENDER_FPS.toFloat())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mediaFormat.setInteger(MediaFormat.KEY_LOW_LATENCY, 1)
        }
    }

    private fun setParamIfExist(mediaFormat: MediaFormat, key: String, value: Int) {
        if (mediaFormat.containsKey(key)) {
            mediaFormat.setInteger(key, value)
        }
    }

    /**
     * Feeds one packet and then drains whatever output is ready; all failures are logged and
     * swallowed, so a bad packet never propagates to the caller.
     */
    override fun decode(nal: VideoPacket) {
        runCatching {
            if (isInit() && decoder != null) {
                val startTime = System.currentTimeMillis()
                val input = nal.data // 原始 NAL 数据
                val info = MediaCodec.BufferInfo()
                // A stream preview rate below 60 is raised to 60; for example, 30 becomes 60 and
                // 90 stays 90.
                targetRenderFps = nal.previewFps.coerceAtLeast(DEFAULT_RENDER_FPS)

                HandlerHolder.mainHandler.removeCallbacks(timeoutRunnable)
                HandlerHolder.mainHandler.postDelayed(timeoutRunnable, DECODE_TIMEOUT)
                var inputIndex = 0
                // Each try waits at most 1 ms for an input buffer; in between, ready output is
                // drained without blocking so the codec can free input slots.
                while (System.currentTimeMillis() - startTime <= DECODE_GET_INPUT_TIMEOUT) {
                    inputIndex = decoder!!.dequeueInputBuffer(DECODE_TIMEOUT)
                    if (inputIndex >= 0) {
                        break
                    }
                    // 无可用输入缓冲区：先尝试取出输出（释放缓冲区），避免阻塞
                    val outIndex = decoder!!.dequeueOutputBuffer(info, 0)
                    if (outIndex >= 0) {
                        drainOutputBuffers(info, outIndex, nal)
                    }
                    Thread.sleep(1) // 短暂等待，让硬件解码器处理任务
                }
                HandlerHolder.mainHandler.removeCallbacks(timeoutRunnable)
                // No input buffer within the budget means the packet is silently dropped.
                if (inputIndex < 0) {
                    return
                }

                var buffer = inputBuffers[inputIndex]
                buffer.clear()

                buffer.put(input)  // 写入原始NAL
                decoder!!.queueInputBuffer(inputIndex, 0, input.size, System.nanoTime(), 0)

                // Waits up to 10 ms for a decoded frame; this result alone drives the stall
                // counters below.
                val outputIndex = decoder!!.dequeueOutputBuffer(info, 10000)
                if (outputIndex >= 0) {
                    noFrameOutputPacketCount = 0
                    flushTimes = 0
                } else {
                    noFrameOutputPacketCount++
                }
                // After 61 packets in a row with no output, pending vsync frames are discarded
                // before flush, since flush invalidates their indexes; the listener then gets a
                // chance to resend.
                if (noFrameOutputPacketCount > 60) {
                    LogUtil.error("$TAG 没有渲染数据 请求刷新")
                    releasePendingVsyncFrames(render = false)
                    decoder!!.flush()
                    onDecoderEventListener.onFlush()
                    flushTimes++
                    noFrameOutputPacketCount = 0
                }
                // The sixth flush without an output in between, roughly 366 silent packets,
                // escalates to a timeout.
                if (flushTimes > 5) {
                    flushTimes = 0
                    LogUtil.error("liveview 解码器有输入无输出超时5次")
                    onTimeout()
                }
                // A negative index, such as try-again or format-changed, skips the loop entirely.
                drainOutputBuffers(info, outputIndex, nal)
            }
        }.onFailure { LogUtil.errorWithTag(TAG, "硬解码失败 : $it") }
    }

    /**
     * Each teardown step has its own runCatching, so a failing stop still lets release run.
     * Clearing init first makes the vsync callback and decode return early.
     */
    override fun release() {
        runCatching {
            setInit(false)
            HandlerHolder.mainHandler.removeCallbacks(timeoutRunnable)
            stopVsyncRender()
        }
        runCatching {
            decoder?.stop()
        }
        runCatching {
            decoder?.release()
        }
        decoder = null
        LogUtil.error("$TAG 硬解码释放")
    }

    /**
     * Re-targets an already running codec to the view's new surface. Queued indexes are released
     * unrendered before the switch, and failures are logged and then rethrown to the caller.
     */
    override fun setSurface(surfaceView: MainRenderView) {
        this.surfaceView = surfaceView
        if (renderType == RenderType.SURFACE) {
            requestFixedSourceFrameRate()
            val surface = surfaceView.hwSurface ?: return

            runCatching {
                decoder?.apply {
                    LogUtil.error("$TAG 切换surface ")
                    releasePendingVsyncFrames(render = false)
                    setOutputSurface(surface)
                    startVsyncRender()
                }
            }.onFailure { LogUtil.error("$TAG 切换surface失败: $it ") }.getOrThrow()
        }
    }

    /**
     * Handles the given index and keeps polling without waiting until the codec reports no more
     * output. In YUV mode each frame is copied into a new array of info.size bytes, and its buffer
     * is returned immediately.
     */
    private fun drainOutputBuffers(
        info: MediaCodec.BufferInfo,
        firstOutIndex: Int,
        it: VideoPacket
    ) {
        var outIndex = firstOutIndex
        while (outIndex >= 0) {
            if (renderType == RenderType.SURFACE) {
                queueOutputFrameForVsync(outIndex)
            } else {
                val outputBuffer = decoder?.getOutputBuffer(outIndex)
                val yuvData =
                    ByteArray(info.size)
                outputBuffer!!.get(yuvData)
                surfaceView?.setRenderFrameSize(
                    codecConfig.width,
                    codecConfig.height,
                    codecConfig.isH264
                )
                surfaceView?.onReceiveRenderData(
                    YuvData(
                        it.mode == ConnectionMode.A4G,
                        it.previewFps,
                        codecConfig.width,
                        codecConfig.height,
                        yuvData
                    )
                )
                decoder?.releaseOutputBuffer(outIndex, false)
            }
            outIndex = decoder?.dequeueOutputBuffer(info, 0) ?: -1
        }
    }

    /**
     * Falls back to 60 Hz when the display is unknown or reports 0; for example, 60 Hz gives
     * 16,666,666 ns and 120 Hz gives 8,333,333 ns.
     */
    private fun getDisplayVsyncPeriodNs(): Long {
        val refreshRate = surfaceView?.display?.refreshRate
            ?.takeIf { it > 0f }
            ?: DEFAULT_RENDER_FPS.toFloat()
        return (NANOS_PER_SECOND / refreshRate).toLong()
    }

    /**
     * Sets the flag before posting so repeated calls don't post twice. The main thread rechecks
     * readiness and clears the flag if not ready, which lets a later call try again.
     */
    private fun startVsyncRender() {
        if (renderType != RenderType.SURFACE || isVsyncRendering) {
            return
        }
        isVsyncRendering = true
        nextRenderDeadlineNs = 0L
        runOnMainThread {
            if (isVsyncRendering && renderType == RenderType.SURFACE && isInit() && decoder != null) {
                Choreographer.getInstance().postFrameCallback(vsyncFrameCallback)
            } else {
                isVsyncRendering = false
            }
        }
    }

    /**
     * Clearing the flag first makes any already-posted callback return without re-posting, even
     * before the removal runs on the main thread.
     */
    private fun stopVsyncRender() {
        isVsyncRendering = false
        runOnMainThread {
            Choreographer.getInstance().removeFrameCallback(vsyncFrameCallback)
        }
        releasePendingVsyncFrames(render = false)
        nextRenderDeadlineNs = 0L
    }

    /**
     * The overflowed buffer is released outside the lock, so codec calls never run while the
     * render thread is blocked on the deque.
     */
    private fun queueOutputFrameForVsync(outIndex: Int) {
        val droppedFrame = synchronized(vsyncRenderLock) {
            val dropped = if (vsyncOutputFrames.size >= VSYNC_OUTPUT_QUEUE_SIZE) {
                vsyncOutputFrames.removeFirst()
            } else {
                null
            }
            vsyncOutputFrames.addLast(VsyncOutputFrame(outIndex))
            dropped
        }
        droppedFrame?.let {
            decoder?.releaseOutputBuffer(it.index, false)
        }
    }

    /**
     * Shows at most one frame per vsync and only when the deadline is due. The timestamp targets
     * the following vsync, frame time plus one period, so the surface presents it on a known
     * refresh.
     */
    private fun renderOneFrameOnVsync(frameTimeNanos: Long) {
        if (!isRenderDue(frameTimeNanos)) {
            return
        }

        val vsyncFrame = synchronized(vsyncRenderLock) {
            if (vsyncOutputFrames.isEmpty()) {
                null
            } else {
                vsyncOutputFrames.removeFirst()
            }
        }
            ?: return

        runCatching {
            testRender()
            surfaceView?.setRenderFrameSize(
                codecConfig.width,
                codecConfig.height,
                codecConfig.isH264
            )
            decoder?.releaseOutputBuffer(vsyncFrame.index, frameTimeNanos + getDisplayVsyncPeriodNs())
            advanceRenderClock(frameTimeNanos)
        }.onFailure {
            LogUtil.error("$TAG VSYNC渲染失败: $it")
        }
    }

    /**
     * Allows half a vsync of early slack. At 120 Hz with a 60 fps target, the deadline is 16.67 ms
     * and the vsync at 8.33 ms gives 8.33 + 4.17 = 12.5, not due, while 16.67 is due, so every
     * other vsync renders.
     */
    private fun isRenderDue(frameTimeNanos: Long): Boolean {
        if (nextRenderDeadlineNs == 0L) {
            nextRenderDeadlineNs = frameTimeNanos
        }
        return frameTimeNanos + getDisplayVsyncPeriodNs() / 2L >= nextRenderDeadlineNs
    }

    /**
     * Steps the deadline by 1/targetRenderFps and skips missed slots after a stall. For example,
     * with a deadline of 16.67 ms at 60 fps and a vsync at 100 ms, it steps to about 83.3 ms, one
     * interval behind, so only one catch-up frame follows rather than a burst.
     */
    private fun advanceRenderClock(frameTimeNanos: Long) {
        val frameIntervalNs = NANOS_PER_SECOND / targetRenderFps.coerceAtLeast(1)
        nextRenderDeadlineNs += frameIntervalNs
        while (nextRenderDeadlineNs < frameTimeNanos - frameIntervalNs) {
            nextRenderDeadlineNs += frameIntervalNs
        }
    }

    /**
     * Drains under the lock but releases outside it. Each release is isolated, so one stale index
     * cannot stop the others; render=true would display them instead of discarding them.
     */
    private fun releasePendingVsyncFrames(render: Boolean) {
        val frames = mutableListOf<VsyncOutputFrame>()
        synchronized(vsyncRenderLock) {
            while (vsyncOutputFrames.isNotEmpty()) {
                frames.add(vsyncOutputFrames.removeFirst())
            }
        }
        frames.forEach { frame ->
            runCatching {
                decoder?.releaseOutputBuffer(frame.index, render)
            }
        }
    }

    /**
     * Measures the interval between rendered vsync frames and logs count, max and min once a
     * second, flagging gaps over 120 ms. The frame that triggers a log is counted in the next
     * window.
     */
    private fun testRender() {
        val currentTime = System.currentTimeMillis()
        val renderTime = currentTime - lastRenderTime1
        maxRenderTime = max(renderTime, maxRenderTime)
        minRenderTime = min(renderTime, minRenderTime ?: renderTime)
        lastRenderTime1 = currentTime
        if (currentTime - lastRenderTime >= 1000) {
            LogUtil.error("liveview 渲染正常 fps: $frameCount , 最大耗时: $maxRenderTime , 最小耗时: $minRenderTime")
            if (maxRenderTime > 120) {
                LogUtil.error("liveview 渲染间隔太久: $maxRenderTime")
            }
            lastRenderTime = currentTime
            frameCount = 0
            maxRenderTime = 0
            minRenderTime = null
        }
        frameCount++
    }

    /**
     * On Android 11 and later, hints that the content is fixed at 60 fps so the display can choose
     * a matching refresh rate; failures are ignored.
     */
    private fun requestFixedSourceFrameRate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            runCatching {
                surfaceView?.hwSurface
                    ?.setFrameRate(DEFAULT_RENDER_FPS.toFloat(), Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE)
            }
        }
    }

    /**
     * Runs inline when already on the main looper; otherwise the block is posted and runs later,
     * so callers must not assume it has finished.
     */
    private fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            HandlerHolder.mainHandler.post { block() }
        }
    }

    /**
     * Restarting is up to the listener; this only logs and notifies.
     */
    private fun onTimeout() {
        LogUtil.error("liveview 超时重启解码器")
        onDecoderEventListener.onTimeout()
    }

    /**
     * Maps common MediaCodec color format constants to readable labels and falls back to the raw
     * number.
     */
    private fun getColorFormatName(colorFormat: Int): String {
        return when (colorFormat) {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar -> "COLOR_FormatYUV420Planar (I420)"
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar -> "COLOR_FormatYUV420SemiPlanar (NV12)"
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible -> "COLOR_FormatYUV420Flexible (兼容I420/NV12等)"
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface -> "COLOR_FormatSurface (直接渲染到Surface)"
            else -> "未知格式：$colorFormat"
        }
    }
}
