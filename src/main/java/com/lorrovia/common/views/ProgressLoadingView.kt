/*
 * Draws a looping loading spinner made of two white arcs that start opposite each other, at the
 * top and bottom of the view. A ValueAnimator runs progress from startProgress to 1 and back
 * without end, and each update redraws. Each arc sweeps progress times 180 degrees, so at 1 the
 * two arcs close into a full circle. While progress is falling, the start angle moves back by the
 * same sweep, so each arc shrinks back toward its own starting point.
 */
package com.lorrovia.common.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import unnamed.ResourceHelper

class ProgressLoadingView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(ctx, attrs, defStyleAttr, defStyleRes) {
    private var paint: Paint? = null
    private val arcBounds = RectF()
    private var reversing = false
    private var progress = 0f
    private val maxSweep = 180f
    private var startProgress = 0f
    private var animator: ValueAnimator? = null
    private var rotateTime = 2500L
    private var strokeWidth: Float = ResourceHelper.dpToPx(ctx, 6f)
    private var innerPadding: Float = ResourceHelper.dpToPx(ctx, 12f)

    /**
     * Does nothing unless an animation exists; resetting progress gives the next draw zero sweep.
     */
    private fun stopAnimation() {
        animator?.let {
            it.cancel()
            animator = null
            progress = 0f
            reversing = false
        }
    }


    private fun ensurePaint() {
        if (paint == null) {
            paint = Paint()
            paint?.isAntiAlias = true

            paint?.color = Color.WHITE
            paint?.strokeWidth = strokeWidth
            paint?.strokeCap = Paint.Cap.ROUND
            paint?.style = Paint.Style.STROKE
        }
    }

    /**
     * Cancelling the old animator first leaves only one update listener driving progress; a
     * changed rotateTime takes effect here.
     */
    fun start() {
        animator?.cancel()
        createAnimator()
    }

    fun stop() = stopAnimation()

    private fun createAnimator() {
        animator = ValueAnimator.ofFloat(
            startProgress,
            1f
        ).apply { duration = rotateTime }

        animator?.repeatMode = ValueAnimator.REVERSE
        animator?.repeatCount = ValueAnimator.INFINITE

        animator?.addUpdateListener { animation ->
            val newProgress = animation.animatedValue as Float
            // A value equal to the previous progress counts as reversing.
            reversing = progress >= newProgress
            progress = newProgress
            postInvalidate()
        }
        animator?.start()
    }

    fun setRotateTime(rotateTime: Long) {
        this.rotateTime = rotateTime
    }


    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        ensurePaint()
        // Insetting by padding plus half the stroke keeps the whole stroke inside the view; with
        // the defaults of 12 dp and 6 dp the inset is 15 dp on each side.
        arcBounds[innerPadding + strokeWidth / 2, innerPadding + strokeWidth / 2, width - (innerPadding + strokeWidth / 2)] =
            height - (innerPadding + strokeWidth / 2)
        // Example: at progress 0.5 while rising, the top arc runs from 270 to 360 degrees; while
        // falling, it runs from 180 to 270.
        val backwardRotate = if (reversing) progress * maxSweep else 0f

        canvas.drawArc(
            arcBounds,
            270 - backwardRotate,
            progress * maxSweep,
            false,
            paint!!
        )

        canvas.drawArc(
            arcBounds,
            90 - backwardRotate,
            progress * maxSweep,
            false,
            paint!!
        )

    }

    /**
     * Neither setter triggers a redraw; new values show on the next draw.
     */
    fun setPadding(padding: Float) {
        this.innerPadding = padding
    }

    fun setStrokeWidth(strokeWidth: Float) {
        this.strokeWidth = strokeWidth
        paint?.strokeWidth = strokeWidth
    }
}
