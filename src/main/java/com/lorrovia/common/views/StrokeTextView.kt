/*
 * Draws outlined text by stacking two TextViews. A second view, built from the same attributes,
 * draws the text with a stroke paint in strokeColor, and this view then draws its normal text on
 * top. The overrides keep the second view's text, size, typeface, layout params, measurement and
 * layout in step with this one. onDraw reapplies the stroke width, shadow, color and gravity
 * before each draw, and setTextColor turns the stroke and shadow off for a few specific colors.
 */
package com.lorrovia.common.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.torrelin.resource.R
import unnamed.ResourceHelper

class StrokeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    private var strokeColor = Color.BLACK
    private var strokeWidth = 0f
    /**
     * Never added to a view hierarchy; it is measured, laid out and drawn only through this view's
     * overrides.
     */
    private lateinit var borderView: AppCompatTextView
    private var showStroke = true
    private var shadowEnabled = false
    private var shadowColor = 0
    private var shadowRadius = 0f

    init {
        // Created first in init, so the setTypeface call from textType below already reaches it;
        // setters called earlier by the superclass constructor find it uninitialized and skip it.
        borderView = AppCompatTextView(context, attrs, defStyleAttr)

        val a = getContext().obtainStyledAttributes(attrs, R.styleable.StrokeTextView)
        strokeColor = a.getColor(R.styleable.StrokeTextView_stroke_color, Color.BLACK)
        strokeWidth =
            a.getDimension(R.styleable.StrokeTextView_stroke_width, ResourceHelper.dpToPx(context, 1f))
        shadowEnabled = a.getBoolean(R.styleable.StrokeTextView_showShadow, false)
        shadowColor = a.getColor(R.styleable.StrokeTextView_shadow_color, Color.BLACK)
        // Read as a plain float, not a dimension, and used with zero offsets, so the shadow is an
        // even glow around the stroke.
        shadowRadius = a.getFloat(R.styleable.StrokeTextView_shadow_radius, 0f)

        when (a.getInt(R.styleable.StrokeTextView_text_type, 0)) {
            0 -> {}
            1 -> {
                typeface = Typeface.createFromAsset(context.assets, "font/D-DIN-Bold.ttf")
            }
            else -> {}
        }
        a.recycle()

    }

    private fun updateBorderView() {
        val tp: TextPaint = borderView.paint
        tp.style = Paint.Style.STROKE
        tp.strokeWidth = if (showStroke) strokeWidth else 0f
        if (shadowEnabled) {
            tp.setShadowLayer(shadowRadius, 0f, 0f, shadowColor)
        } else {
            tp.clearShadowLayer()
        }
        borderView.setTextColor(strokeColor)
        borderView.gravity = gravity
    }

    override fun onDraw(canvas: Canvas) {
        // The border is drawn first, then super.onDraw draws the filled text over the inner half
        // of the stroke.
        updateBorderView()
        borderView.draw(canvas)
        super.onDraw(canvas)
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Gets the same bounds as this view, so both draw the text in the same place.
        borderView.layout(left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measured with the same specs before this view.
        borderView.measure(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        super.setLayoutParams(params)
        borderView.layoutParams = params
    }

    fun setResetView(isShow: Boolean) {
        if (isShow) {
            if (visibility != VISIBLE) visibility = VISIBLE
        } else {
            if (visibility != GONE) {
                visibility = GONE
                text = ""
            }
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (this::borderView.isInitialized) {
            borderView.text = text
        }
        super.setText(text, type)
    }

    override fun setTextColor(color: Int) {
        // The stroke is hidden for white_40 and white_30, and the shadow for color_A4A4A4; the
        // stroke color itself stays strokeColor.
        showStroke =
            color != ContextCompat.getColor(context, R.color.white_40) && color != ContextCompat.getColor(
                context,
                R.color.white_30
            )
        shadowEnabled = color != ContextCompat.getColor(context, R.color.color_A4A4A4)
        super.setTextColor(color)
    }

    override fun setTextSize(size: Float) {
        if (this::borderView.isInitialized) borderView.textSize = size
        super.setTextSize(size)
    }

    override fun setTextSize(unit: Int, size: Float) {
        if (this::borderView.isInitialized) borderView.setTextSize(unit, size)
        super.setTextSize(unit, size)
    }

    override fun setTypeface(tf: Typeface?) {
        super.setTypeface(tf)
        if (this::borderView.isInitialized) {
            borderView.paint.typeface = tf
        }
    }
}
