/*
 * Decodes H.264 or HEVC packets with a synchronous MediaCodec and delivers pictures either to a
 * Surface, paced by display vsync, or as copied YUV byte arrays handed to the render view. init
 * builds and starts the codec, and decode does nothing until it has succeeded. Each decode call
 * feeds one packet and drains whatever output is ready. In surface mode, decoded buffer indices
 * wait in a bounded queue guarded by outputLock, and the main-thread Choreographer callback
 * releases at most one of them per due vsync. A main-thread timer and a count of packets without
 * output lead to flushes and then to the listener's timeout; release stops pacing, returns held
 * buffers and frees the codec.
 */
package com.drasano.decoder

import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Build
import android.os.Handler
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
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.roundToInt

class HardDecoder1(val renderType: RenderType, val onDecoderEventListener: OnHardDecoderEventListener) : BaseDecoder() {

    companion object {
        private const val TAG = "liveview-CommonHardDecoder"

        /**
         * Milliseconds allowed after the last queued input before timeoutRunnable fires; each
         * queued input re-arms it and each real output cancels it.
         */
        private const val DECODE_TIMEOUT = 1000L
        /**
         * flushDecoder reports a timeout once flushTimes exceeds this, i.e. on the sixth flush
         * with no output in between.
         */
        private const val MAX_FLUSH_TIMES = 5
        /**
         * Consecutive queued packets without output that are tolerated; the 61st triggers
         * flushDecoder.
         */
        private const val NO_OUTPUT_PACKET_LIMIT = 60
        /**
         * Input waits up to 10 ms; the zero output timeout makes every output dequeue a
         * non-blocking poll, and feedInputBuffer reuses it for its second input attempt.
         */
        private const val INPUT_BUFFER_TIMEOUT_US = 10_000L
        private const val OUTPUT_BUFFER_TIMEOUT_US = 0L

        /**
         * The queue never holds more than 14 frames; rendering begins only once 7 are buffered,
         * which adds that much latency at start and after every reset of hasStartedRendering.
         */
        private const val MAX_OUTPUT_QUEUE_SIZE = 14
        private const val START_RENDER_OUTPUT_QUEUE_SIZE = 7
        /**
         * effectiveRenderFps clamps the pacing rate into 24..60; 60 is also used when a packet
         * reports no fps.
         */
        private const val MIN_PREVIEW_FPS = 24
        private const val DEFAULT_RENDER_FPS = 60

        private const val MICROS_PER_SECOND = 1_000_000L
        private const val NANOS_PER_SECOND = 1_000_000_000L

        /**
         * Vendor extension keys written by setDefaultConfig to ask for low-latency decoding; any
         * throw while writing them is caught in init and only logged.
         */
        private const val KEY_HISI_LOW_DELAY_1 = "vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-req"
        private const val KEY_HISI_LOW_DELAY_2 = "vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-rdy"
        private const val KEY_QUALCOMM_LOW_DELAY_1 = "vendor.qti-ext-dec-picture-order.enable"
        private const val KEY_QUALCOMM_LOW_DELAY_2 = "vendor.qti-ext-dec-low-latency.enable"
        private const val KEY_QUALCOMM_LOW_DELAY_3 = "vendor.rtc-ext-dec-low-latency.enable"
        private const val KEY_CUSTOM_LOW_DELAY_1 = "vendor.low-latency.enable"
        private const val KEY_CUSTOM_LOW_DELAY_2 = "vdec-lowlatency"
    }

    private lateinit var codecConfig: CodecConfig
    private var surfaceView: MainRenderView? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private val outputLock = Any()
    private val statsLock = Any()

    /**
     * Read by the main-thread vsync callback as well as by callers of decode and release, so
     * writes must be visible across threads.
     */
    @Volatile
    private var decoder: MediaCodec? = null
    /**
     * Output buffers that were dequeued but not yet released; each entry must be released back to
     * its codec, rendered or not, or the codec runs out of output buffers.
     */
    private val outputFrames = ArrayDeque<OutputFrame>(MAX_OUTPUT_QUEUE_SIZE)
    /**
     * Frame counter behind the synthetic presentation timestamps; init resets it to 0.
     */
    private val inputFrameCounter = AtomicLong(0L)

