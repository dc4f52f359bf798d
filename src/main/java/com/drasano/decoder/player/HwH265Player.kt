/*
 * Feeds queued H.265 packets to a hardware decoder on its own thread. run polls the inherited
 * frames queue, stores each packet's width and height, and takes the VPS, SPS and PPS out of any
 * packet typed as a VPS. Once all three are held, it initialises HardDecoder once and from then on
 * passes every packet to decode. Flush and timeout events from HardDecoder go on to the player
 * listener, and leaving the loop releases the decoder before the result listener is told.
 */
package com.drasano.decoder.player

import android.os.Build
import android.os.Process
import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.bean.VideoPacket
import com.drasano.decoder.HardDecoder
import com.drasano.decoder.listener.OnHardDecoderEventListener
import com.drasano.decoder.listener.OnPlayerEventListener
import com.drasano.decoder.utils.FrameUtils
import com.drasano.decoder.video.CodecConfig
import com.drasano.enums.RenderType
import com.drasano.render.MainRenderView
import java.util.concurrent.TimeUnit
import unnamed.ByteUtils
import unnamed.FrameType

class HwH265Player(val renderType: RenderType, private val playerEventListener: OnPlayerEventListener) : BasePlayer() {

    private var vps: ByteArray? = null
    private var sps: ByteArray? = null
    private var pps: ByteArray? = null

    private var width: Int? = null
    private var height: Int? = null

    private val hardDecoder: HardDecoder = HardDecoder(renderType, object : OnHardDecoderEventListener {
        override fun onFlush() {
            playerEventListener.onDecoderFlush()
        }

        override fun onTimeout() {
            playerEventListener.onDecodeTimeout()
        }
    })

    init {
        // Lets HardDecoder read the current number of queued packets whenever it asks.
        hardDecoder.setGetFrameSize {
            frames.size
        }
    }

    override fun bindSurface(hwSurfaceView: MainRenderView) {
        hardDecoder.setSurface(hwSurfaceView)
    }

    override fun onInitDecoder(nal: VideoPacket) {
        // The parameter sets are joined in VPS, SPS, PPS order as the codec's configuration data.
        val spsData = ByteUtils.concat(vps, sps, pps)
        if (width != null && height != null) {
            val init = hardDecoder.init(CodecConfig(false, width!!, height!!, null, null, spsData))
            LogUtil.error("初始化解码器 ：$init")
            if (!init) {
                playerEventListener.onInitError()
            }
        }
    }

    override fun decode(nal: VideoPacket) {
        hardDecoder.decode(nal)
    }

    override fun onDestroyDecoder() {
        frames.clear()
        hardDecoder.release()
    }

    override fun pausePlay() {
    }

    override fun resumePlay() {
    }

    override fun run() {
        LogUtil.error("HwH265Player 开始解码")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_VIDEO)
        } else {
            Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE)
        }
        isRunning.set(true)
        playerEventListener.onPlayerThreadStart()
        while (isRunning.get()) {
            runCatching {
                // The 30 ms poll timeout lets the loop see isRunning turn false within about that
                // long even when no packets arrive, and runCatching drops any exception from one
                // packet and keeps looping.
                frames.poll(30, TimeUnit.MILLISECONDS)?.also { nal ->
                    width = nal.width
                    height = nal.height
                    // All three parameter sets are searched for in the same packet's data; one
                    // that is not found leaves its field null and holds back decoding until a
                    // later VPS packet supplies it.
                    if (nal.frameType == FrameType.H265_VPS) {
                        vps = FrameUtils.getNalByType(nal.data, FrameType.H265_VPS)
                        sps = FrameUtils.getNalByType(nal.data, FrameType.H265_SPS)
                        pps = FrameUtils.getNalByType(nal.data, FrameType.H265_PPS)
                        LogUtil.error("解码 vps:${vps}")
                        LogUtil.error("解码 sps:${sps}")
                        LogUtil.error("解码 pps:${pps}")
                    }
                    // Packets that arrive before the first complete parameter set are dropped, not
                    // kept for later.
                    if (!isInit && vps != null && sps != null && pps != null) {
                        onInitDecoder(nal)
                        isInit = true
                    }

                    if (isInit && vps != null && sps != null && pps != null) {
                        decode(nal)
                    }
                }
            }
        }
        // Cleanup runs in this order: drop the remaining packets, release the decoder, then report
        // completion.
        frames.clear()
        isRunning.set(false)
        onDestroyDecoder()
        resultListener?.onResult(true)
        LogUtil.error("HwH265Player 结束解码")
    }

    companion object {
        private const val TAG = "HwH265Player"
    }
}
