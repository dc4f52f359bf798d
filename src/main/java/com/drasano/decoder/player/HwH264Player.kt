/*
 * Hardware H.264 player: a HardDecoder renders into the bound view, and its timeout and flush
 * events are forwarded to the player listener. The run loop records each packet's width and height
 * and pulls SPS and PPS out of H264_SPS packets. Once both exist, it initializes the codec a
 * single time with them. Packets go to HardDecoder only while it reports itself initialized;
 * everything before that is dropped. Teardown clears the queue, releases the codec and reports the
 * stored result.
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
import unnamed.FrameType

/**
 * 硬解码 H264
 */
class HwH264Player(
    val renderType: RenderType,
    private val playerEventListener: OnPlayerEventListener
): BasePlayer() {

    private val hardDecoder = HardDecoder(renderType,object :OnHardDecoderEventListener {
        override fun onTimeout() {
            playerEventListener.onDecodeTimeout()
        }

        override fun onFlush() {
            playerEventListener.onDecoderFlush()
        }
    })

    init {
        // Lets HardDecoder read how many packets are still waiting in this player's queue.
        hardDecoder.setGetFrameSize {
            frames.size
        }
    }

    private var sps : ByteArray? = null
    private var pps : ByteArray? = null
    private var width : Int? = null
    private var height : Int? = null

    companion object {
        private const val TAG = "HwH264Player"
    }

    override fun bindSurface(hwSurfaceView: MainRenderView) {
        hardDecoder.setSurface(hwSurfaceView)
    }

    /**
     * Pausing and resuming have no effect on the hardware path.
     */
    override fun pausePlay() {
    }

    override fun resumePlay() {
    }

    override fun decode(nal: VideoPacket) {
        hardDecoder.decode(nal)
    }

    override fun onInitDecoder(nal: VideoPacket) {
        if (width == null || height == null) return
        // A failed init is only reported through onInitError; run still sets isInit, so no retry
        // follows.
        if (!hardDecoder.init(CodecConfig(true,width!!, height!!,sps,pps,null))) {
            playerEventListener.onInitError()
        }
    }

    override fun onDestroyDecoder() {
        frames.clear()
        hardDecoder.release()
    }

    override fun run() {
        LogUtil.error("HwH264Player 开始解码")
        if (Build.VERSION.SDK_INT >= 28) {
            Process.setThreadPriority(-10)
        } else {
            Process.setThreadPriority(-1)
        }

        isRunning.set(true)

        playerEventListener.onPlayerThreadStart()

        while (isRunning.get()) {
            try {
                val frame = frames.poll(POLL_TIMEOUT, TimeUnit.MILLISECONDS)
                frame?.let {
                    width = it.width
                    height = it.height
                    // Later SPS packets overwrite the stored sets, but since init happens once
                    // they only feed the null checks below.
                    if (it.frameType == FrameType.H264_SPS) {
                        sps = FrameUtils.getNalByType(it.data, FrameType.H264_SPS)
                        pps = FrameUtils.getNalByType(it.data, FrameType.H264_PPS)
                    }
                    if (!isInit && sps != null && pps != null) {
                        // 初始化
                        onInitDecoder(it)
                        isInit = true
                    }
                    if (isInit && sps != null && pps != null) {
                        // This check keeps packets away from the codec when init returned early or
                        // failed.
                        if (hardDecoder.isInit()) {
                            decode(it)
                        }
                    }
                }
            } catch (_: Throwable) {
            }
        }
        frames.clear()
        isRunning.set(false)
        onDestroyDecoder()
        resultListener?.onResult(true)
        LogUtil.error("HwH264Player 结束解码")
    }

}
