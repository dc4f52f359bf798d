/*
 * Draws a horizontal blue bar from the left edge along the view's vertical center, with its length
 * proportional to a 0–100 progress value. setProgress only redraws when the value changes, and it
 * uses postInvalidate so that callers need not be on the UI thread.
 */
package com.drasano.gallery.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.torrelin.resource.R

class DownloadPercentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    def: Int = 0
) : View(context, attrs, def) {

    private var progressValue = 0;
    /**
     * This holds a color resource id, not a color; onDraw resolves it through context.getColor on
     * every draw.
     */
    private val progressColor = R.color.main_blue

    private val paint = Paint()
    private val progressHeight = 4f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val viewWith = measuredWidth
        val viewHeight = measuredHeight
        paint.strokeWidth = progressHeight
        paint.style = Paint.Style.FILL

        paint.color = context.getColor(progressColor)

        // 计算进度条的宽度
        var progressWidth = viewWith * progressValue / 100f
        // For example, a width of 300 at progress 40 gives a line from x=0 to x=120.
        val y = viewHeight / 2f // 进度条位于 View 的垂直中心位
        canvas.drawLine(0f  , y, progressWidth, y, paint)
    }

    fun setProgress(progress: Int) {
        if (progressValue!=progress){
            progressValue = progress
            // Calls that pass the same value are skipped entirely.
            postInvalidate()
        }
    }
}