    @Volatile
    private var targetRenderFps: Int = DEFAULT_RENDER_FPS
    private var flushTimes = 0
    private var noFrameOutputPacketCount = 0
    private var hasStartedRendering = false
    /**
     * Choreographer frame time in nanoseconds of the last rendered frame, 0 until the first
     * render.
     */
    private var lastVsyncRenderTime = 0L
    /**
     * Zero means unseeded; isRenderDue seeds it from the next vsync time.
     */
    private var nextRenderDeadlineNs = 0L
    private var droppedOutputFrames = 0
    private var renderUnderrunCount = 0
    private var lastStatsLogTime = System.currentTimeMillis()
    /**
     * Millisecond gaps between rendered frames, capped at 240 and cleared after each stats log.
     */
    private val renderIntervals = ArrayList<Long>(180)

    @Volatile
    private var isVsyncRendering = false

    private val timeoutRunnable = Runnable {
        LogUtil.d("$TAG 解码器无法获取输入流超时")
        onTimeout()
    }

    /**
     * Re-posts itself after every frame while rendering is active; returning early without
     * re-posting ends the loop, so only startVsyncRender can resume it.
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
     * Pairs the index with the codec it came from, so a buffer released later goes back to that
     * codec even if decoder has been replaced.
     */
    data class OutputFrame(
        val codec: MediaCodec,
        val index: Int
    )

