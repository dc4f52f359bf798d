/*
 * Wraps an Android MediaCodec hardware decoder for H.264 or HEVC packets, either drawing frames
 * straight to the render view's surface or copying raw YUV output into YuvData for that view. Call
 * setSurface first so init can find a surface; setSurface can later swap the output surface of a
 * running codec. init builds the format from CodecConfig, waits briefly for a surface when one is
 * needed, then configures and starts the codec. decode feeds one packet into an input buffer,
 * drains every ready output, and paces surface frames with sleeps. A delayed runnable and two
 * counters report stalls and flushes to the listener, and release stops the codec and cancels the
 * runnable.
 */
package com.drasano.decoder

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Build
import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.bean.VideoPacket
import com.drasano.data.YuvData
import com.drasano.decoder.base.BaseDecoder
import com.drasano.decoder.listener.OnHardDecoderEventListener
import com.drasano.decoder.utils.VideoCacheTime
import com.drasano.decoder.video.CodecConfig
import com.drasano.enums.RenderType
import com.drasano.render.MainRenderView
import java.nio.ByteBuffer
import unnamed.ConnectionMode
import unnamed.FeatureFlags
import unnamed.PickerItem

/**
 * renderType fixes the output path for the object's lifetime, and the listener receives onTimeout
 * and onFlush.
 */
class HardDecoder(val renderType: RenderType, val onDecoderEventListener: OnHardDecoderEventListener) : BaseDecoder() {
    companion object {

        private const val TAG = "liveview-CommonHardDecoder"


        /**
         * 获取输入缓冲区时超时回调的延时
         */
        private const val DECODE_TIMEOUT = 1000L

        /**
         * 等待输入缓冲区的最长时间
         */
        private const val DECODE_GET_INPUT_TIMEOUT = 2000L

        /**
         * Wait for each dequeueInputBuffer attempt, in microseconds; decode retries with 1 ms
         * sleeps until DECODE_GET_INPUT_TIMEOUT ms have passed.
         */
        private const val INPUT_QUEUE_TIMEOUT_US = 1_000L

        /**
         * 华为低延时解码
         */
        private const val KEY_HISI_LOW_DELAY_1 = "vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-req"
        private const val KEY_HISI_LOW_DELAY_2 = "vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-rdy"
        /**
         * 高通开启低延时解码
         */
        private const val KEY_QUALCOMM_LOW_DELAY_1 = "vendor.qti-ext-dec-picture-order.enable"
        private const val KEY_QUALCOMM_LOW_DELAY_2 = "vendor.qti-ext-dec-low-latency.enable"
        private const val KEY_QUALCOMM_LOW_DELAY_3 = "vendor.rtc-ext-dec-low-latency.enable"

        /**
         * 自定义低延时解码
         */
        private const val KEY_CUSTOM_LOW_DELAY_1 = "vendor.low-latency.enable"
        private const val KEY_CUSTOM_LOW_DELAY_2 = "vdec-lowlatency"
    }

    /**
     * Null before init and after release; decode only touches it while isInit() holds.
     */
    private var decoder: MediaCodec? = null
    private var surfaceView : MainRenderView? = null
    /**
     * Set first in init, so decode can pass width, height and isH264 to the view.
     */
    private lateinit var codecConfig:CodecConfig
    /**
     * Taken from the started codec in init; decode indexes it with the dequeued input index.
     */
    private lateinit var inputBuffers: Array<ByteBuffer>
    /**
     * 记录不输出数据的包数量
     */
    private var noFrameOutputPacketCount = 0

    /**
     * flush次数
     */
    private var flushTimes = 0
    /**
     * Flipped once per frame while halving the render rate, so frames alternate; the first flip
     * yields false, so the first frame is skipped.
     */
    private var isRenderWhenScreenRecording = true

    /**
     * Start of the current one-second window for testRender.
     */
    private var lastCountTime = System.currentTimeMillis()
    private var lastRenderTime = System.currentTimeMillis()

    /**
     * Render intervals in ms for one window; its size at window end is logged as fps.
     */
    private val renderIntervalList = mutableListOf<Long>()

    /**
     * Posted before the input-buffer wait and removed after it, so it only runs if it comes due
     * while that wait is still going on.
     */
    private val timeoutRunnable = Runnable {
        LogUtil.error("liveview 解码器无法获取输入流超时")
        onTimeout()
    }

