/*
 * Draws a filled rounded rectangle with a blurred shadow beneath the children of a FrameLayout.
 * init reads the attributes once, pads the frame by the shadow limit on each side that is switched
 * on, and sets up the paint. dispatchDraw then paints the rectangle inside the padding before the
 * children, so the shadow spills into the padded margin.
 */
package com.lorrovia.common.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.torrelin.resource.R.styleable

/**
 * Frame that draws a rounded shadow (yc_shadowColor, yc_cornerRadius, offset yc_dx/yc_dy) behind
 * its children, inset by yc_shadowLimit on each side that yc_*Show leaves on.
 */
class ShadowLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private val cornerRadius: Float
    private val shadowLimit: Float
    private val dx: Float
    private val dy: Float

    init {
        val ta = context.obtainStyledAttributes(attrs, styleable.ShadowLayout)
        cornerRadius = ta.getDimension(styleable.ShadowLayout_yc_cornerRadius, 0f)
        shadowLimit = ta.getDimension(styleable.ShadowLayout_yc_shadowLimit, 0f)
        dx = ta.getDimension(styleable.ShadowLayout_yc_dx, 0f)
        dy = ta.getDimension(styleable.ShadowLayout_yc_dy, 0f)
        val color = ta.getColor(styleable.ShadowLayout_yc_shadowColor, Color.argb(0x40, 0, 0, 0))
        // The padding is the shadow limit truncated to whole pixels, so 8.6px gives 8. Sides
        // switched off get 0 and leave no room for the shadow on that edge.
        val pad = shadowLimit.toInt()
        if (pad > 0) setPadding(
            if (ta.getBoolean(styleable.ShadowLayout_yc_leftShow, true)) pad else 0,
            if (ta.getBoolean(styleable.ShadowLayout_yc_topShow, true)) pad else 0,
            if (ta.getBoolean(styleable.ShadowLayout_yc_rightShow, true)) pad else 0,
            if (ta.getBoolean(styleable.ShadowLayout_yc_bottomShow, true)) pad else 0
        )
        ta.recycle()
        paint.color = color
        // Without a positive shadow limit no shadow layer is set, and dispatchDraw skips the
        // rectangle, so the frame draws like a plain FrameLayout.
        if (shadowLimit > 0f) paint.setShadowLayer(shadowLimit, dx, dy, color)
        // A software layer makes the paint's shadow layer render on the rounded rectangle and not
        // only on text.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        setWillNotDraw(false)
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (shadowLimit > 0f) {
            // The rectangle covers the content area. For example, width 200 with padding 10 on
            // each side spans x from 10 to 190, leaving the offset and blur to fall in the
            // padding.
            rect.set(paddingLeft.toFloat(), paddingTop.toFloat(), (width - paddingRight).toFloat(), (height - paddingBottom).toFloat())
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        }
        super.dispatchDraw(canvas)
    }
}
