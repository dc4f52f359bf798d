package com.torrelin.atom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.torrelin.resource.R
import unnamed.ResourceHelper
import kotlin.math.roundToInt

/**
 * Two-way slider of the landing dialog: the thumb starts in the middle; dragging it to the left
 * end reports -100 (land), to the right end 100 (return home). Progress in between is reported
 * while dragging; a release short of an end springs back to 0. While a countdown runs the track is
 * drawn in the warning colour.
 */
class MiniLandSlideUnlockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : View(context, attrs, defStyle) {

    private var slideListener: ((Int) -> Unit)? = null
    private var countDownEnabled = false
    private var downX = 0f
    private var offset = 0f

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFFFFF.toInt() }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFFFFFF.toInt()
        textSize = ResourceHelper.dpToPx(context, 12f)
        textAlign = Paint.Align.CENTER
    }
    private val landText = context.getString(R.string.Navigation_Bar_Landing)
    private val returnText = context.getString(R.string.Navigation_Bar_Returning)

    fun setCountDownEnabled(enabled: Boolean) {
        countDownEnabled = enabled
        invalidate()
    }

    fun setSlideProgressListener(listener: ((Int) -> Unit)?) {
        slideListener = listener
    }

    private val maxOffset get() = (width - height) / 2f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = resolveSize(ResourceHelper.dpToPx(context, 240f).toInt(), widthMeasureSpec)
        val h = resolveSize(ResourceHelper.dpToPx(context, 48f).toInt(), heightMeasureSpec)
        setMeasuredDimension(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        val r = height / 2f
        trackPaint.color = if (countDownEnabled) 0xCCE53935.toInt() else 0xCC5A5A5A.toInt()
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), r, r, trackPaint)
        val textY = r - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(landText, width / 4f, textY, textPaint)
        canvas.drawText(returnText, width * 3 / 4f, textY, textPaint)
        canvas.drawCircle(width / 2f + offset, r, r * 0.8f, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || maxOffset <= 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = event.x - offset
            MotionEvent.ACTION_MOVE -> {
                offset = (event.x - downX).coerceIn(-maxOffset, maxOffset)
                slideListener?.invoke(progress())
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val p = progress()
                if (p != 100 && p != -100) {
                    offset = 0f
                    slideListener?.invoke(0)
                }
                invalidate()
            }
        }
        return true
    }

    private fun progress(): Int = (offset / maxOffset * 100).roundToInt()
}