    /**
     * Only logs and hands the restart to the listener; the codec itself is left as it is.
     */
    private fun onTimeout(){
        LogUtil.error("liveview 超时重启解码器")
        onDecoderEventListener.onTimeout()
    }

    /**
     * Adds vendor low-latency keys and other hints to the format. init wraps this call in
     * runCatching, so a failure here is logged and configuration still goes on.
     */
    private fun setDefaultConfig(mediaFormat: MediaFormat) {
        /**
         * 配置海思
         */
        mediaFormat.setInteger(KEY_HISI_LOW_DELAY_1,1)
        mediaFormat.setInteger(KEY_HISI_LOW_DELAY_2,- 1)

        /**
         * 配置高通
         */
        mediaFormat.setInteger(KEY_QUALCOMM_LOW_DELAY_1,1)
        mediaFormat.setInteger(KEY_QUALCOMM_LOW_DELAY_2,1)
        mediaFormat.setInteger(KEY_QUALCOMM_LOW_DELAY_3,1)

        /**
         * 自定义低延时
         */
        mediaFormat.setInteger(KEY_CUSTOM_LOW_DELAY_1,1)
        mediaFormat.setInteger(KEY_CUSTOM_LOW_DELAY_2,1)

        /**
         * 配置编码等级 最优先级 比特率模式
         */
        mediaFormat.setInteger(MediaFormat.KEY_LEVEL,512)
        mediaFormat.setInteger(MediaFormat.KEY_PRIORITY,0)
        mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE,MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ)
        // KEY_LOW_LATENCY exists only from API 30, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Low-latency decoding is requested directly on the format.
            mediaFormat.setInteger(MediaFormat.KEY_LOW_LATENCY,1)
        }
    }

    /**
     * Overwrites a key only when the format already holds it, so absent keys stay absent.
     */
    private fun setParamIfExist(mediaFormat: MediaFormat,key:String,value:Int){
        if(mediaFormat.containsKey(key)){
            mediaFormat.setInteger(key,value)
        }
    }

    /**
     * Records the ms since the previous render. Once at least 1000 ms have passed since the window
     * began, it logs the count as fps with the sorted intervals and starts a new window. For
     * example, 30 calls about 33 ms apart log "fps: 30" after about a second.
     */
    private fun testRender(){
        val nowTime = System.currentTimeMillis()
        val diffTime = nowTime - lastRenderTime
        lastRenderTime = nowTime
        renderIntervalList.add(diffTime)
        if (nowTime - lastCountTime >= 1000){
            renderIntervalList.sort()
            LogUtil.error("liveview 渲染 fps: ${renderIntervalList.size} , 间隔: ${renderIntervalList.joinToString()}")
            renderIntervalList.clear()
            lastCountTime = nowTime
        }
    }

    /**
     * Any exception thrown anywhere in the body is caught and logged, so a failing packet does not
     * reach the caller.
     */
    override fun decode(nal: VideoPacket) {
        runCatching {
            if (isInit()){
                decoder?.run {
                    // Later reset after each rendered frame, so the pacing sleep subtracts time
                    // already spent since the last render.
                    var startDecodeTime = System.currentTimeMillis()
                    var inputBufferIndex = 0

                    val data = nal.data
                    FeatureFlags.handler.removeCallbacks(timeoutRunnable)
                    FeatureFlags.handler.postDelayed(timeoutRunnable,DECODE_TIMEOUT)
                    while (true){
                        // Stops retrying once the total wait exceeds DECODE_GET_INPUT_TIMEOUT ms.
                        if (System.currentTimeMillis() - startDecodeTime > DECODE_GET_INPUT_TIMEOUT){
                            break
                        }
                        inputBufferIndex = dequeueInputBuffer(INPUT_QUEUE_TIMEOUT_US)
                        if (inputBufferIndex>=0){
                            break
                        }
                        Thread.sleep(1)
                    }
                    FeatureFlags.handler.removeCallbacks(timeoutRunnable)

                    val inputBuffer = this@HardDecoder.inputBuffers[inputBufferIndex]
                    // clear resets the position to 0, so put writes the packet from the start, and
                    // the queued size is the packet length.
                    inputBuffer.clear()
                    inputBuffer.put(data)
                    this.queueInputBuffer(inputBufferIndex, 0, data.size,System.nanoTime(), 0)

                    val bufferInfo = MediaCodec.BufferInfo()
                    // Waits up to 10 ms (10_000 µs) for the first output; the drain loop below
                    // then polls with zero wait.
                    var outputBufferIndex = this.dequeueOutputBuffer(bufferInfo, 10_000)
                    // Any output resets both counters, so only consecutive packets without output
                    // add up.
                    if (outputBufferIndex >= 0){
                        noFrameOutputPacketCount = 0
                        flushTimes = 0
                    }else{
                        noFrameOutputPacketCount++
                    }
                    // After 61 packets in a row with no output, the codec is flushed and the
                    // listener is told.
                    if (noFrameOutputPacketCount > 60){
                        LogUtil.error("liveview-CommonHardDecoder 没有渲染数据 请求刷新")
                        flush()
                        onDecoderEventListener.onFlush()
                        flushTimes++
                        noFrameOutputPacketCount = 0
                    }
                    // Six flushes with no output between them escalate to onTimeout, which is 6 ×
                    // 61 = 366 packets in a row without a frame.
                    if (flushTimes > 5){
                        flushTimes = 0
                        LogUtil.error("liveview 解码器有输入无输出超时5次")
                        onTimeout()
                    }
                    // Drains every output that is ready now; each release hands the buffer back to
                    // the codec.
                    while (outputBufferIndex >= 0){
                        if (renderType == RenderType.SURFACE) {
                            // When the current packet is an intra frame, its outputs are released
                            // without being drawn and skip pacing.
                            if (!nal.isIntraFrame) {
                                // The sleep is the VideoCacheTime value for the connection mode,
                                // frame size and preview fps, minus the time elapsed since the
                                // last render. For example, a value of 40 with 15 ms already spent
                                // sleeps 25 ms, while a result of zero or less skips the sleep.
                                val diff = System.currentTimeMillis() - startDecodeTime
                                val size = getFrameSize?.invoke()?.toInt() ?: 0
                                val sleepTime = when(nal.mode) {
                                    ConnectionMode.A4G -> VideoCacheTime.getA4GSleepTime(
                                        size,
                                        nal.previewFps
                                    )
                                    else -> {
                                        if (FeatureFlags.isScreenRecordingEnabled) {
                                            VideoCacheTime.getScSleepTime(size, nal.previewFps)
                                        } else {
                                            VideoCacheTime.getRcSleepTime(size, nal.previewFps)
                                        }
                                    }
                                } - diff
                                if (sleepTime > 0){
                                    Thread.sleep(sleepTime)
                                }
                                startDecodeTime = System.currentTimeMillis()
                                surfaceView?.setRenderFrameSize(codecConfig.width,codecConfig.height,codecConfig.isH264)
                                if (FeatureFlags.isScreenRecordingEnabled && nal.isScreenRecording && nal.previewFps > PickerItem.CF_30.value)  { // 录像且预览帧率大于30只渲染一半帧
                                    isRenderWhenScreenRecording = !isRenderWhenScreenRecording
                                    releaseOutputBuffer(outputBufferIndex, isRenderWhenScreenRecording)
                                } else {
                                    releaseOutputBuffer(outputBufferIndex, true)
                                }
                                // Counts every frame released in this branch, including those
                                // released with render set to false while halving.
                                testRender()
                            } else {
                                releaseOutputBuffer(outputBufferIndex, false)
                            }
                        } else {
                            // Buffer mode copies the output bytes into a new array so the codec
                            // buffer can be released right after YuvData is handed to the view.
                            val outputBuffer = getOutputBuffer(outputBufferIndex)!!
                            val chunk = ByteArray(bufferInfo.size)
                            outputBuffer.get(chunk)
                            surfaceView?.setRenderFrameSize(codecConfig.width,codecConfig.height,codecConfig.isH264)
                            surfaceView?.onReceiveRenderData(
                                YuvData(
                                    nal.mode == ConnectionMode.A4G,
                                    nal.previewFps,
                                    codecConfig.width,
                                    codecConfig.height,
                                    chunk
                                )
                            )
                            releaseOutputBuffer(outputBufferIndex, false)
                        }
                        outputBufferIndex = this.dequeueOutputBuffer(bufferInfo, 0)
                    }
                }
            }
        }.exceptionOrNull()?.let {
            LogUtil.errorWithTag(TAG, "硬解码失败 : $it")
        }
    }

    /**
     * Returns isInit(). Any exception while creating or configuring the codec marks it as not
     * initialised and returns false.
     */
    override fun init(codecConfig: CodecConfig):Boolean {
        runCatching {
            this@HardDecoder.codecConfig = codecConfig
            // isH264 selects AVC, otherwise HEVC. The codec data follows the same split: SPS in
            // csd-0 and PPS in csd-1 for AVC, or the combined VPS/SPS/PPS in csd-0 for HEVC. Null
            // parts are simply left out.
            val type = if (codecConfig.isH264) MediaFormat.MIMETYPE_VIDEO_AVC else MediaFormat.MIMETYPE_VIDEO_HEVC
            decoder = MediaCodec.createDecoderByType(type)
            val mediaFormat = MediaFormat.createVideoFormat(type, codecConfig.width, codecConfig.height).apply {
                if (codecConfig.isH264){
                    codecConfig.sps?.also {
                        setByteBuffer("csd-0", ByteBuffer.wrap(it))
                    }
                    codecConfig.pps?.also {
                        setByteBuffer("csd-1", ByteBuffer.wrap(it))
                    }
                }else {
                    codecConfig.vpsSpsPps?.also {
                        setByteBuffer("csd-0", ByteBuffer.wrap(it))
                    }
                }
            }
            runCatching { setDefaultConfig(mediaFormat) }.exceptionOrNull()?.let {
                LogUtil.error("${TAG} 硬解码默认配置失败 $it")
            }

            // Surface mode needs hwSurface from the view given to setSurface. It polls every 100
            // ms, up to 10 times (about one second), and blocks the calling thread meanwhile.
            if (renderType == RenderType.SURFACE) {
                var maxWaitCount = 10
                while (surfaceView?.hwSurface == null) {
                    Thread.sleep(100)
                    maxWaitCount--

                    if (maxWaitCount <= 0) {
                        break;
                    }
                }

                // Without a surface the codec stays created but unconfigured, and init returns
                // false.
                if (surfaceView?.hwSurface == null) {
                    setInit(false)
                } else {
                    LogUtil.error("${TAG} 硬解码配置surface :${surfaceView?.hwSurface}")
                    decoder?.configure(mediaFormat, surfaceView?.hwSurface, null, 0)
                    decoder?.start()
                    inputBuffers = decoder!!.inputBuffers
                    setInit(true)
                }
            } else {
                // Buffer mode requests planar YUV 4:2:0 output, since frames are copied out as
                // bytes instead of being drawn to a surface.
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)
                decoder?.configure(mediaFormat, null, null, 0)
                decoder?.start()
                inputBuffers = decoder!!.inputBuffers
                setInit(true)
            }
        }.exceptionOrNull()?.let {
            LogUtil.error("${TAG} 硬解码初始化失败 : $it")
            setInit(false)
        }
        return isInit()
    }


    /**
     * Each step is wrapped on its own, so a failing stop still lets release run. Once decoder is
     * null, init must run again before decode does anything.
     */
    override fun release() {
        runCatching {
            setInit(false)
            FeatureFlags.handler.removeCallbacks(timeoutRunnable)
        }
        runCatching {
            decoder?.stop()
        }
        runCatching {
            decoder?.release()
        }
        decoder = null
        LogUtil.error("${TAG} 硬解码释放")
    }

    /**
     * Stores the view in both modes. In surface mode, with a codec present, output is redirected
     * to the view's current hwSurface without reconfiguring. A null hwSurface leaves the codec
     * untouched.
     */
    override fun setSurface(surfaceView: MainRenderView) {
        this@HardDecoder.surfaceView = surfaceView
        if (renderType == RenderType.SURFACE){
            val surface = surfaceView.hwSurface ?: return
            runCatching {
                decoder?.let {
                    LogUtil.error("${TAG} 切换surface ")
                    it.setOutputSurface(surface)
                }
            }.exceptionOrNull()?.let {
                LogUtil.error("${TAG} 切换surface失败: ${it} ")
            }
        }
    }
}
