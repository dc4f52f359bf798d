/*
 * Draws a repeated text watermark across the whole view, rotated about its center. The setters
 * store the new value, update the shared Paint and call postInvalidate so that onDraw repaints.
 * onDraw measures the text, sizes a grid from the view diagonal, and draws the text at each grid
 * point inside a saved and restored rotated canvas. onMeasure takes whatever size the parent
 * offers.
 */
package com.lorrovia.common.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import unnamed.ResourceHelper
import kotlin.math.sqrt

class AppWatermarkView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint: Paint
    private var watermarkText: String = ""
    private var textSize: Float = 40f
    private var textColor: Int = Color.parseColor("#66D0D0D0")
    private var horizontalGap: Float = 0f
    private var verticalGap: Float = 0f
    private var angle: Float = -30f
    private val textBounds = Rect()

    init {

        // The gaps between tiles are fixed in dp at construction and have no setter.
        horizontalGap = ResourceHelper.instance.dpToPx(context, 160f)

        verticalGap = ResourceHelper.instance.dpToPx(context, 80f)

        paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = textColor
            textSize = this@AppWatermarkView.textSize
            style = Paint.Style.FILL
        }
    }

    fun setWatermarkText(text: String) {
        watermarkText = text
        postInvalidate()
    }

    fun setTextSize(size: Float) {
        textSize = size
        paint.textSize = size
        postInvalidate()
    }

    fun setTextColor(color: Int) {
        textColor = color
        paint.color = color
        postInvalidate()
    }

    fun setAngle(angle: Float) {
        this.angle = angle
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (watermarkText.isEmpty()) return

        // Height comes from the glyph bounds of this particular text, while width uses the
        // measureText advance, so the vertical step changes with the characters shown.
        paint.getTextBounds(watermarkText, 0, watermarkText.length, textBounds)
        val textWidth = paint.measureText(watermarkText)
        val textHeight = textBounds.height().toFloat()

        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        val diagonal = sqrt(viewWidth * viewWidth + viewHeight * viewHeight)

        // Tile over the diagonal so the rotated grid still covers the corners
        val horizontalCount = (diagonal / (textWidth + horizontalGap)).toInt() + 2
        val verticalCount = (diagonal / (textHeight + verticalGap)).toInt() + 2

        canvas.save()
        canvas.rotate(angle, viewWidth / 2, viewHeight / 2)

        // The grid starts half a diagonal above and to the left of the origin, pushed in by one
        // text width and one text height.
        val startX = -diagonal / 2 + textWidth
        val startY = -diagonal / 2 + textHeight

        // The +2 and the inclusive ranges add spare tiles. Example: a 1080x1920 view has a
        // diagonal near 2203, and with 300px text and a 420px gap that gives 3 + 2 = 5, so columns
        // 0 through 5 are drawn.
        for (i in 0..horizontalCount) {
            for (j in 0..verticalCount) {
                val x = startX + i * (textWidth + horizontalGap)
                val y = startY + j * (textHeight + verticalGap)
                canvas.drawText(watermarkText, x, y, paint)
            }
        }
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Takes the spec sizes in every mode, so wrap_content still fills the space the parent
        // offers.
        val desiredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val desiredHeight = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(desiredWidth, desiredHeight)
    }
}
