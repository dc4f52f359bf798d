package com.torrelin.atom.views.gridpage

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Page dots under the camera mode grid: one dot per page, the current page drawn solid white and
 * the others dimmed.
 */
class CamModeIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {
    private var mCount = 0
    private var mCurrentPosition = 0
    private val dot = resources.displayMetrics.density * 6
    private val gap = resources.displayMetrics.density * 6
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun getMCount(): Int = mCount

    fun setMCount(count: Int) {
        mCount = count
        requestLayout()
        invalidate()
    }

    fun setMCurrentPosition(position: Int) {
        mCurrentPosition = position
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = if (mCount > 0) mCount * dot + (mCount - 1) * gap else 0f
        setMeasuredDimension(resolveSize(w.toInt(), widthMeasureSpec), resolveSize(dot.toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until mCount) {
            paint.color = if (i == mCurrentPosition) Color.WHITE else Color.argb(102, 255, 255, 255)
            canvas.drawCircle(dot / 2 + i * (dot + gap), height / 2f, dot / 2, paint)
        }
    }
}
