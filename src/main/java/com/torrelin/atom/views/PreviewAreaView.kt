package com.torrelin.atom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.drasano.render.bean.PreviewPosition
import unnamed.AspectRatio

/**
 * The part of the controller the video preview covers. A touch inside it is remembered and marked
 * with a focus square until hideFocus.
 */
class PreviewAreaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val area = Rect()
    private var focusX = -1f
    private var focusY = -1f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.YELLOW
        style = Paint.Style.STROKE
        strokeWidth = 3f
    }

    val previewRight: Int
        get() = area.right

    /** The preview is the centred showWidth x showHeight box. */
    fun updatePreview(ratio: AspectRatio, position: PreviewPosition) {
        val left = (width - position.showWidth) / 2
        val top = (height - position.showHeight) / 2
        area.set(left, top, left + position.showWidth, top + position.showHeight)
    }

    /** The 9:16 preview: a centred column of the given size. */
    fun updateNarrowPreview(position: PreviewPosition, columnWidth: Int, columnHeight: Int) {
        val left = (width - columnWidth) / 2
        val top = (height - columnHeight) / 2
        area.set(left, top, left + columnWidth, top + columnHeight)
    }

    fun containsTouch(event: MotionEvent): Boolean {
        val inside = area.contains(event.x.toInt(), event.y.toInt())
        if (inside) {
            focusX = event.x
            focusY = event.y
            invalidate()
        }
        return inside
    }

    fun hideFocus() {
        focusX = -1f
        focusY = -1f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (focusX >= 0f) {
            val half = 40f
            canvas.drawRect(focusX - half, focusY - half, focusX + half, focusY + half, paint)
        }
    }
}