    /**
     * Resets counters and queues, then creates a codec for the config's MIME type with SPS/PPS
     * (H.264) or VPS/SPS/PPS (HEVC) as csd buffers. In surface mode it blocks up to about a second
     * for the view's surface and, with none, releases the codec and returns false. The return
     * value mirrors isInit().
     */
    override fun init(codecConfig: CodecConfig): Boolean {
        var createdCodec: MediaCodec? = null
        try {
            this.codecConfig = codecConfig
            inputFrameCounter.set(0L)
            clearQueues()
            val mime = if (codecConfig.isH264) MediaFormat.MIMETYPE_VIDEO_AVC else MediaFormat.MIMETYPE_VIDEO_HEVC
            val createDecoderByType = MediaCodec.createDecoderByType(mime)
            createdCodec = createDecoderByType
            val mediaFormat = MediaFormat.createVideoFormat(mime, codecConfig.width, codecConfig.height)
            if (codecConfig.isH264) {
                codecConfig.sps?.let {
                    mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(it))
                }
                codecConfig.pps?.let {
                    mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(it))
                }
            } else {
                codecConfig.vpsSpsPps?.let {
                    mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(it))
                }
            }
            try {
                this.setDefaultConfig(mediaFormat)
            } catch (e: Throwable) {
                LogUtil.d("$TAG 硬解码默认配置失败 $e")
            }

            if (renderType == RenderType.SURFACE) {
                val hwSurface = waitHwSurface()
                if (hwSurface != null) {
                    LogUtil.d("$TAG 硬解码配置surface :$hwSurface")
                    // Assigned before configure so the catch below releases it if configure or
                    // start throws, and so startVsyncRender's main-thread check sees a non-null
                    // decoder.
                    decoder = createDecoderByType
                    requestFixedSourceFrameRate()
                    createDecoderByType.configure(mediaFormat, hwSurface, null, 0)
                    createDecoderByType.start()
                    setInit(true)
                    startVsyncRender()
                } else {
                    createDecoderByType.release()
                    setInit(false)
                }
            } else {
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, 19)
                decoder = createDecoderByType
                createDecoderByType.configure(mediaFormat, null, null, 0)
                createDecoderByType.start()
                setInit(true)
            }
        } catch (e: Throwable) {
            LogUtil.d("$TAG 硬解码初始化失败 : $e")
            setInit(false)
            // When the created codec already became decoder, only the next line releases it, so it
            // is never released twice.
            if (createdCodec !== decoder) createdCodec?.release()
            decoder?.release()
            decoder = null
        }
        return isInit()
    }

    /**
     * The packet's fps is stored before feeding, so pacing and YUV frames use the newest rate; any
     * throw is logged and that packet is lost.
     */
    override fun decode(nal: VideoPacket) {
        try {
            val codec = decoder ?: return
            if (!isInit()) return
            targetRenderFps = resolvePreviewFps(nal.previewFps)
            feedInputBuffer(codec, nal)
            drainOutputBuffers(codec)
        } catch (e: Throwable) {
            LogUtil.e(TAG, "同步硬解码失败 : $e")
        }
    }

    /**
     * setInit(false) comes first so drain loops and the vsync callback stop; decoder is cleared
     * before stop so concurrent readers see null, and each step is caught separately so the codec
     * is still released if an earlier step throws.
     */
    override fun release() {
        try {
            setInit(false)
            mainHandler.removeCallbacks(timeoutRunnable)
            stopVsyncRender()
            clearQueues()
        } catch (_: Throwable) {
        }
        val codec = decoder
        decoder = null
        try {
            codec?.stop()
        } catch (_: Throwable) {
        }
        try {
            codec?.release()
        } catch (_: Throwable) {
        }
        LogUtil.d("$TAG 硬解码释放")
    }

    /**
     * Stores the view in every mode, which is what waitHwSurface polls during init. With a running
     * codec in surface mode, queued frames are returned unrendered before the output is redirected
     * to the new surface.
     */
    override fun setSurface(surfaceView: MainRenderView) {
        this.surfaceView = surfaceView
        if (renderType == RenderType.SURFACE) {
            requestFixedSourceFrameRate()
            val hwSurface = surfaceView.hwSurface ?: return
            try {
                decoder?.let {
                    LogUtil.d("$TAG 切换surface")
                    releasePendingOutputFrames(false)
                    it.setOutputSurface(hwSurface)
                    startVsyncRender()
                }
            } catch (e: Throwable) {
                LogUtil.d("$TAG 切换surface失败: $e")
            }
        }
    }

    /**
     * Waits up to 10 ms for an input slot; if none is free it drains output to let the codec
     * progress, then retries once without waiting. If that fails too, the packet is dropped
     * without any counter or timer change.
     */
    private fun feedInputBuffer(codec: MediaCodec, frame: VideoPacket) {
        var index = codec.dequeueInputBuffer(INPUT_BUFFER_TIMEOUT_US)
        if (index < 0) {
            drainOutputBuffers(codec)
            index = codec.dequeueInputBuffer(OUTPUT_BUFFER_TIMEOUT_US)
            if (index < 0) {
                return
            }
        }
        val inputBuffer = codec.getInputBuffer(index)
        if (inputBuffer == null || inputBuffer.capacity() < frame.data.size) {
            // The dequeued slot is handed back empty rather than kept, and it still consumes one
            // timestamp; recordInputQueued is skipped.
            codec.queueInputBuffer(index, 0, 0, nextPresentationTimeUs(frame.previewFps), 0)
            LogUtil.d("$TAG 输入帧过大或 inputBuffer 为空，丢弃: ${frame.data.size}")
            return
        }
        inputBuffer.clear()
        inputBuffer.put(frame.data)
        codec.queueInputBuffer(index, 0, frame.data.size, nextPresentationTimeUs(frame.previewFps), 0)
        recordInputQueued(codec)
    }

    /**
     * Re-arms the silence timer and counts packets since the last real output.
     */
    private fun recordInputQueued(codec: MediaCodec) {
        mainHandler.removeCallbacks(timeoutRunnable)
        mainHandler.postDelayed(timeoutRunnable, DECODE_TIMEOUT)
        noFrameOutputPacketCount++
        if (noFrameOutputPacketCount > NO_OUTPUT_PACKET_LIMIT) {
            LogUtil.d("$TAG 没有渲染数据 请求刷新")
            flushDecoder(codec)
        }
    }

    private fun drainOutputBuffers(codec: MediaCodec) {
        val bufferInfo = MediaCodec.BufferInfo()
        // Stops as soon as the codec is replaced or deinitialised; any negative index other than a
        // format change, such as try-again-later, ends the drain.
        while (isInit() && decoder === codec) {
            val outIndex = codec.dequeueOutputBuffer(bufferInfo, OUTPUT_BUFFER_TIMEOUT_US)
            when {
                outIndex >= 0 -> handleOutputBuffer(codec, outIndex, bufferInfo)
                outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                    LogUtil.d("$TAG 输出格式变化: ${codec.outputFormat}")
                }
                else -> return
            }
        }
    }

    private fun handleOutputBuffer(codec: MediaCodec, outIndex: Int, bufferInfo: MediaCodec.BufferInfo) {
        // Empty buffers and codec-config buffers are returned without rendering and do not count
        // as output for the stall counters.
        if (bufferInfo.size <= 0 || (bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            try {
                codec.releaseOutputBuffer(outIndex, false)
            } catch (_: Throwable) {
            }
            return
        }
        recordOutputAvailable()
        if (renderType == RenderType.SURFACE) {
            queueOutputFrameForVsync(codec, outIndex)
        } else {
            renderYuvOutput(codec, outIndex, bufferInfo)
        }
    }

    /**
     * Any real output cancels the pending timeout and resets both the packet and flush counters.
     */
    private fun recordOutputAvailable() {
        mainHandler.removeCallbacks(timeoutRunnable)
        noFrameOutputPacketCount = 0
        flushTimes = 0
    }

    /**
     * Copies exactly the valid range offset..offset+size into a new array, sets the frame size,
     * then sends the data. The buffer is returned to the codec afterwards even if the copy throws.
     */
    private fun renderYuvOutput(codec: MediaCodec, outIndex: Int, bufferInfo: MediaCodec.BufferInfo) {
        try {
            val outputBuffer = codec.getOutputBuffer(outIndex)
            if (outputBuffer != null) {
                val b = ByteArray(bufferInfo.size)
                outputBuffer.position(bufferInfo.offset)
                outputBuffer.limit(bufferInfo.offset + bufferInfo.size)
                outputBuffer.get(b)
                surfaceView?.setRenderFrameSize(codecConfig.width, codecConfig.height, codecConfig.isH264)
                surfaceView?.onReceiveRenderData(
                    YuvData(false, targetRenderFps, codecConfig.width, codecConfig.height, b)
                )
            }
        } catch (e: Throwable) {
            LogUtil.d("$TAG YUV输出失败: $e")
        }
        try {
            codec.releaseOutputBuffer(outIndex, false)
        } catch (_: Throwable) {
        }
    }

    /**
     * When 14 frames are already queued the oldest is evicted and counted as dropped. The codec
     * release happens outside outputLock, so the vsync callback does not wait on the lock during a
     * codec call.
     */
    private fun queueOutputFrameForVsync(codec: MediaCodec, outIndex: Int) {
        val droppedFrames = ArrayList<OutputFrame>()
        synchronized(outputLock) {
            if (outputFrames.size >= MAX_OUTPUT_QUEUE_SIZE) {
                droppedFrames.add(outputFrames.removeFirst())
                droppedOutputFrames++
            }
            outputFrames.addLast(OutputFrame(codec, outIndex))
        }
        droppedFrames.forEach { frame ->
            try {
                frame.codec.releaseOutputBuffer(frame.index, false)
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Ignored for a stale codec. Pending indices are returned first because flush invalidates all
     * buffer indices, and clearQueues also restarts prefill and pacing. A failed flush reports a
     * timeout at once; otherwise the sixth successive flush without output does.
     */
    private fun flushDecoder(codec: MediaCodec) {
        if (!isInit() || decoder !== codec) return
        releasePendingOutputFrames(false)
        clearQueues()
        try {
            codec.flush()
            onDecoderEventListener.onFlush()
            flushTimes++
            noFrameOutputPacketCount = 0
        } catch (e: Throwable) {
            LogUtil.d("$TAG 同步硬解码flush失败: $e")
            onTimeout()
        }
        if (flushTimes > MAX_FLUSH_TIMES) {
            flushTimes = 0
            LogUtil.d("$TAG 解码器有输入无输出超时5次")
            onTimeout()
        }
    }

    private fun onTimeout() {
        LogUtil.d("$TAG 超时重启解码器")
        onDecoderEventListener.onTimeout()
    }

    // Polls the render view for its surface up to 10 times, 100 ms apart.
    @Throws(InterruptedException::class)
    private fun waitHwSurface(): Surface? {
        var retry = 10
        // With no view set this also waits the full ten polls and returns null.
        while (surfaceView?.hwSurface == null) {
            Thread.sleep(100)
            retry--
            if (retry <= 0) break
        }
        return surfaceView?.hwSurface
    }

    /**
     * The flag is set at once so repeated calls post only one callback; the posted check clears it
     * again if release or a failed init happened before it ran on the main thread.
     */
    private fun startVsyncRender() {
        if (renderType != RenderType.SURFACE || isVsyncRendering) return
        isVsyncRendering = true
        mainHandler.post {
            if (!isVsyncRendering || renderType != RenderType.SURFACE || !isInit() || decoder == null) {
                isVsyncRendering = false
                return@post
            }
            Choreographer.getInstance().postFrameCallback(vsyncFrameCallback)
        }
    }

    /**
     * Clearing the flag first makes any callback that runs before the posted removal return
     * without re-posting itself.
     */
    private fun stopVsyncRender() {
        isVsyncRendering = false
        mainHandler.post {
            Choreographer.getInstance().removeFrameCallback(vsyncFrameCallback)
        }
        releasePendingOutputFrames(false)
        nextRenderDeadlineNs = 0L
        hasStartedRendering = false
    }

    /**
     * Returns queued buffers and resets pacing, so the next render waits for a fresh 7-frame
     * prefill and reseeds the deadline.
     */
    private fun clearQueues() {
        releasePendingOutputFrames(false)
        nextRenderDeadlineNs = 0L
        hasStartedRendering = false
    }

    /**
     * On API 30 and above, hints the surface to a fixed 60 fps source; any failure is ignored.
     */
    private fun requestFixedSourceFrameRate() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
        try {
            surfaceView?.hwSurface?.setFrameRate(
                DEFAULT_RENDER_FPS.toFloat(),
                Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE
            )
        } catch (_: Throwable) {
        }
    }

    /**
     * Skips vsyncs that are not due; otherwise takes the oldest queued frame and releases it with
     * a timestamp of one vsync period after this frame time. For example, on a 120 Hz display it
     * targets this frame time plus 8,333,333 ns.
     */
    private fun renderOneFrameOnVsync(frameTimeNanos: Long) {
        if (!isRenderDue(frameTimeNanos)) return
        val frame = synchronized(outputLock) {
            // The return inside this inline lambda leaves renderOneFrameOnVsync itself, and a
            // prefill wait counts as an underrun.
            if (!hasStartedRendering && outputFrames.size < START_RENDER_OUTPUT_QUEUE_SIZE) {
                renderUnderrunCount++
                return
            }
            if (outputFrames.isEmpty()) {
                null
            } else {
                outputFrames.removeFirst()
            }
        }
        if (frame == null) {
            renderUnderrunCount++
            return
        }
        try {
            surfaceView?.setRenderFrameSize(codecConfig.width, codecConfig.height, codecConfig.isH264)
            frame.codec.releaseOutputBuffer(frame.index, frameTimeNanos + getDisplayVsyncPeriodNs())
            hasStartedRendering = true
            advanceRenderClock(frameTimeNanos)
            recordRenderStats(frameTimeNanos)
        } catch (e: Throwable) {
            LogUtil.d("$TAG VSYNC渲染失败: $e")
        }
    }

    /**
     * Empties the queue under the lock and releases outside it; every call in this class passes
     * false, so frames are dropped rather than shown.
     */
    private fun releasePendingOutputFrames(render: Boolean) {
        val frames = ArrayList<OutputFrame>()
        synchronized(outputLock) {
            while (outputFrames.isNotEmpty()) {
                frames.add(outputFrames.removeFirst())
            }
        }
        frames.forEach { frame ->
            try {
                frame.codec.releaseOutputBuffer(frame.index, render)
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Interval samples are millisecond gaps between Choreographer frame times. A summary is logged
     * at most once per wall-clock second, after which samples and counters restart.
     */
    private fun recordRenderStats(frameTimeNanos: Long) {
        val now = System.currentTimeMillis()
        synchronized(statsLock) {
            if (lastVsyncRenderTime > 0L) {
                renderIntervals.add((frameTimeNanos - lastVsyncRenderTime) / 1_000_000L)
                if (renderIntervals.size > 240) {
                    renderIntervals.removeAt(0)
                }
            }
            lastVsyncRenderTime = frameTimeNanos

            if (now - lastStatsLogTime >= 1_000L) {
                val sorted = renderIntervals.toList().sorted()
                val p90 = percentile(sorted, 0.90)
                val p99 = percentile(sorted, 0.99)
                val queueSize = synchronized(outputLock) { outputFrames.size }
                LogUtil.d(
                    "$TAG stats output:$queueSize dropOut:$droppedOutputFrames underrun:$renderUnderrunCount " +
                        "fps:$targetRenderFps renderFps:${effectiveRenderFps()} p90:${p90}ms p99:${p99}ms"
                )
                lastStatsLogTime = now
                renderIntervals.clear()
                droppedOutputFrames = 0
                renderUnderrunCount = 0
            }
        }
    }

    /**
     * Nearest rank with rounding: for 60 sorted values, p90 picks index round(59 × 0.9) = 53.
     */
    private fun percentile(sortedValues: List<Long>, percentile: Double): Long {
        if (sortedValues.isEmpty()) return 0L
        val pos = ((sortedValues.size - 1) * percentile).roundToInt()
        return sortedValues[pos.coerceIn(0, sortedValues.lastIndex)]
    }

    /**
     * Falls back to 60 Hz when the display is unknown or reports no rate, giving 16,666,666 ns.
     */
    private fun getDisplayVsyncPeriodNs(): Long {
        val refreshRate = surfaceView?.display?.refreshRate
            ?.takeIf { it > 0f }
            ?: 60f
        return (NANOS_PER_SECOND / refreshRate).toLong()
    }

    private fun resolvePreviewFps(previewFps: Int): Int {
        return if (previewFps > 0) previewFps else DEFAULT_RENDER_FPS
    }

    /**
     * Timestamps are the frame count times the current frame duration; at 30 fps the fourth packet
     * (counter 3) gets 3 × 33,333 = 99,999 µs.
     */
    private fun nextPresentationTimeUs(previewFps: Int): Long {
        val fps = resolvePreviewFps(previewFps).coerceAtLeast(1)
        val frameDurationUs = MICROS_PER_SECOND / fps
        return inputFrameCounter.getAndIncrement() * frameDurationUs
    }

    /**
     * For example 15 becomes 24 and 120 becomes 60.
     */
    private fun effectiveRenderFps(): Int {
        return targetRenderFps.coerceIn(MIN_PREVIEW_FPS, DEFAULT_RENDER_FPS)
    }

    /**
     * Half a vsync of tolerance absorbs jitter. On a 60 Hz display pacing 30 fps, the deadline
     * sits 33.3 ms after the last render; the vsync at 16.7 ms gives 16.7 + 8.3 = 25 < 33.3, so it
     * is skipped, and the one at 33.3 ms renders, so every other vsync is used.
     */
    private fun isRenderDue(frameTimeNanos: Long): Boolean {
        if (nextRenderDeadlineNs == 0L) {
            nextRenderDeadlineNs = frameTimeNanos
        }
        return frameTimeNanos + getDisplayVsyncPeriodNs() / 2L >= nextRenderDeadlineNs
    }

    /**
     * After a stall the loop pulls the deadline to within one interval of the current frame time,
     * so a backlog is not replayed as a burst. At 60 fps (16.67 ms), a deadline of 0 and a frame
     * at 100 ms end at about 83.3 ms, so the next vsync is due at once.
     */
    private fun advanceRenderClock(frameTimeNanos: Long) {
        val intervalNs = NANOS_PER_SECOND / effectiveRenderFps()
        nextRenderDeadlineNs += intervalNs
        while (nextRenderDeadlineNs < frameTimeNanos - intervalNs) {
            nextRenderDeadlineNs += intervalNs
        }
    }

    /**
     * Requests 60 fps decoding, the vendor low-latency extensions and realtime priority (0), plus
     * the platform low-latency key on API 30 and above.
     */
    private fun setDefaultConfig(format: MediaFormat) {
        format.setInteger(MediaFormat.KEY_FRAME_RATE, DEFAULT_RENDER_FPS)
        format.setInteger(KEY_HISI_LOW_DELAY_1, 1)
        format.setInteger(KEY_HISI_LOW_DELAY_2, -1)
        format.setInteger(KEY_QUALCOMM_LOW_DELAY_1, 1)
        format.setInteger(KEY_QUALCOMM_LOW_DELAY_2, 1)
        format.setInteger(KEY_QUALCOMM_LOW_DELAY_3, 1)
        format.setInteger(KEY_CUSTOM_LOW_DELAY_1, 1)
        format.setInteger(KEY_CUSTOM_LOW_DELAY_2, 1)
        format.setInteger(MediaFormat.KEY_LEVEL, 512)
        format.setInteger(MediaFormat.KEY_PRIORITY, 0)
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, 0)
        format.setFloat(MediaFormat.KEY_OPERATING_RATE, DEFAULT_RENDER_FPS.toFloat())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            format.setInteger(MediaFormat.KEY_LOW_LATENCY, 1)
        }
    }

    /**
     * Overwrites an integer only if the format already holds that key, so absent keys stay absent.
     */
    private fun setParamIfExist(format: MediaFormat, name: String, value: Int) {
        if (format.containsKey(name)) {
            format.setInteger(name, value)
        }
    }
}
