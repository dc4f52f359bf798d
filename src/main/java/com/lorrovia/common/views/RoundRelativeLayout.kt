/*
 * Clips a RelativeLayout's whole drawing, children included, to a rounded rectangle whose rounded
 * corners are chosen by roundMode. The radius comes from the corner_radius attribute or from
 * setCornerRadius, and the is_square attribute makes the view square. Each draw calls updatePath,
 * which rebuilds the shared clip path from the current width, height, radius and mode only when
 * one of them has changed, and draw then clips to that path; roundMode 0 skips clipping entirely.
 */
package com.lorrovia.common.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.lorrovia.common.R

open class RoundRelativeLayout : RelativeLayout {
    private var clipPath: Path? = null
    /**
     * Radius in pixels used by updatePath; from XML it is corner_radius, otherwise 30.
     */
    private var cornerRadius = 0
    /**
     * 0 turns clipping off; 1 rounds all four corners, 2 the left corners, 3 the top, 4 the right
     * and 5 the bottom.
     */
    var roundMode = 1

    private val defaultRadius = 30
    private var attrRadius = defaultRadius
    /**
     * Taken from is_square; when true, onMeasure cuts the view down to a square.
     */
    private var isSquare = false

    companion object {}

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }


    private fun init(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.RoundRelativeLayout)
            // getDimensionPixelSize already returns pixels, so the default of 30 is also read as
            // 30 px.
            attrRadius = typedArray.getDimensionPixelSize(
                R.styleable.RoundRelativeLayout_corner_radius,
                defaultRadius
            )
            isSquare = typedArray.getBoolean(R.styleable.RoundRelativeLayout_is_square, false)
            typedArray.recycle()
        }
        // Replaces any background set in XML, since this runs after the superclass constructor has
        // applied the attributes.
        background = ColorDrawable(Color.TRANSPARENT)
        clipPath = Path()
        // The path holds a single rounded rectangle, so even-odd filling marks the same inside
        // area as the default rule.
        clipPath!!.fillType = Path.FillType.EVEN_ODD
        setCornerRadius(attrRadius)
    }

    /**
     * Clips the whole draw, background and children included, then restores the canvas to the
     * saved count so the clip does not carry over to views drawn later.
     */
    override fun draw(canvas: Canvas) {
        if (roundMode != 0) {
            val save = canvas.save()
            // Rebuilds the path first so it matches the current size before the clip is applied.
            updatePath()
            // Sets the anti-alias and bitmap-filter flags on paints used while this view draws.
            val pfd = PaintFlagsDrawFilter(
                0,
                Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
            )
            canvas.drawFilter = pfd
            canvas.clipPath(clipPath!!)
            super.draw(canvas)
            canvas.restoreToCount(save)
        } else {
            super.draw(canvas)
        }
    }

    /**
     * Children are measured against the original specs; only the final size is cut to the smaller
     * side, e.g. 400 x 300 becomes 300 x 300.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (isSquare) {
            val minDimen = Math.min(measuredWidth, measuredHeight).toFloat()
            setMeasuredDimension(minDimen.toInt(), minDimen.toInt())
        }
    }

    /**
     * Only stores the value; updatePath picks it up on the next draw, and this method does not
     * request one.
     */
    fun setCornerRadius(radius: Int) {
        cornerRadius = radius
    }

    /**
     * Values from the last path build. Because they start at zero, the first draw with a non-zero
     * roundMode always builds the path.
     */
    private var lastWidth = 0
    private var lastHeight = 0
    private var lastRadius = 0
    private var lastRoundMode = 0
    private fun updatePath() {
        // The path is rebuilt only when width, height, radius or roundMode changes.
        if (width != lastWidth || height != lastHeight || lastRadius != cornerRadius ||
            lastRoundMode != roundMode
        ) {
            lastWidth = width
            lastHeight = height
            lastRadius = cornerRadius
            lastRoundMode = roundMode
            clipPath!!.reset()
            if (roundMode == 1) {
                // One radius for every corner, e.g. 30 gives a 30 px curve at each.
                clipPath!!.addRoundRect(
                    RectF(
                        0f,
                        0f,
                        lastWidth.toFloat(),
                        lastHeight.toFloat()
                    ), cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW
                )
            } else if (roundMode == 2) {
                // Radii come as four x/y pairs in the order top-left, top-right, bottom-right,
                // bottom-left; here only top-left and bottom-left are rounded.
                clipPath!!.addRoundRect(
                    RectF(
                        0f,
                        0f,
                        lastWidth.toFloat(),
                        lastHeight.toFloat()
                    ), floatArrayOf(
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        0f,
                        0f,
                        0f,
                        0f,
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat()
                    ), Path.Direction.CW
                )
            } else if (roundMode == 3) {
                // Only top-left and top-right are rounded.
                clipPath!!.addRoundRect(
                    RectF(
                        0f,
                        0f,
                        lastWidth.toFloat(),
                        lastHeight.toFloat()
                    ), floatArrayOf(
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        0f,
                        0f,
                        0f,
                        0f
                    ), Path.Direction.CW
                )
            } else if (roundMode == 4) {
                // Only top-right and bottom-right are rounded.
                clipPath!!.addRoundRect(
                    RectF(
                        0f,
                        0f,
                        lastWidth.toFloat(),
                        lastHeight.toFloat()
                    ), floatArrayOf(
                        0f,
                        0f,
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        0f,
                        0f
                    ), Path.Direction.CW
                )
            } else if (roundMode == 5) {
                // Only bottom-right and bottom-left are rounded.
                clipPath!!.addRoundRect(
                    RectF(
                        0f,
                        0f,
                        lastWidth.toFloat(),
                        lastHeight.toFloat()
                    ), floatArrayOf(
                        0f,
                        0f,
                        0f,
                        0f,
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat()
                    ), Path.Direction.CW
                )
            }
        }
    }
}
