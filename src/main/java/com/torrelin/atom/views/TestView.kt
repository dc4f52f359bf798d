/*
 * Draws three translucent rectangles whose positions are set in dp from the view's edges and whose
 * sizes depend on two flags. Each setter stores its flag and calls postInvalidate, so it can be
 * called from any thread and the next onDraw reads the new value.
 */
package com.torrelin.atom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import unnamed.ResourceHelper

class TestView : View {

    /**
     * When true, the first rectangle stops 98dp above the bottom edge; when false, it stops 68dp
     * above it.
     */
    private var manualMode = true
    /**
     * Switches the bottom-left rectangle between a 70dp square (true) and a box 190dp wide and
     * 170dp tall (false).
     */
    private var minMode = false

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, def: Int) : super(context, attrs, def)

    fun setManualMode(b: Boolean) {
        manualMode = b
        postInvalidate()
    }

    fun setMin(b: Boolean){
        minMode = b
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Inset 60dp on the left, 90dp on the top and 115dp on the right, with the bottom inset
        // chosen by manualMode.
        val rect = Rect(
            0 + ResourceHelper.dpToPx(context, 60),
            0 + ResourceHelper.dpToPx(context, 90),
            width - ResourceHelper.dpToPx(context, 115),
            height - if (manualMode) ResourceHelper.dpToPx(context, 98) else ResourceHelper.dpToPx(context, 68)
        )
        val paint = Paint()
        paint.color = Color.parseColor("#50ff0000")
        canvas.drawRect(rect, paint)

        // Centred on height/2, 96dp tall and 75dp wide, ending 90dp from the right edge.
        val rect1 = Rect(
            width - ResourceHelper.dpToPx(context, 165), height/2 - ResourceHelper.dpToPx(context, 48),
            width - ResourceHelper.dpToPx(context, 90), height/2 + ResourceHelper.dpToPx(context, 48)
        )
        val paint1 = Paint()
        paint1.color = Color.parseColor("#50fff000")
        canvas.drawRect(rect1, paint1)

        // The 30dp is added in both modes, so minMode gives 40+30 = 70dp for both sides, while
        // normal mode gives 140+30 = 170dp of height and 160+30 = 190dp of width.
        val rect2 = Rect(
            0,
            height - ResourceHelper.dpToPx(context, (if (minMode)40 else 140) + 30),
            0 + ResourceHelper.dpToPx(context, (if (minMode)40 else 160) + 30),
            height
        )
        val paint2 = Paint()
        paint2.color = Color.parseColor("#50fff0f0")
        canvas.drawRect(rect2, paint2)

    }
}
