/*
 * Draws a round launch button that fires onLaunchListener after a hold. ACTION_DOWN sets
 * isPressing and posts longPressRunnable after pressDurationMs. That runnable animates progress
 * from 0 to maxProgress over two seconds, drawing a clockwise arc and a percentage label, and
 * calls onLaunchListener when the end is reached. ACTION_UP or ACTION_CANCEL runs cancelLongPress,
 * which clears the flag, removes the runnable and resets progress. A click listener also calls
 * onLaunchListener when no hold is active. onSizeChanged derives the radius, arc bounds and text
 * size that onDraw uses, so before the first layout the circle has radius 0.
 */
package com.lorrovia.common.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.graphics.toColorInt
import kotlin.math.min

class CircleLaunchButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {


    private var fillColor = "#4CAF50".toColorInt()
    private var progressColor = "#2196F3".toColorInt()
    private var textColor = Color.WHITE
    private var ringColor = "#BDBDBD".toColorInt()
    private var radius = 0f
    private var ringWidth = 4f
    private var progressWidth = 8f
    private var progress = 0f
    private var maxProgress = 100f
    private var isPressing = false
    /**
     * Delay from ACTION_DOWN until the progress animation begins.
     */
    private var pressDurationMs = 500L


    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = fillColor
        style = Paint.Style.FILL
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = textColor
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
    }

    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ringColor
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = progressColor
        style = Paint.Style.STROKE
        strokeWidth = progressWidth
        strokeCap = Paint.Cap.ROUND
    }

    private val arcBounds = RectF()
    private val textBounds = Rect()


    private var animator: ValueAnimator? = null

    var onLaunchListener: (() -> Unit)? = null


    init {
        applyAttributes(attrs)
        setupClickListener()
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        updatePaintColors()
    }

    private fun setupClickListener() {
        setOnClickListener {
            if (!isPressing) {
                onLaunchListener?.invoke()
            }
        }
    }

    private fun startLongPress() {
        isPressing = true
        pressStartTime = System.currentTimeMillis()


        onLongPressStateChanged?.invoke(true)


        // Removing first stops a repeated ACTION_DOWN from queuing a second runnable. handler is
        // null while the view is detached, and then no hold timer is posted.
        handler?.removeCallbacks(longPressRunnable)
        handler?.postDelayed(longPressRunnable, pressDurationMs)


        invalidate()
    }


    /**
     * Checks isPressing again because the press may have ended between posting and running.
     */
    private val longPressRunnable = Runnable {
        if (isPressing) {
            startLaunchAnimation()
        }
    }

    private fun startLaunchAnimation() {
        // Cancelling first stops any earlier animator, so two animators never write progress at
        // the same time.
        cancelAnimation()

        val animator = ValueAnimator.ofFloat(0f, maxProgress).apply {
            duration = 2000L
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                progress = animation.animatedValue as Float
                onProgressChanged?.invoke(progress.toInt())
                invalidate()

                // The final update carries the end value, so this fires once when the animation
                // completes, and resetProgress then sets progress back to 0.
                if (progress >= maxProgress) {
                    onLaunchListener?.invoke()
                    resetProgress()
                }
            }
        }
        animator.start()
        this.animator = animator
    }

    private fun cancelAnimation() {
        animator?.cancel()
        resetProgress()
    }

    private fun updatePaintColors() {
        fillPaint.color = fillColor
        ringPaint.color = ringColor
        ringPaint.strokeWidth = ringWidth
        progressPaint.color = progressColor
        progressPaint.strokeWidth = progressWidth
        textPaint.color = textColor
    }

    private fun resetProgress() {
        progress = 0f
        invalidate()
    }

    var onLongPressStateChanged: ((Boolean) -> Unit)? = null

    /**
     * Overrides View.cancelLongPress, so framework calls to it also stop this hold and notify
     * onLongPressStateChanged.
     */
    override fun cancelLongPress() {
        isPressing = false
        handler?.removeCallbacks(longPressRunnable)
        cancelAnimation()
        onLongPressStateChanged?.invoke(false)
        invalidate()
    }

    private var pressStartTime = 0L
    var onProgressChanged: ((Int) -> Unit)? = null

    /**
     * Stops the animator and the pending runnable so that neither touches the view after it leaves
     * the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimation()
        handler?.removeCallbacks(longPressRunnable)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerX = width / 2f
        val centerY = height / 2f

        canvas.drawCircle(centerX, centerY, radius, fillPaint)

        // The ring is centered half a stroke outside the fill edge, so its inner edge meets the
        // fill.
        canvas.drawCircle(centerX, centerY, radius + ringWidth / 2, ringPaint)

        if (isPressing && progress > 0) {
            // Maps progress to degrees clockwise from the top: 50 of 100 gives 180.
            val sweep = (progress / maxProgress) * 360f
            canvas.drawArc(arcBounds, -90f, sweep, false, progressPaint)
        }


        // While pressing, the label is the whole-number progress, 0 to 100 with the default
        // maximum; otherwise it is the fixed label.
        val displayText = if (isPressing) {
            "${progress.toInt()}%"
        } else {
            "启动"
        }

        textPaint.getTextBounds(displayText, 0, displayText.length, textBounds)
        // Subtracting exactCenterY of the glyph bounds shifts the baseline so the text sits
        // vertically centered on the circle.
        canvas.drawText(displayText, centerX, centerY - textBounds.exactCenterY(), textPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Leaves room for both strokes. Example: a 200px square gives a fill radius of 100 - 4 - 8
        // = 88, an arc radius of 88 - 4 = 84 and a text size of 35.2.
        radius = min(w, h) / 2f - ringWidth - progressWidth

        val centerX = w / 2f
        val centerY = h / 2f
        val arcRadius = radius - progressWidth / 2
        arcBounds.set(
            centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius
        )

        textPaint.textSize = radius * 0.4f
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning true claims the gesture so that the later UP or CANCEL reaches this
                // view.
                startLongPress()
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                cancelLongPress()
                return super.onTouchEvent(event)
            }
        }
        return super.onTouchEvent(event)
    }
}
