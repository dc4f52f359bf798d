/*
 * Paints the whole view as a rounded bar with a diagonal gradient from top-left to bottom-right
 * through four resource colours; the corner radius is half the width, so a tall, narrow view gets
 * fully round ends.
 */
package com.torrelin.atom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.torrelin.resource.R
import unnamed.ResourceHelper

class GradientView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, def: Int = 0) :
    View(context, attrs, def) {
    val paint: Paint

    init {
        paint = Paint()
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width.toFloat()
        val height = height.toFloat()
        // Built on every draw so it matches the current size. The stops hold the first two colours
        // over the first half, reach the third at 0.582 and fade to the last by the end.
        val linearGradient = LinearGradient(
            0f, 0f, width, height,
            intArrayOf(
                ResourceHelper.getColor(context, R.color.green), ResourceHelper.getColor(context, R.color.color_26d424),
                ResourceHelper.getColor(context, R.color.color_ecb500),
                ResourceHelper.getColor(context, R.color.color_f72601)
            ), floatArrayOf(0f, 0.5f, 0.582f, 1f), Shader.TileMode.CLAMP
        )
        paint.shader = linearGradient
        canvas.drawRoundRect(0f, 0f, this.width.toFloat(), this.height.toFloat(), this.width / 2f, this.width / 2f, paint)
    }
}
