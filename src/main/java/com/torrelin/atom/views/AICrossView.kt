/*
 * Draws a three-by-three grid overlay: two horizontal lines at one third and two thirds of the
 * height, and two vertical lines at the same fractions of the width. Each line is a filled
 * two-pixel band in colorFiftyPercent with a one-pixel white band painted over its centre, which
 * gives the white line a darker edge on each side. A single Path and Paint are reused, and each
 * band resets and recolours them first.
 */
package com.torrelin.atom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.torrelin.resource.R
import unnamed.ResourceHelper

class AICrossView @JvmOverloads constructor(
    var mContext: Context, attrs: AttributeSet? = null, def: Int = 0
) : View(mContext, attrs, def) {
    private val path = Path()
    private var paint: Paint

    init {
        paint = Paint()
        paint.isAntiAlias = true
        paint.strokeWidth = ResourceHelper.dpToPx(mContext, 0.5f)
        paint.color = ResourceHelper.getColor(mContext, R.color.white_15)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Uses the measured size. Offsets are in canvas pixels, not dp, so the bands stay 2 and 1
        // pixels wide on any screen density.
        val w = measuredWidth.toFloat()
        val h = measuredHeight.toFloat()

        val colorFiftyPercent = ResourceHelper.getColor(mContext, R.color.colorFiftyPercent)
        val white = ResourceHelper.getColor(mContext, R.color.white)
        paint.style = Paint.Style.FILL
        paint.color = colorFiftyPercent
        //横线
        path.reset()
        // For h = 300 this band covers y 99 to 101, and the white band below it covers 99.5 to
        // 100.5. Filling closes each four-point path back to its start.
        path.moveTo(0f, h / 3.0f + 1f)
        path.lineTo(0f, h / 3.0f - 1f)
        path.lineTo(w, h / 3.0f - 1f)
        path.lineTo(w, h / 3.0f + 1f)
        canvas.drawPath(path, paint)

        paint.color = white
        path.reset()
        path.moveTo(0f, h / 3.0f + 0.5f)
        path.lineTo(0f, h / 3.0f - 0.5f)
        path.lineTo(w, h / 3.0f - 0.5f)
        path.lineTo(w, h / 3.0f + 0.5f)
        canvas.drawPath(path, paint)

        paint.color = colorFiftyPercent
        path.reset()
        path.moveTo(0f, h * 2.0f / 3.0f + 1f)
        path.lineTo(0f, h * 2.0f / 3.0f - 1f)
        path.lineTo(w, h * 2.0f / 3.0f - 1f)
        path.lineTo(w, h * 2.0f / 3.0f + 1f)
        canvas.drawPath(path, paint)

        paint.color = white
        path.reset()
        path.moveTo(0f, h * 2.0f / 3.0f + 0.5f)
        path.lineTo(0f, h * 2.0f / 3.0f - 0.5f)
        path.lineTo(w, h * 2.0f / 3.0f - 0.5f)
        path.lineTo(w, h * 2.0f / 3.0f + 0.5f)
        canvas.drawPath(path, paint)

        //竖线
        paint.color = colorFiftyPercent
        path.reset()
        // Vertical bands use the same offsets along x; for w = 600 the first band spans x 199 to
        // 201.
        path.moveTo(w / 3.0f - 1f, 0f)
        path.lineTo(w / 3.0f + 1f, 0f)
        path.lineTo(w / 3.0f + 1f, h)
        path.lineTo(w / 3.0f - 1f, h)
        canvas.drawPath(path, paint)

        paint.color = white
        path.reset()
        path.moveTo(w / 3.0f - 0.5f, 0f)
        path.lineTo(w / 3.0f + 0.5f, 0f)
        path.lineTo(w / 3.0f + 0.5f, h)
        path.lineTo(w / 3.0f - 0.5f, h)
        canvas.drawPath(path, paint)

        paint.color = colorFiftyPercent
        path.reset()
        path.moveTo(w * 2.0f / 3.0f - 1f, 0f)
        path.lineTo(w * 2.0f / 3.0f + 1f, 0f)
        path.lineTo(w * 2.0f / 3.0f + 1f, h)
        path.lineTo(w * 2.0f / 3.0f - 1f, h)
        canvas.drawPath(path, paint)

        paint.color = white
        path.reset()
        path.moveTo(w * 2.0f / 3.0f - 0.5f, 0f)
        path.lineTo(w * 2.0f / 3.0f + 0.5f, 0f)
        path.lineTo(w * 2.0f / 3.0f + 0.5f, h)
        path.lineTo(w * 2.0f / 3.0f - 0.5f, h)
        canvas.drawPath(path, paint)
    }
}
