/*
 * Decodes H.264 or HEVC packets with an asynchronous MediaCodec and delivers frames either to a
 * surface, paced by Choreographer vsync, or as copied YUV byte arrays. decode queues incoming
 * packets with synthetic timestamps, and feedAvailableInputBuffers pairs them with the input
 * buffer indices the codec reports through codecCallback. Decoded buffers come back through
 * handleOutputBuffer, which either queues them for vsyncFrameCallback or copies them out at once.
 * Counters shared under stateLock trigger a flush when the codec takes input but produces nothing,
 * and report a timeout to the listener after repeated flushes or codec errors. init must succeed
 * before decode does anything, and release tears everything down.
 */
package com.drasano.decoder

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Build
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
import unnamed.ConnectionMode
import unnamed.FeatureFlags
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicLong

class HardDecoderCallback(
    val renderType: RenderType,
    val onDecoderEventListener: OnHardDecoderEventListener
) : BaseDecoder() {

    /**
     * Set on every init call and read again when output frames are sized and when YUV data is
     * built.
     */
    private lateinit var codecConfig: CodecConfig

    /**
     * Volatile because codec callbacks, the vsync callback and decode all compare against it from
     * different threads; a codec that no longer matches this field is treated as stale.
     */
    @Volatile
    private var decoder: MediaCodec? = null
    private var surfaceView: MainRenderView? = null
    /**
     * Consecutive flushes without any decoded output in between; reset when an output arrives.
     */
    private var flushTimes = 0
    /**
     * stateLock guards flushTimes and noFrameOutputPacketCount; inputLock guards the two input
     * queues; outputMetaLock guards outputFrameMetas; vsyncRenderLock guards vsyncOutputFrames.
     */
    private val stateLock = Any()
    private val inputLock = Any()
    private val outputMetaLock = Any()
    private val vsyncRenderLock = Any()
    /**
     * Packets waiting for a free codec input buffer, bounded to INPUT_FRAME_QUEUE_SIZE by decode,
     * which drops the oldest.
     */
    private val pendingInputFrames = ArrayDeque<QueuedInputFrame>(INPUT_FRAME_QUEUE_SIZE)
    /**
     * Input buffer indices handed over by onInputBufferAvailable and not yet filled.
     */
    private val availableInputBuffers = ArrayDeque<Int>()
    /**
     * Per-frame metadata in input order, consumed one per decoded output on the assumption that
     * outputs come back in the same order.
     */
    private val outputFrameMetas = ArrayDeque<OutputFrameMeta>(INPUT_FRAME_QUEUE_SIZE)
    /**
     * Decoded buffers held until a vsync renders them, bounded to VSYNC_OUTPUT_QUEUE_SIZE.
     */
    private val vsyncOutputFrames = ArrayDeque<VsyncOutputFrame>(VSYNC_OUTPUT_QUEUE_SIZE)
    /**
     * Frame counter used to derive presentation timestamps; reset to zero on each init.
     */
    private val inputFrameCounter = AtomicLong(0)

    @Volatile
    private var isVsyncRendering = false
    /**
     * Monotonic time in nanoseconds at which the next frame may be shown; 0 means not started, so
     * the first vsync adopts its own time.
     */
    private var nextRenderDeadlineNs = 0L

    /**
     * Always at least DEFAULT_RENDER_FPS, since it is set only from resolveRenderFps or the
     * default.
     */
    @Volatile
    private var targetRenderFps = DEFAULT_RENDER_FPS
    /**
     * Input frames queued since the last decoded output; above NO_OUTPUT_PACKET_LIMIT the decoder
     * is flushed.
     */
    private var noFrameOutputPacketCount = 0

    /**
     * Renders at most one frame per vsync and re-posts itself, so the loop keeps running until
     * isVsyncRendering is cleared, init is lost or the decoder is gone.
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

    private val codecCallback = object : MediaCodec.Callback() {
        override fun onInputBufferAvailable(
            codec: MediaCodec,
            index: Int
        ) {
            // Indices are queued rather than filled here because a packet may not have arrived
            // yet; decode fills them later.
            synchronized(inputLock) {
                availableInputBuffers.addLast(index)
            }
            feedAvailableInputBuffers(codec)
        }

        override fun onOutputBufferAvailable(
            codec: MediaCodec,
            index: Int,
            info: MediaCodec.BufferInfo
        ) {
            handleOutputBuffer(codec, index, info)
        }

        override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
            LogUtil.error("liveview-CommonHardDecoder 异步硬解码错误: $e")
            // Any codec error is escalated to the listener as a timeout.
            onTimeout()
        }

        override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
            LogUtil.error("liveview-CommonHardDecoder 输出格式变化: $format")
        }
    }

    /**
     * Posted with DECODE_TIMEOUT delay by decode and cancelled when input is queued or output
     * arrives, so it fires only if a second passes with neither happening.
     */
    private val timeoutRunnable = Runnable {
        LogUtil.error("liveview 解码器无法获取输入流超时")
        onTimeout()
    }

    data class OutputFrameMeta(
        val isFrom4G: Boolean,
        val previewFps: Int
    )

    data class QueuedInputFrame(
        val data: ByteArray,
        val isFrom4G: Boolean,
        val previewFps: Int,
        val presentationTimeUs: Long
    )

    data class VsyncOutputFrame(
        val codec: MediaCodec,
        val index: Int
    )

    /**
     * Builds the format with codec-specific data, installs the async callback before configure as
     * MediaCodec requires, then configures for either surface or byte-buffer output. Returns false
     * when no render surface appears or anything throws.
     */
    override fun init(codecConfig: CodecConfig):  Boolean {
        var createdCodec: MediaCodec? = null
        try {
            this.codecConfig = codecConfig
            inputFrameCounter.set(0)
            // Leftover buffer indices and frames from a previous codec would be invalid for the
            // new one.
            clearAsyncQueues()
            val codecType = if (codecConfig.isH264) {
                MediaFormat.MIMETYPE_VIDEO_AVC
            } else {
                MediaFormat.MIMETYPE_VIDEO_HEVC
            }
            val decoder = MediaCodec.createDecoderByType(codecType)
            createdCodec = decoder
            val format = MediaFormat.createVideoFormat(codecType, codecConfig.width, codecConfig.height)
            if (codecConfig.isH264) {
                codecConfig.sps?.let { format.setByteBuffer("csd-0", ByteBuffer.wrap(it)) }
                codecConfig.pps?.let { format.setByteBuffer("csd-1", ByteBuffer.wrap(it)) }
            } else {
                codecConfig.vpsSpsPps?.let { format.setByteBuffer("csd-0", ByteBuffer.wrap(it)) }
            }
            // Wrapped separately so an unsupported key logs an error without aborting
            // initialisation.
            kotlin.runCatching {
                setDefaultConfig(format)
            }.onFailure {
                LogUtil.error("liveview-CommonHardDecoder 硬解码默认配置失败 $it")
            }
            decoder.setCallback(codecCallback)
            if (renderType === RenderType.SURFACE) {
                // Wait a short while for the render surface to become available
                var current = 10
                // Polls up to 10 times with a 100 ms sleep, blocking the caller for about one
                // second at most if the surface never appears.
                do {
                    if (surfaceView?.hwSurface == null) {
                        Thread.sleep(100)
                    } else {
                        break
                    }
                } while (--current > 0)
                val hwSurface = surfaceView?.hwSurface
                if (hwSurface != null) {
                    LogUtil.error("liveview-CommonHardDecoder 硬解码配置surface :$hwSurface")
                    // The field is assigned before start so callbacks arriving right after start
                    // pass the decoder identity checks.
                    this.decoder = decoder
                    requestFixedSourceFrameRate()
                    decoder.configure(format,hwSurface,null, 0)
                    decoder.start()
                    setInit(true)
                    startVsyncRender()
                } else {
                    decoder.release()
                    setInit(false)
                }
            } else {
                // Without a surface, planar YUV is requested so renderYuvOutput can copy the
                // buffer straight into YuvData.
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)
                this.decoder = decoder
                decoder.configure(format,null,null, 0)
                decoder.start()
                setInit(true)
            }
        } catch (e: Throwable) {
            LogUtil.error("liveview-CommonHardDecoder 硬解码初始化失败 : $e")
            setInit(false)
            // Releases the newly created codec if it was never stored in the field, then releases
            // whatever the field holds, so a codec is never leaked and never released twice
            // through the same reference.
            if (createdCodec !== decoder) createdCodec?.release()
            decoder?.release()
            decoder = null
        }
        return isInit()
    }

    /**
     * Swapping surfaces drops frames already queued for the old one without rendering them, then
     * points the running codec at the new surface with setOutputSurface and restarts vsync pacing;
     * nothing happens to the codec until a hardware surface exists.
     */
    override fun setSurface(surfaceView: MainRenderView){
        this.surfaceView = surfaceView
        if (renderType === RenderType.SURFACE) {
            requestFixedSourceFrameRate()
            val hwSurface = surfaceView.hwSurface ?: return
            kotlin.runCatching {
                decoder?.let {
                    LogUtil.error("liveview-CommonHardDecoder 切换surface ")
                    releasePendingVsyncFrames(false)
                    it.setOutputSurface(hwSurface)
                    startVsyncRender()
                }
            }.onFailure {
                LogUtil.error("liveview-CommonHardDecoder 切换surface失败: $it ")
            }
        }
    }


    /**
     * setInit(false) comes first so callbacks and the feed loop stop working, and the field is
     * nulled before stop so any late callback fails the decoder identity check and only returns
     * its buffer.
     */
    override fun release() {
        kotlin.runCatching {
            setInit(false)
            FeatureFlags.handler.removeCallbacks(timeoutRunnable)
            stopVsyncRender()
            clearAsyncQueues()
        }
        val curDecoder = decoder
        decoder = null
        kotlin.runCatching {
            curDecoder?.stop()
        }
        kotlin.runCatching {
            curDecoder?.release()
        }
        LogUtil.error("liveview-CommonHardDecoder 硬解码释放")
    }

    /**
     * Every packet gets a timestamp from nextPresentationTimeUs even if the queue is full and an
     * older one is dropped. Example: at 60 fps the fourth packet since init gets 3 × 16666 = 49998
     * µs.
     */
    override fun decode(nal: VideoPacket) {
        try {
            val curDecoder = decoder
            if (!isInit() || curDecoder == null) return
            val renderFps = resolveRenderFps(nal.previewFps)
            targetRenderFps = renderFps
            val queuedFrame = QueuedInputFrame(
                data = nal.data,
                isFrom4G = nal.mode === ConnectionMode.A4G,
                previewFps = renderFps,
                presentationTimeUs = nextPresentationTimeUs(renderFps)
            )
            var overwrittenOldest = false
            synchronized(inputLock) {
                if (pendingInputFrames.size >= INPUT_FRAME_QUEUE_SIZE) {
                    pendingInputFrames.removeFirst()
                    overwrittenOldest = true
                }
                pendingInputFrames.addLast(queuedFrame)
            }
            if (overwrittenOldest) {
                LogUtil.error("liveview-CommonHardDecoder 输入队列过大，丢弃最旧帧")
            }
            // Re-arms the watchdog so it measures from the latest packet.
            FeatureFlags.handler.removeCallbacks(timeoutRunnable)
            FeatureFlags.handler.postDelayed(timeoutRunnable, DECODE_TIMEOUT)
            feedAvailableInputBuffers(curDecoder)
        } catch (e: Throwable) {
            LogUtil.errorWithTag(TAG, "硬解码入队失败 : $e")
        }
    }

    /**
     * Asks for 60 fps operation and low-latency decoding through both standard and vendor keys;
     * KEY_LOW_LATENCY exists only from Android R onward.
     */
    private fun setDefaultConfig(format: MediaFormat) {
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 60)
        format.setInteger(KEY_HISI_LOW_DELAY_1,1)
        format.setInteger(KEY_HISI_LOW_DELAY_2,-1)
        format.setInteger(KEY_QUALCOMM_LOW_DELAY_1,1)
        format.setInteger(KEY_QUALCOMM_LOW_DELAY_2,1)
        format.setInteger(KEY_QUALCOMM_LOW_DELAY_3,1)
        format.setInteger(KEY_CUSTOM_LOW_DELAY_1,1)
        format.setInteger(KEY_CUSTOM_LOW_DELAY_2,1)
        format.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel31)
        format.setInteger(MediaFormat.KEY_PRIORITY, 0)
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, 0)
        format.setFloat(MediaFormat.KEY_OPERATING_RATE, 60f)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            format.setInteger(MediaFormat.KEY_LOW_LATENCY, 1)
        }
    }

    private fun setParamIfExist(format: MediaFormat, key: String, value: Int) {
        if (format.containsKey(key)) {
            format.setInteger(key, value)
        }
    }

    /**
     * Tells the system the surface carries fixed-rate content at DEFAULT_RENDER_FPS; failures are
     * ignored.
     */
    private fun requestFixedSourceFrameRate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            kotlin.runCatching {
                surfaceView?.hwSurface?.setFrameRate(
                    DEFAULT_RENDER_FPS.toFloat(),
                    Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE
                )
            }
        }
    }

    private fun clearAsyncQueues() {
        synchronized(inputLock) {
            pendingInputFrames.clear()
            availableInputBuffers.clear()
        }
        synchronized(outputMetaLock) {
            outputFrameMetas.clear()
        }
    }

    /**
     * Timestamps are evenly spaced at 1_000_000 / fps microseconds, with fps clamped to at least 1
     * to avoid dividing by zero.
     */
    private fun nextPresentationTimeUs(fps: Int): Long {
        val frameDurationUs = MICROS_PER_SECOND / fps.coerceAtLeast(1)
        return inputFrameCounter.getAndIncrement() * frameDurationUs
    }

    /**
     * Choreographer.getInstance returns the instance for the calling thread, so registration is
     * posted to the handler and rechecked there, since the decoder may have been released in
     * between.
     */
    private fun startVsyncRender() {
        if (renderType != RenderType.SURFACE || isVsyncRendering) return
        isVsyncRendering = true
        nextRenderDeadlineNs = 0L
        FeatureFlags.handler.post {
            if (!isVsyncRendering || renderType != RenderType.SURFACE || !isInit() || decoder == null) {
                isVsyncRendering = false
                return@post
            }
            Choreographer.getInstance().postFrameCallback(vsyncFrameCallback)
        }
    }

    /**
     * Removal is posted to the same handler so it reaches the Choreographer instance the callback
     * was registered on.
     */
    private fun stopVsyncRender() {
        isVsyncRendering = false
        FeatureFlags.handler.post {
            Choreographer.getInstance().removeFrameCallback(vsyncFrameCallback)
        }
        releasePendingVsyncFrames(render = false)
        nextRenderDeadlineNs = 0L
    }

    /**
     * Takes the oldest queued frame only when the pacing clock says one is due, and asks the codec
     * to show it one vsync period after the current frame time.
     */
    private fun renderOneFrameOnVsync(frameTimeNanos: Long) {
        if (!isRenderDue(frameTimeNanos)) return
        val frame = synchronized(vsyncRenderLock) {
            if (vsyncOutputFrames.isEmpty()) null else vsyncOutputFrames.removeFirst()
        } ?: return
        kotlin.runCatching {
            surfaceView?.setRenderFrameSize(
                codecConfig.width,
                codecConfig.height,
                codecConfig.isH264
            )
            frame.codec.releaseOutputBuffer(
                frame.index,
                frameTimeNanos + getDisplayVsyncPeriodNs()
            )
            advanceRenderClock(frameTimeNanos)
        }.onFailure {
            LogUtil.error("liveview-CommonHardDecoder VSYNC渲染失败: $it")
        }
    }

    /**
     * Allows half a vsync of slack. Example at 60 Hz: the period is 16_666_666 ns, so a frame is
     * due once frameTimeNanos + 8_333_333 reaches the deadline.
     */
    private fun isRenderDue(frameTimeNanos: Long): Boolean {
        if (nextRenderDeadlineNs == 0L) {
            nextRenderDeadlineNs = frameTimeNanos
        }
        return frameTimeNanos + getDisplayVsyncPeriodNs() / 2 >= nextRenderDeadlineNs
    }

    /**
     * Uses the display refresh rate when it is positive, otherwise DEFAULT_RENDER_FPS; at 60 this
     * gives 16_666_666 ns.
     */
    private fun getDisplayVsyncPeriodNs(): Long {
        val refreshRate = surfaceView?.display?.refreshRate?.takeIf { it > 0f }
            ?: DEFAULT_RENDER_FPS.toFloat()
        return (NANOS_PER_SECOND / refreshRate).toLong()
    }

    // Moves the deadline one frame ahead and skips frames that have fallen too far behind
    private fun advanceRenderClock(frameTimeNanos: Long) {
        // Example at targetRenderFps 100: period 10 ms; with deadline 100 ms and frame time 150 ms
        // the deadline moves to 110, then the loop steps it to 140, so a stall does not cause a
        // burst of catch-up frames.
        val periodNs = NANOS_PER_SECOND / targetRenderFps.coerceAtLeast(1)
        nextRenderDeadlineNs += periodNs
        while (nextRenderDeadlineNs < frameTimeNanos - periodNs) {
            nextRenderDeadlineNs += periodNs
        }
    }

    /**
     * Called from both decode and onInputBufferAvailable; each pass pairs one free index with one
     * packet under inputLock and stops when either queue is empty, init is lost or the codec has
     * been replaced.
     */
    private fun feedAvailableInputBuffers(mediaCodec: MediaCodec) {
        while (isInit() && decoder === mediaCodec) {
            val inputIndex: Int
            val inputFrame: QueuedInputFrame
            synchronized(inputLock) {
                if (availableInputBuffers.isEmpty() || pendingInputFrames.isEmpty()) return
                inputIndex = availableInputBuffers.removeFirst()
                inputFrame = pendingInputFrames.removeFirst()
            }
            kotlin.runCatching {
                val inputBuffer = mediaCodec.getInputBuffer(inputIndex)
                if (inputBuffer == null || inputBuffer.capacity() < inputFrame.data.size) {
                    // An oversized frame still queues the index with zero length so the buffer
                    // goes back to the codec; no metadata is added because no output is expected.
                    mediaCodec.queueInputBuffer(inputIndex, 0, 0, inputFrame.presentationTimeUs, 0)
                    LogUtil.error(
                        "liveview-CommonHardDecoder 输入帧过大或 inputBuffer 为空，丢弃该帧: ${inputFrame.data.size}"
                    )
                } else {
                    inputBuffer.clear()
                    inputBuffer.put(inputFrame.data)
                    mediaCodec.queueInputBuffer(
                        inputIndex,
                        0,
                        inputFrame.data.size,
                        inputFrame.presentationTimeUs,
                        0
                    )
                    // Metadata is appended only after a successful queue so it stays aligned with
                    // the outputs it will be paired with.
                    synchronized(outputMetaLock) {
                        outputFrameMetas.addLast(
                            OutputFrameMeta(
                                isFrom4G = inputFrame.isFrom4G,
                                previewFps = inputFrame.previewFps
                            )
                        )
                    }
                    recordInputQueued(mediaCodec)
                }
            }.onFailure {
                LogUtil.error("liveview-CommonHardDecoder 异步输入 buffer 失败: $it")
            }
        }
    }

    /**
     * Stale, empty and codec-config buffers are returned without rendering; every other buffer
     * counts as real output and resets the no-output counters.
     */
    private fun handleOutputBuffer(
        mediaCodec: MediaCodec,
        outIndex: Int,
        info: MediaCodec.BufferInfo
    ) {
        if (!isInit() || decoder !== mediaCodec || info.size <= 0 || info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
            kotlin.runCatching {
                mediaCodec.releaseOutputBuffer(outIndex, false)
            }
            return
        }

        recordOutputAvailable()
        val meta = pollOutputMeta()
        if (renderType === RenderType.SURFACE) {
            queueOutputFrameForVsync(mediaCodec, outIndex)
        } else {
            renderYuvOutput(mediaCodec, outIndex, info, meta)
        }
    }

    /**
     * Falls back to non-4G and the current target rate when more outputs arrive than metadata
     * entries.
     */
    private fun pollOutputMeta(): OutputFrameMeta {
        synchronized(outputMetaLock) {
            if (outputFrameMetas.isNotEmpty()) {
                return outputFrameMetas.removeFirst()
            }
        }
        return OutputFrameMeta(
            isFrom4G = false,
            previewFps = targetRenderFps
        )
    }

    /**
     * With a full queue the oldest frame is dropped without rendering, so at most four decoded
     * buffers are held back from the codec.
     */
    private fun queueOutputFrameForVsync(mediaCodec: MediaCodec, outIndex: Int) {
        var replacedFrame: VsyncOutputFrame? = null
        synchronized(vsyncRenderLock) {
            if (vsyncOutputFrames.size >= VSYNC_OUTPUT_QUEUE_SIZE) {
                replacedFrame = vsyncOutputFrames.removeFirst()
            }
            vsyncOutputFrames.addLast(
                VsyncOutputFrame(
                    codec = mediaCodec,
                    index = outIndex
                )
            )
        }
        // Released outside the lock so codec calls never run while holding vsyncRenderLock.
        replacedFrame?.let { frame ->
            kotlin.runCatching {
                frame.codec.releaseOutputBuffer(frame.index, false)
            }
        }
    }

    /**
     * Drains the queue under the lock, then returns each buffer to its codec, ignoring failures
     * from buffers that are no longer valid.
     */
    private fun releasePendingVsyncFrames(render: Boolean) {
        val frames = mutableListOf<VsyncOutputFrame>()
        synchronized(vsyncRenderLock) {
            while (vsyncOutputFrames.isNotEmpty()) {
                frames.add(vsyncOutputFrames.removeFirst())
            }
        }
        frames.forEach { frame ->
            kotlin.runCatching {
                frame.codec.releaseOutputBuffer(frame.index, render)
            }
        }
    }

    private fun renderYuvOutput(
        mediaCodec: MediaCodec,
        outIndex: Int,
        info: MediaCodec.BufferInfo,
        meta: OutputFrameMeta
    ) {
        kotlin.runCatching {
            // Restricting position and limit to offset and size copies only the valid frame bytes.
            val outputBuffer = mediaCodec.getOutputBuffer(outIndex) ?: return@runCatching
            val outData = ByteArray(info.size)
            outputBuffer.position(info.offset)
            outputBuffer.limit(info.offset + info.size)
            outputBuffer.get(outData)
            surfaceView?.setRenderFrameSize(
                codecConfig.width,
                codecConfig.height,
                codecConfig.isH264
            )
            surfaceView?.onReceiveRenderData(
                YuvData(
                    meta.isFrom4G,
                    meta.previewFps,
                    codecConfig.width,
                    codecConfig.height,
                    outData
                )
            )
        }.onFailure {
            LogUtil.error("liveview-CommonHardDecoder YUV输出失败: $it")
        }
        // The buffer is returned to the codec even when copying or delivery failed.
        kotlin.runCatching {
            mediaCodec.releaseOutputBuffer(outIndex, false)
        }
    }

    /**
     * Non-positive rates become DEFAULT_RENDER_FPS and lower rates are raised to it: 30 gives 60,
     * 0 gives 60, 120 stays 120.
     */
    private fun resolveRenderFps(previewFps: Int): Int {
        val fps = when {
            previewFps > 0 -> previewFps
            else -> DEFAULT_RENDER_FPS
        }
        return fps.coerceAtLeast(DEFAULT_RENDER_FPS)
    }

    /**
     * The 61st input queued with no output in between exceeds NO_OUTPUT_PACKET_LIMIT and triggers
     * a flush.
     */
    private fun recordInputQueued(mediaCodec: MediaCodec) {
        FeatureFlags.handler.removeCallbacks(timeoutRunnable)
        val shouldFlush = synchronized(stateLock) {
            noFrameOutputPacketCount += 1
            noFrameOutputPacketCount > NO_OUTPUT_PACKET_LIMIT
        }
        if (shouldFlush) {
            LogUtil.error("liveview-CommonHardDecoder 没有渲染数据 请求刷新")
            flushDecoder(mediaCodec)
        }
    }

    private fun recordOutputAvailable() {
        FeatureFlags.handler.removeCallbacks(timeoutRunnable)
        synchronized(stateLock) {
            noFrameOutputPacketCount = 0
            flushTimes = 0
        }
    }

    /**
     * Pending output buffers are returned and queued indices discarded because a flush invalidates
     * them; in asynchronous mode start must follow flush for the codec to resume sending buffers.
     * The sixth consecutive flush without output resets the count and reports a timeout.
     */
    private fun flushDecoder(mediaCodec: MediaCodec) {
        if (!isInit() || decoder !== mediaCodec) return
        val shouldTimeout = synchronized(stateLock) {
            flushTimes++
            noFrameOutputPacketCount = 0
            // Evaluated under the same lock as the increment so the check sees a consistent count.
            flushTimes > MAX_FLUSH_TIMES
        }
        releasePendingVsyncFrames(render = false)
        clearAsyncQueues()
        kotlin.runCatching {
            mediaCodec.flush()
            mediaCodec.start()
            onDecoderEventListener.onFlush()
        }.onFailure {
            LogUtil.error("liveview-CommonHardDecoder 异步硬解码flush失败: $it")
            onTimeout()
        }
        if (shouldTimeout) {
            synchronized(stateLock) {
                flushTimes = 0
            }
            LogUtil.error("liveview 解码器有输入无输出超时5次")
            onTimeout()
        }
    }

    /**
     * Restarting the decoder is left to the listener; this only logs and forwards.
     */
    private fun onTimeout() {
        LogUtil.error("liveview 超时重启解码器")
        onDecoderEventListener.onTimeout()
    }

    companion object {
        private const val TAG = "liveview-CommonHardDecoder"
        /**
         * Number of queued inputs allowed without any output before a flush.
         */
        private const val NO_OUTPUT_PACKET_LIMIT = 60
        private const val MAX_FLUSH_TIMES = 5
        /**
         * Vendor format keys set to fixed values in setDefaultConfig.
         */
        private const val KEY_HISI_LOW_DELAY_1 = "vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-req"
        private const val KEY_HISI_LOW_DELAY_2 = "vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-rdy"
        private const val KEY_QUALCOMM_LOW_DELAY_1 = "vendor.qti-ext-dec-picture-order.enable"
        private const val KEY_QUALCOMM_LOW_DELAY_2 = "vendor.qti-ext-dec-low-latency.enable"
        private const val KEY_QUALCOMM_LOW_DELAY_3 = "vendor.rtc-ext-dec-low-latency.enable"
        private const val KEY_CUSTOM_LOW_DELAY_1 = "vendor.low-latency.enable"
        private const val KEY_CUSTOM_LOW_DELAY_2 = "vdec-lowlatency"
        /**
         * Watchdog delay in milliseconds after a packet is queued.
         */
        private const val DECODE_TIMEOUT = 1000L
        /**
         * Caps pending packets at 90, 1.5 seconds at 60 fps.
         */
        private const val INPUT_FRAME_QUEUE_SIZE = 90
        private const val DEFAULT_RENDER_FPS = 60
        private const val MICROS_PER_SECOND = 1_000_000L
        private const val VSYNC_OUTPUT_QUEUE_SIZE = 4
        private const val NANOS_PER_SECOND = 1_000_000_000L
    }
}
