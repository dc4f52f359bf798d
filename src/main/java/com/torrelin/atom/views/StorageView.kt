package com.torrelin.atom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.torrelin.resource.R

/**
 * Storage bar: the used share of each kind, one coloured segment after another from the left, in
 * the colours of the legend dots beside it; the rest of the bar stays empty.
 */
class StorageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val colors = intArrayOf(R.color.green, R.color.orange, R.color.red, R.color.rocker_sensitivity_up_down_yellow)
        .map { ContextCompat.getColor(context, it) }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var shares = FloatArray(4)

    /** Shares of the whole, 0..1: others, gallery, flight records, logs. */
    fun setProgress(others: Float, gallery: Float, flight: Float, log: Float) {
        shares = floatArrayOf(others, gallery, flight, log)
        invalidate()
    }

    fun setStorageProgress(others: Float, gallery: Float, flight: Float, log: Float) =
        setProgress(others, gallery, flight, log)

    override fun onDraw(canvas: Canvas) {
        var left = 0f
        shares.forEachIndexed { i, share ->
            val right = (left + share.coerceIn(0f, 1f) * width).coerceAtMost(width.toFloat())
            paint.color = colors[i]
            canvas.drawRect(left, 0f, right, height.toFloat(), paint)
            left = right
        }
    }
}
