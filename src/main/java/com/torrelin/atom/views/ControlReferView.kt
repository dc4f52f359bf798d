/*
 * Draws one dot for a remote-controller light state. Setting referBean redraws the view. onDraw
 * paints a circle in the bean's colour resource, or nothing when there is no bean or no colour.
 */
package com.torrelin.atom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.torrelin.atom.bean.ControlReferBean

/** The colour mark of one remote-controller light state: a dot in the bean's colour, none without one. */
class ControlReferView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    /**
     * One Paint is reused for every draw; onDraw only changes its colour.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var referBean: ControlReferBean? = null
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A null bean or a null colorId returns before drawing, which leaves the view blank.
        val color = referBean?.colorId ?: return
        paint.color = ContextCompat.getColor(context, color)
        // Centred circle whose radius is half the shorter side: in a 40×30 view the centre is (20,
        // 15) and the radius is 15.
        canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f, paint)
    }
}
