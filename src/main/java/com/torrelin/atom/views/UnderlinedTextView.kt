/*
 * Draws the usual TextView text and then a 2px line across the padded width, 6px below the first
 * line's baseline. The line colour is read once, at construction, from the text colour at that
 * time.
 */
package com.torrelin.atom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class UnderlinedTextView : AppCompatTextView {
    private val underlinePaint: Paint

    constructor(context: Context) : this(context, null, 0)


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    init {
        val paint = Paint()
        paint.strokeWidth = 2.0f
        // Text colour changes made after construction do not reach the underline.
        paint.color = currentTextColor
        this.underlinePaint = paint
    }

    protected override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)


        val startX = paddingLeft.toFloat()
        val stopX = (width - paddingRight).toFloat()
        // baseline gives the first line's baseline, so multi-line text gets only one underline,
        // under its top line.
        val y = (baseline + 6).toFloat()
        canvas.drawLine(startX, y, stopX, y, this.underlinePaint)
    }
}
