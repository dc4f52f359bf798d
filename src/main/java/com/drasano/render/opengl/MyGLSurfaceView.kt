/*
 * Hosts one of two IGLRender implementations and forwards the IRenderFunc calls to it. create()
 * must run first: it sets up GLES 2 and an EGL config chooser, picks the renderer by RenderType,
 * installs it and switches to on-demand drawing. Until then myRender is null and most calls do
 * nothing. Because frames are drawn only when dirty, calls that change the picture follow up with
 * requestRender(). The ratio-change animation interpolates the view-port horizontally and pushes
 * each step through setWindowViewPort.
 */
package com.drasano.render.opengl

import android.graphics.Bitmap

import android.content.Context
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.Surface
import androidx.core.content.ContextCompat
import com.zenlenix.log.LogUtil
import com.torrelin.resource.R
import com.drasano.data.YuvData
import com.drasano.enums.RenderType
import com.drasano.render.bean.PreviewPosition
import com.drasano.render.interfaces.IGLRender
import com.drasano.render.interfaces.IRenderFunc
import com.drasano.render.interfaces.OnRenderSizeListener
import javax.microedition.khronos.egl.EGLConfig
import unnamed.ResultListener
import unnamed.SuspendAction

class MyGLSurfaceView : GLSurfaceView, IRenderFunc {
    /**
     * Set only in create(); while it is null, the forwarding methods are no-ops.
     */
    private var myRender: IGLRender? = null

    constructor(context: Context) : super(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    override fun create(renderType: RenderType) {
        // Context version and config chooser must be set before setRenderer, because GLSurfaceView
        // rejects both once a renderer is installed.
        setEGLContextClientVersion(2)
        this.setEGLConfigChooser { egl, display ->
            val attrib_list =
                intArrayOf(
                    12324,
                    8,
                    12323,
                    8,
                    12322,
                    8,
                    12321,
                    8,
                    12325,
                    16,
                    12338,
                    1,
                    12337,
                    4,
                    12344
                )
            val configs = arrayOfNulls<EGLConfig>(1)
            val config_size = IntArray(1)
            egl.eglChooseConfig(display, attrib_list, configs, configs.size, config_size)
            // copyOfRange(0, 10) keeps the first five key/value pairs and re-appends the list's
            // final value, so the shorter list ends the same way as the full one.
            if (config_size[0] == 0) {
                // No multisampled config available: ask again without the multisampling attributes.
                egl.eglChooseConfig(display, attrib_list.copyOfRange(0, 10) + 12344, configs, configs.size, config_size)
            }
            // With configs.size of 1, EGL fills at most this one slot.
            configs[0]
        }
        // RenderType.YUV picks YuvRender built from the context; every other type picks
        // RenderHard, which is handed this view.
        myRender = if (renderType == RenderType.YUV){
            YuvRender(context)
        }else{
            RenderHard(this)
        }
        LogUtil.error("liveview 创建render myRender : " + myRender)
        // renderMode may only be set after setRenderer; from here on nothing redraws until
        // requestRender() is called.
        this.setRenderer(myRender)
        renderMode = RENDERMODE_WHEN_DIRTY
        // 透明
        setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
    }

    override fun destroy() {
        myRender?.destroy()
    }

    override fun getCurrentFrame(simpleResultListener: ResultListener<Bitmap>) {
        myRender?.getCurrentFrame(simpleResultListener)
    }

    override fun getHwSurface(): Surface? {
        return myRender?.getHwSurface()
    }

    override fun getHwSurface(resultListener: ResultListener<Surface?>) {
        myRender?.getHwSurface(resultListener)
    }

    override fun renderYuv(yuvData: YuvData) {
        myRender?.renderYuv(yuvData)
        // 按需渲染，需手动请求一次
        if (myRender != null) requestRender()
    }

    override fun setGrayImage(isGray: Boolean) {
        LogUtil.error("liveview setGrayImage : " + isGray)
        myRender?.setGrayImage(isGray)
        // 按需渲染，需手动请求一次
        if (myRender != null) requestRender()
    }

    override fun setHwSurfaceViewReCreateListener(recreateListener: SuspendAction) {
    }

    override fun setInRatioChangedAnimating(isAnimating: Boolean) {
        myRender?.setInRatioChangedAnimating(isAnimating)
    }

    override fun setParentViewSize(parentViewWidth: Int, parentViewHeight: Int) {
    }

    override fun setRenderFrameSize(videoWidth: Int, videoHeight: Int, isH264: Boolean) {
        myRender?.setRenderFrameSize(videoWidth, videoHeight, isH264)
    }

    override fun setRenderSizeListener(onRenderSizeListener: OnRenderSizeListener) {
        myRender?.setRenderSizeListener(onRenderSizeListener)
    }

    override fun setWindowViewPort(
        viewPortX: Int,
        viewPortY: Int,
        viewPortWidth: Int,
        viewPortHeight: Int
    ) {
        myRender?.setWindowViewPort(viewPortX, viewPortY, viewPortWidth, viewPortHeight)
    }

    override fun setShowArHome(isShow: Boolean) {
        myRender?.setShowArHome(isShow)
        requestRender()
    }

    override fun setShowArPath(isShow: Boolean) {
        myRender?.setShowArPath(isShow)
        requestRender()
    }

    override fun setShowArShadow(isShow: Boolean) {
        myRender?.setShowArShadow(isShow)
        requestRender()
    }

    override fun setVideoSurfaceViewOnTop(isTop: Boolean) {
        LogUtil.error("设置上层控件为video isTop: " + isTop)
        setZOrderOnTop(isTop)
        setZOrderMediaOverlay(isTop)
    }

    override fun startRatioChangeAnimation(
        oldPosition: PreviewPosition,
        newPosition: PreviewPosition
    ) {
        // Raised before the post so the renderer already sees the animation as pending while the
        // Runnable waits; the end callback clears it.
        setInRatioChangedAnimating(true)
        // post runs the animation on the UI thread, which gives ValueAnimator the Looper it needs.
        post {
            try {
                imageRatioChangedAnimation({ any ->
                    val f = any as Float
                    // Int arithmetic: the fraction is cut to whole percent and multiplied before
                    // dividing. Example: old distanceX 100, new 40, f 0.5 gives 100 - 60 * 50 /
                    // 100 = 70.
                    val showX =
                        oldPosition.distanceX - (oldPosition.distanceX - newPosition.distanceX) * (f * 100).toInt() / 100
                    // Width grows by twice the x shift, which keeps the centre fixed: old x 100
                    // and width 800 give centre 500; x 70 and width 860 also give 500.
                    val showWidth = oldPosition.showWidth + (oldPosition.distanceX - showX) * 2
                    // Only x and width animate; y stays at the old value, while height takes the
                    // new value from the first frame.
                    setWindowViewPort(
                        showX,
                        oldPosition.distanceY, showWidth, newPosition.showHeight
                    )
                    // Needed on every step because the view only draws on demand.
                    requestRender()
                }, {
                    setInRatioChangedAnimating(false)
                })
            } catch (e: java.lang.Exception) {
            }
        }
    }
}
