/*
 * Hosts one GL render view and forwards the IRenderFunc calls to it, remembering the AR and on-top
 * settings so that a recreated view gets them back. For YUV rendering, onReceiveRenderData pushes
 * frames into a bounded queue. A background thread drains that queue, paces itself from the queue
 * depth and frame rate, and renders each frame. Until create runs, renderView is null and the
 * delegating calls do nothing.
 */
package com.drasano.render

import android.graphics.Bitmap

import android.content.Context
import android.util.AttributeSet
import android.view.Surface
import android.view.View
import android.widget.FrameLayout

import com.zenlenix.log.LogUtil
import com.drasano.data.YuvData
import com.drasano.decoder.utils.VideoCacheTime
import com.drasano.enums.RenderType
import com.drasano.render.bean.PreviewPosition
import com.drasano.render.interfaces.IRenderFunc
import com.drasano.render.interfaces.OnRenderSizeListener
import com.drasano.render.opengl.MyGLSurfaceView

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.concurrent.thread

import unnamed.ResultListener

class MainRenderView : FrameLayout, IRenderFunc {


    /**
     * Built by create and replaced on every call to it.
     */
    private var renderView: IRenderFunc? = null


    constructor(context: Context) : super(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)


    /**
     * Set by startRenderYuvThread and cleared by destroy, so a second loop cannot start while one
     * is running.
     */
    private val isRunning = AtomicBoolean(false)
    /**
     * Filled from the caller's thread and polled by the render thread, so it is a concurrent
     * queue. onReceiveRenderData keeps it to at most 16 frames.
     */
    private val frames = ConcurrentLinkedQueue<YuvData>()

    /**
     * 启动YUV渲染线程
     */
    private fun startRenderYuvThread() {
        if (isRunning.get()) {
            return
        }
        isRunning.set(true)
        thread {
            // Each pass sleeps the VideoCacheTime interval for the current queue depth and fps,
            // minus the time already spent since the previous pass. For example, a 33 ms target
            // after 10 ms of work sleeps 23 ms.
            var oldTime = System.currentTimeMillis()
            while (isRunning.get()) {
                val frame = frames.poll()
                // Any exception during pacing is swallowed, and a polled frame is still rendered
                // below.
                Result.runCatching {
                    val elapsedTime = System.currentTimeMillis() - oldTime
                    val needSleepTime = if (frame != null && frame.isFrom4G) {
                        VideoCacheTime.get4GSleepTimeByYuv(frames.size, frame.videoFps)
                    } else {
                        VideoCacheTime.getRcSleepTimeByYuv(frames.size, frame.videoFps)
                    } - elapsedTime
                    if (needSleepTime > 0) {
                        Thread.sleep(needSleepTime)
                    }
                    oldTime = System.currentTimeMillis()
                }
                if (frame != null) {
                    testRender()
                    renderView?.renderYuv(frame)
                }
            }
        }
    }

    /**
     * 停止线程
     */
    private fun stopRenderThread() {
        isRunning.set(false)
    }


    /**
     * 统计fps 绘制情况
     */
    private var lastRenderTime: Long = System.currentTimeMillis()
    private var lastRenderTime1: Long = System.currentTimeMillis()
    private var frameCount = 0
    private var maxRenderTime = 0L //单位毫秒
    private var minRenderTime: Long? = null

