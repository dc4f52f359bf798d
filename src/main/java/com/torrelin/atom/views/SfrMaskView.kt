package com.torrelin.atom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.drasano.render.bean.PreviewPosition
import com.torrelin.protocol.data.send.entity.SfrCheckRegion

/**
 * Draws the SFR check regions over the camera preview (DebugCamParseFragment). Region boxes are in
 * the video's pixels (the position's video size) and are scaled onto the 16:9 picture area
 * (camWidth x camHeight) centred in this view.
 */
class SfrMaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val boxPaint = Paint().apply { style = Paint.Style.STROKE; strokeWidth = 3f; color = Color.GREEN }
    private val textPaint = Paint().apply { color = Color.YELLOW; textSize = 24f }
    private var position: PreviewPosition? = null
    private var camWidth = 0
    private var camHeight = 0
    private var regions: List<SfrCheckRegion> = emptyList()

    fun updateMask(position: PreviewPosition, camWidth: Int, camHeight: Int) {
        this.position = position
        this.camWidth = camWidth
        this.camHeight = camHeight
        invalidate()
    }

    fun setRegions(regions: List<SfrCheckRegion>) {
        this.regions = regions
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val pos = position ?: return
        if (pos.videoWidth <= 0 || pos.videoHeight <= 0) return
        val sx = camWidth.toFloat() / pos.videoWidth
        val sy = camHeight.toFloat() / pos.videoHeight
        val offsetX = (width - camWidth) / 2f
        val offsetY = (height - camHeight) / 2f
        fun box(x: Int, y: Int, w: Int, h: Int, label: String?) {
            val left = offsetX + x * sx
            val top = offsetY + y * sy
            canvas.drawRect(left, top, left + w * sx, top + h * sy, boxPaint)
            label?.let { canvas.drawText(it, left, top - 4f, textPaint) }
        }
        regions.forEach {
            box(it.x, it.y, it.w, it.h, null)
            box(it.x0, it.y0, it.w0, it.h0, "${it.id0}:${it.mtf0}")
            box(it.x1, it.y1, it.w1, it.h1, "${it.id1}:${it.mtf1}")
        }
    }
}
