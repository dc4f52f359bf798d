/*
 * Runs video decoding on its own thread. Callers feed packets through add into a blocking queue.
 * run initializes the decoder, then drains that queue into decode until isRunning turns false. It
 * then destroys the decoder and reports to resultListener. release is the stop path: it empties
 * the queue, stores the listener and clears the flag, so the result arrives from the decode
 * thread. Subclasses supply the decoder hooks and may replace run.
 */
package com.drasano.decoder.player

import android.os.Process
import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.bean.VideoPacket
import com.drasano.render.MainRenderView
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.ResultListener

abstract class BasePlayer():Thread("decode_thread") {

    companion object {
        /**
         * Milliseconds; subclasses pass it to frames.poll, which bounds how long an idle loop
         * waits before it rechecks isRunning.
         */
        const val POLL_TIMEOUT = 30L

        // 堆积多少帧开始删除数据
        private const val MAX_FRAMES = 100
    }

    var isInit: Boolean = false
    var onCacheTooMuchToClearListener: (() -> Unit)? = null
    var resultListener: ResultListener<Boolean>? = null

    val frames = LinkedBlockingQueue<VideoPacket>()
    val isRunning = AtomicBoolean(false)

    var isOutputFrame: Boolean = true

    abstract fun bindSurface(hwSurfaceView: MainRenderView)
    abstract fun pausePlay()
    abstract fun resumePlay()

    /**
     * Packets are dropped while the thread is not running. Once more than 100 are queued, for
     * example 101, the next add discards the whole backlog, and only the new packet remains.
     */
    open fun add(nal: VideoPacket, clearListener: (() -> Unit)? = null) {
        if (!isRunning.get()) return
        if (frames.size > MAX_FRAMES) {
            // 未解码数据堆积过多时 清空全部旧数据
            frames.clear()
            LogUtil.errorWithCaller("VideoViewModel 解码压力过大 已清空缓存")
            clearListener?.invoke()
            onCacheTooMuchToClearListener?.invoke()
        }
        frames.offer(nal)
    }

    /**
     * 初始化解码器
     */
    abstract fun onInitDecoder(nal: VideoPacket)

    abstract fun onDestroyDecoder()

    abstract fun decode(nal: VideoPacket)

    open fun release(resultListener: ResultListener<Boolean>) {
        frames.clear()
        // With nothing to stop, the result is reported at once on the caller's thread.
        if (!isRunning.get()) {
            resultListener.onResult(true)
            return
        }
        this.resultListener = resultListener
        isRunning.set(false)
    }

    override fun run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT - 1)
        isRunning.set(true)
        // The base loop initializes once, up front, with an empty packet.
        onInitDecoder(VideoPacket(ByteArray(0),0,0))

        while (isRunning.get()) {
            val size = frames.size
            if (size < 1) {
                // 无数据时短暂休眠
                sleep(1)
                continue
            }

            while (!frames.isEmpty()) {
                frames.poll()?.let {
                    val startDecodeTime = System.currentTimeMillis()
                    decode(it)
                    LogUtil.error("解码耗时:${System.currentTimeMillis() - startDecodeTime}")
                }
            }
        }
        frames.clear()
        isRunning.set(false)
        onDestroyDecoder()
        resultListener?.onResult(true)
    }

    /**
     * Maps queue depth to a delay in milliseconds: for example, 7 queued gives 10, 2 gives 30, and
     * 0 or 1 gives 45.
     */
    val sleepTime: Long
        get() {
            if (frames.size > 10) {
                return 5
            } else if (frames.size > 5) {
                return 10
            } else if (frames.size > 3) {
                return 20
            } else if (frames.size > 1) {
                return 30
            }
            return 45
        }
}
