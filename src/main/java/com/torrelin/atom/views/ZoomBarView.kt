package com.torrelin.atom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Vertical zoom bar from 1x (bottom) to the camera's maximum (top). A drag reports the zoom as a
 * multiplier with state 0 when it starts, 2 while it moves and 1 when it ends. The label shows the
 * zoom and the field of view at that zoom.
 */
class ZoomBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var maxZoom = 1
    private var zoom = 1f
    private var fov = 0f
    private var listener: ((Float, Int) -> Unit)? = null
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; strokeWidth = 6f }
    private val levelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.YELLOW; strokeWidth = 6f }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textSize = 28f }

    fun setOnZoomChangedListener(listener: (Float, Int) -> Unit) {
        this.listener = listener
    }

    fun setMaxZoom(max: Int) {
        maxZoom = max.coerceAtLeast(1)
        setZoom(zoom)
    }

    fun setFov(fov: Float) {
        this.fov = fov
        invalidate()
    }

    fun setZoom(zoom: Float) {
        this.zoom = zoom.coerceIn(1f, maxZoom.toFloat())
        invalidate()
    }

    /** Starts a drag from a touch that began outside the bar. */
    fun startDrag(event: MotionEvent) {
        listener?.invoke(zoom, 0)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val usable = (height - paddingTop - paddingBottom).coerceAtLeast(1)
        val fraction = ((height - paddingBottom - event.y) / usable).coerceIn(0f, 1f)
        setZoom(1f + fraction * (maxZoom - 1))
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> listener?.invoke(zoom, 0)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> listener?.invoke(zoom, 1)
            else -> listener?.invoke(zoom, 2)
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x = width / 2f
        val top = paddingTop.toFloat()
        val bottom = (height - paddingBottom).toFloat()
        canvas.drawLine(x, top, x, bottom, barPaint)
        val level = if (maxZoom > 1) bottom - (zoom - 1) / (maxZoom - 1) * (bottom - top) else bottom
        canvas.drawLine(x, level, x, bottom, levelPaint)
        val label = if (fov > 0f) String.format("%.1fx %.0f°", zoom, fov / zoom) else String.format("%.1fx", zoom)
        canvas.drawText(label, 0f, (level - 8f).coerceAtLeast(textPaint.textSize), textPaint)
    }
}
