/*
 * Draws a ring-shaped progress indicator: a full background circle, a foreground arc that starts
 * at the top and sweeps clockwise in proportion to where progress sits between the minimum and
 * maximum, and the progress number as centered text. Each styling property's setter copies its
 * value into the matching Paint and schedules a redraw with postInvalidate. onSizeChanged computes
 * the center and radius that onDraw uses, so the ring only has a real size after the first layout
 * pass.
 */
package com.lorrovia.common.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.torrelin.resource.R
import unnamed.ResourceHelper
import kotlin.math.min

class CircularProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** Bar Property*/
    var barProgress: Float = 0f
        set(value) {
            // Clamps the value into the min..max range before storing it, so with the default
            // 0..100 range an input of 150 is stored as 100 and -5 is stored as 0.
            field = when {
                value < barMinProgress -> barMinProgress
                value > barMaxProgress -> barMaxProgress
                else -> value
            }
            postInvalidate()
        }

    var barMinProgress: Float = 0f
        set(value) {
            field = value
            // Assigning progress to itself re-runs its setter so the current value is clamped into
            // the new range; raising the minimum from 0 to 30 while progress is 10 stores 30.
            barProgress = barProgress
            postInvalidate()
        }
    var barMaxProgress: Float = 100f
        set(value) {
            field = value
            // Same re-clamp for the upper bound: lowering the maximum from 100 to 50 while
            // progress is 80 stores 50.
            barProgress = barProgress
            postInvalidate()
        }
    /**
     * The default ring thickness is 3dp, converted to pixels for the current display density.
     */
    var barArcWidth: Float = ResourceHelper.dpToPx(context, 3f)
        set(value) {
            field = value
            // Both paints get the same width, so the background ring and the progress arc stay
            // exactly on top of each other.
            progressPaint.strokeWidth = value
            backgroundPaint.strokeWidth = value
            postInvalidate()
        }
    var barProgressColor = 0
        set(value) {
            field = value
            progressPaint.color = value
            postInvalidate()
        }

    var barBackgroundColor = 0
        set(value) {
            field = value
            backgroundPaint.color = value
            postInvalidate()
        }
    var barTextColor = 0
        set(value) {
            field = value
            textPaint.color = value
            postInvalidate()
        }

    var barTextSize: Float = ResourceHelper.spToPx(context, 14f)

        set(value) {
            field = value
            textPaint.textSize = value
            postInvalidate()
        }


    private var centerX = 0f
    private var centerY = 0f
    private var radius = 0f

    /** Draw Property*/
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)


    /**
     * This block must stay below the Paint declarations: the color setters called here write into
     * the paints, which would not exist yet if this block came first.
     */
    init {
        barProgressColor = ContextCompat.getColor(context, R.color.white)
        barBackgroundColor = ContextCompat.getColor(context, R.color.white_30)
        barTextColor = ContextCompat.getColor(context, R.color.white)

        progressPaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            color = barProgressColor
            strokeWidth = barArcWidth
        }
        backgroundPaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            color = barBackgroundColor
            strokeWidth = barArcWidth
        }

        textPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            typeface = Typeface.DEFAULT_BOLD
            color = barTextColor
            textSize = barTextSize
            textAlign = Paint.Align.CENTER

        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rect =
            RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius)
        // The background is a full 360-degree circle starting at -90 degrees, which is the top,
        // the same start angle as the progress arc.
        canvas.drawArc(rect, -90f, 360f, false, backgroundPaint)

        // The sweep is progress past the minimum over the span, times 360. With the default 0..100 range, a
        // progress of 25 sweeps 90 degrees.
        canvas.drawArc(
            rect,
            -90f,
            ((barProgress - barMinProgress) / (barMaxProgress - barMinProgress)) * 360f,
            false,
            progressPaint
        )
        val fm = textPaint.fontMetrics
        // Moves the baseline down by half the text height minus the descent, so the glyphs are
        // vertically centered on the view center; with fontMetrics top -20 and bottom 5 this gives
        // 7.5, and the text then spans center-12.5 to center+12.5.
        val baseLine: Float = (fm.bottom - fm.top) / 2 - fm.bottom
        val x = width / 2f
        val y = height / 2f + baseLine
        // toInt truncates toward zero, so a progress of 42.9 is shown as "42%".
        canvas.drawText("${barProgress.toInt()}%", x, y, textPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = w / 2f
        centerY = h / 2f

        // The radius leaves 20px between the ring and the shorter side; a 200x150 view gives min
        // 150, half 75, so the radius is 55.
        radius = min(w, h) / 2f - 20f

    }


}
