/*
 * Software H.265 player that waits for the first H265_VPS packet to set up the native decoder in
 * HEVC mode. It then decodes every packet on this thread, including that one, and earlier packets
 * are polled and dropped. Decoded YUV planes reach the bound render view through a callback
 * registered during setup. Teardown removes that callback; it runs once release clears isRunning
 * and ends with the stored result listener.
 */
package com.drasano.decoder.player

import android.os.Build
import android.os.Process
import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.bean.VideoPacket
import com.drasano.data.YuvData
import com.drasano.decoder.NativeDecoder
import com.drasano.decoder.listener.OnPlayerEventListener
import com.drasano.render.MainRenderView
import java.util.concurrent.TimeUnit
import unnamed.ConnectionMode
import unnamed.FrameType

/**
 * 软解码 H265
 */
class FFSoft265Player(
    // 解码线程数
    private val threadCount:Int,
    // 解码事件监听
    private val playerEventListener: OnPlayerEventListener
): BasePlayer() {

    private var mainRenderView: MainRenderView? = null
    private var onYuvCallbackListener: NativeDecoder.OnYuvCallbackListener? = null

    override fun bindSurface(hwSurfaceView: MainRenderView) {
        mainRenderView = hwSurfaceView
    }

    override fun decode(nal: VideoPacket) {
        NativeDecoder.decode(nal.data, nal.data.size, isOutputFrame)
    }

    override fun onDestroyDecoder() {
        NativeDecoder.destroy()
        NativeDecoder.removeListener(onYuvCallbackListener)
        LogUtil.error("销毁 soft hevc 解码器")
    }

    override fun onInitDecoder(nal: VideoPacket) {
        LogUtil.error("初始化 soft hevc 解码线程数:${threadCount}")
        // The lambda keeps the VPS packet, so mode and previewFps in each YuvData stay fixed at
        // their values from setup.
        onYuvCallbackListener = NativeDecoder.OnYuvCallbackListener { width, height, y, u, v ->
            mainRenderView?.setRenderFrameSize(width, height, true)
            mainRenderView?.onReceiveRenderData(YuvData(nal.mode == ConnectionMode.A4G, nal.previewFps, width, height, y, u, v))
        }
        NativeDecoder.setListener(onYuvCallbackListener)
        // The initialization result is not checked; run marks isInit right after this returns.
        NativeDecoder.initSoftDecoder(true,threadCount)
    }

    override fun pausePlay() {
        NativeDecoder.pause()
    }

    override fun resumePlay() {
        NativeDecoder.resume()
    }

    override fun run() {
        if (Build.VERSION.SDK_INT >= 28) {
            Process.setThreadPriority(-10)
        } else {
            Process.setThreadPriority(-1)
        }

        isRunning.set(true)

        playerEventListener.onPlayerThreadStart()

        // A poll timeout yields null and just loops, so when the queue is idle a stop is noticed
        // within about 30 ms.
        while (isRunning.get()) {
            try {
                val frame = frames.poll(POLL_TIMEOUT,
                    TimeUnit.MILLISECONDS)
                frame?.let {
                    if (it.frameType == FrameType.H265_VPS) {
                        if (!isInit) {
                            // 初始化
                            onInitDecoder(it)
                            isInit = true
                        }
                    }
                    if (isInit) {
                        decode(it)
                    }
                }
            } catch (_: Throwable) {
            }
        }
        frames.clear()
        isRunning.set(false)
        // 销毁
        onDestroyDecoder()
        resultListener?.onResult(true)
    }
}