    /**
     * Called once per rendered frame, where diff is the gap since the previous call. Gaps of 40
     * and 160 ms give a max of 160 and a min of 40. Once a second it logs the count, max and min,
     * warns when the max exceeds 120 ms, and resets the window. frameCount is bumped after that
     * check, so each new window starts at 1.
     */
    private fun testRender() {
        val currentTime = System.currentTimeMillis()
        val diff = currentTime - lastRenderTime1
        maxRenderTime = if (diff > maxRenderTime) {
            diff
        } else {
            maxRenderTime
        }

        minRenderTime = if (minRenderTime != null) {
            if (diff < minRenderTime!!) {
                diff
            } else {
                minRenderTime!!
            }
        } else {
            diff
        }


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
     * Cached so that create can reapply them to a newly built view.
     */
    private var isShowArPath: Boolean = false
    private var isShowArHome: Boolean = false
    private var isShowArShadow: Boolean = false
    private var isVideoSurfaceViewOnTop = false


    /**
     * Only YUV starts the frame thread. The child is replaced, and the saved settings are pushed
     * into it because a new view starts without them.
     */
    override fun create(renderType: RenderType) {
        val needYuv = renderType == RenderType.YUV
        if (needYuv) {
            startRenderYuvThread()
        }
        LogUtil.error("liveview 创建surfaceview : $needYuv")
        renderView = MyGLSurfaceView(context)
        renderView!!.create(renderType)
        removeAllViews()
        addView(renderView as View, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        //新创建的渲染视图重新应用之前保存的设置
        setVideoSurfaceViewOnTop(isVideoSurfaceViewOnTop)
        setShowArHome(isShowArHome)
        setShowArPath(isShowArPath)
        setShowArShadow(isShowArShadow)
    }

    /**
     * The render thread stops after its current pass. Frames still queued stay in the queue.
     */
    override fun destroy() {
        stopRenderThread()
        renderView?.destroy()
    }

    override fun getCurrentFrame(simpleResultListener: ResultListener<Bitmap>) {
        renderView?.getCurrentFrame(simpleResultListener)
    }

    override fun getHwSurface(): Surface? {
        return renderView?.getHwSurface()
    }

    /** The surface that the hardware decoder renders to; null until the view has created it. */
    @get:JvmName("hwSurfaceValue")
    val hwSurface: Surface? get() = getHwSurface()

    override fun getHwSurface(resultListener: ResultListener<Surface?>) {
        renderView?.getHwSurface(resultListener)
    }

    fun onReceiveRenderData(renderData: YuvData) {
        // Once more than 15 frames are waiting, the whole backlog is dropped before adding. With
        // 16 queued, the new frame becomes the only one, so output skips ahead instead of lagging.
        if (frames.size > 15) {
            frames.clear()
        }
        frames.offer(renderData)
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        renderView?.setParentViewSize(w, h)
    }

    override fun renderYuv(yuvData: YuvData) {
        renderView?.renderYuv(yuvData)
    }


    override fun setGrayImage(isGray: Boolean) {
        renderView?.setGrayImage(isGray)
    }


    override fun setHwSurfaceViewReCreateListener(recreateListener: () -> Unit) {
        renderView?.setHwSurfaceViewReCreateListener(recreateListener)
    }

    override fun setInRatioChangedAnimating(isAnimating: Boolean) {
        renderView?.setInRatioChangedAnimating(isAnimating)
    }

    override fun setParentViewSize(parentViewWidth: Int, parentViewHeight: Int) {

    }

    override fun setRenderFrameSize(videoWidth: Int, videoHeight: Int, isH264: Boolean) {
        renderView?.setRenderFrameSize(videoWidth, videoHeight, isH264)
    }

    override fun setRenderSizeListener(onRenderSizeListener: OnRenderSizeListener) {
        renderView?.setRenderSizeListener(onRenderSizeListener)
    }

    override fun setShowArHome(isShow: Boolean) {
        // The value is stored even when there is no child, so it survives until the next create.
        // The other setters that save a field behave the same way.
        this.isShowArHome = isShow
        renderView?.setShowArHome(isShow)
    }

    override fun setShowArPath(isShow: Boolean) {
        this.isShowArPath = isShow
        renderView?.setShowArPath(isShow)
    }

    override fun setShowArShadow(isShow: Boolean) {
        this.isShowArShadow = isShow
        renderView?.setShowArShadow(isShow)
    }

    override fun setVideoSurfaceViewOnTop(isTop: Boolean) {
        this.isVideoSurfaceViewOnTop = isTop
        renderView?.setVideoSurfaceViewOnTop(isTop)
    }

    override fun setWindowViewPort(viewPortX: Int, viewPortY: Int, viewPortWidth: Int, viewPortHeight: Int) {
        renderView?.setWindowViewPort(viewPortX, viewPortY, viewPortWidth, viewPortHeight)
    }

    override fun startRatioChangeAnimation(oldPosition: PreviewPosition, newPosition: PreviewPosition) {
        renderView?.startRatioChangeAnimation(oldPosition, newPosition)
    }
}
