/*
 * Zooms by keeping a separate zoom matrix and scale: pinches and drags update them, and applyZoom
 * sets the image matrix to the fit-centre matrix followed by the zoom. At scale 1 the view falls
 * back to FIT_CENTER and the zoom is cleared. Every touch goes to both detectors in onTouchEvent.
 */
package com.lorrovia.common.views.photoview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view for previews: the picture fits the view, two fingers zoom it (1x to 4x) and move
 * it, a double tap returns it to the fitted size. A single tap reaches the click listener.
 */
class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val zoom = Matrix()
    private var scale = 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The factor is cut so the scale stays in range: at 3.5 with a pinch of 1.5, 5.25 is
            // clamped to 4 and the factor becomes 4 / 3.5 ≈ 1.14.
            val factor = (scale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE) / scale
            scale *= factor
            zoom.postScale(factor, factor, detector.focusX, detector.focusY)
            applyZoom()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean = performClick()

        override fun onDoubleTap(e: MotionEvent): Boolean {
            resetZoom()
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Drags pan only while zoomed; the distances are old position minus new, hence the
            // negation.
            if (scale <= MIN_SCALE) return false
            zoom.postTranslate(-distanceX, -distanceY)
            applyZoom()
            return true
        }
    })

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // While zoomed the parent may not intercept, so drags pan the picture instead of scrolling
        // a container.
        parent?.requestDisallowInterceptTouchEvent(scale > MIN_SCALE)
        // Returning true keeps the rest of each gesture coming here.
        return true
    }

    fun resetZoom() {
        scale = MIN_SCALE
        zoom.reset()
        scaleType = ScaleType.FIT_CENTER
    }

    private fun applyZoom() {
        if (scale <= MIN_SCALE) {
            resetZoom()
            return
        }
        scaleType = ScaleType.MATRIX
        // A fresh fit matrix each time keeps the zoom relative to the fitted picture at the view's
        // current size.
        imageMatrix = Matrix(fitMatrix()).apply { postConcat(zoom) }
    }

    /** The matrix that fits the drawable inside the view, centred, as FIT_CENTER does. */
    private fun fitMatrix(): Matrix {
        val d = drawable ?: return Matrix()
        // Example: a 1000 by 500 view and a 2000 by 2000 drawable give s = 0.25, a 500 by 500
        // picture offset 250 from the left.
        val s = minOf(width.toFloat() / d.intrinsicWidth, height.toFloat() / d.intrinsicHeight)
        return Matrix().apply {
            setScale(s, s)
            postTranslate((width - d.intrinsicWidth * s) / 2f, (height - d.intrinsicHeight * s) / 2f)
        }
    }

    private companion object {
        const val MIN_SCALE = 1f
        const val MAX_SCALE = 4f
    }
}
