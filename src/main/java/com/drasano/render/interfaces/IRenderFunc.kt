/*
 * Defines the operations a video view and its GL renderers share: lifecycle, frame input,
 * view-port and overlay toggles, frame capture and surface access. Only the ratio-change animation
 * has a body; every other member must be supplied by the implementer.
 */
package com.drasano.render.interfaces

import android.graphics.Bitmap

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.Surface
import com.drasano.data.YuvData
import com.drasano.enums.RenderType
import com.drasano.render.bean.PreviewPosition
import unnamed.ResultListener
import unnamed.SuspendAction

interface IRenderFunc {
    fun create(renderType: RenderType)
    fun destroy()
    fun renderYuv(yuvData: YuvData)
    fun setGrayImage(isGray: Boolean)
    fun setRenderFrameSize(videoWidth: Int, videoHeight: Int, isH264: Boolean)
    fun setRenderSizeListener(onRenderSizeListener: OnRenderSizeListener)
    fun getCurrentFrame(simpleResultListener: ResultListener<Bitmap>)
    fun setParentViewSize(parentViewWidth: Int, parentViewHeight: Int)
    fun setWindowViewPort(viewPortX: Int, viewPortY: Int, viewPortWidth: Int, viewPortHeight: Int)
    fun setVideoSurfaceViewOnTop(isTop: Boolean)
    fun setShowArHome(isShow: Boolean)
    fun setShowArShadow(isShow: Boolean)
    fun setShowArPath(isShow: Boolean)
    fun startRatioChangeAnimation(oldPosition: PreviewPosition, newPosition: PreviewPosition)
    fun setInRatioChangedAnimating(isAnimating: Boolean)
    fun imageRatioChangedAnimation(
        onProgressListener: ResultListener<Any?>,
        onEndListener: ResultListener<Any?>
    ) {
        // Must run on a thread with a Looper, as ValueAnimator requires; MyGLSurfaceView meets
        // this by posting the call to its view.
        val valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        valueAnimator?.duration = 150
        valueAnimator?.addUpdateListener { animation: ValueAnimator ->
            val vx = (animation.animatedValue) as Float
            // The fraction arrives boxed as Any?, so listeners must cast it back to Float, as
            // MyGLSurfaceView does.
            onProgressListener.onResult(vx)
        }
        valueAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // onAnimationEnd also fires after a cancel, so the end listener runs however the
                // animation stops, always with null.
                onEndListener.onResult(null)
            }
        })
        valueAnimator?.start()
    }

    fun setHwSurfaceViewReCreateListener(recreateListener: SuspendAction)

    /**
     * The surface can be taken either as a return value or through a listener; both forms allow
     * null.
     */
    fun getHwSurface(): Surface?

    fun getHwSurface(resultListener: ResultListener<Surface?>)
}
