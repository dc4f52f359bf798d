package com.torrelin.atom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.torrelin.resource.R

/**
 * A scale of 21 ticks, positions 0 to 20 with 10 in the middle, spread over the view's width; the
 * tick at the current position is drawn taller and in the accent colour.
 */
class ScaleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 2f * resources.displayMetrics.density }
    private val accent = ContextCompat.getColor(context, R.color.font_blue)
    private var position = CENTER

    /** Moves the mark; positions outside 0..20 are held at the ends. */
    fun setPosition(position: Int) {
        this.position = position.coerceIn(0, TICKS - 1)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val step = (width - paint.strokeWidth) / (TICKS - 1)
        for (i in 0 until TICKS) {
            val x = paint.strokeWidth / 2 + i * step
            val selected = i == position
            val length = height * when {
                selected -> 1f
                i == CENTER -> 0.7f
                else -> 0.4f
            }
            paint.color = if (selected) accent else Color.WHITE
            canvas.drawLine(x, height - length, x, height.toFloat(), paint)
        }
    }

    private companion object {
        const val TICKS = 21
        const val CENTER = 10
    }
}
