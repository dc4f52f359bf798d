/*
 * Draws text by hand in up to three passes (shadow, outline, fill), plus up to four side images,
 * inside a margin that grows with the outline and shadow. Attributes are read once in init.
 * updatePaint then copies the TextView's color, size and typeface into a base paint, and each pass
 * draws with a copy of that paint. updatePadding adds the images and the margin to the padding
 * first given by the layout, which is cached so it is never counted twice. onDraw draws the images
 * first, then the text centred vertically in the space left between them.
 */
package com.lorrovia.common.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.torrelin.resource.R
import kotlin.math.abs

/**
 * 类描述：自定义描边+外阴影的TextView
 */
class StrokeOuterShadowTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Defaults here match the defaults in loadAttributes, which overwrites each of these fields in
     * init.
     */
    private var strokeColor: Int = Color.BLACK
    private var strokeWidth: Float = 1.5f
    private var shadowColor: Int = Color.BLACK
    private var shadowRadius: Float = 1.0f
    private var shadowOffsetX: Float = 0.0f
    private var shadowOffsetY: Float = 0.0f
    private var boldText = false
    private var textAlign: Paint.Align = Paint.Align.LEFT
    private var shadowEnabled: Boolean = true

    /** 文本（描边）画笔 **/
    private val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        // The base paint is only copied, never drawn with: each create*Paint call starts from it,
        // so style FILL is what the shadow pass inherits.
        style = Paint.Style.FILL
    }

    /** 上下左右图片资源 **/
    private var drawableLeft: Drawable? = null
    private var drawableTop: Drawable? = null
    private var drawableRight: Drawable? = null
    private var drawableBottom: Drawable? = null
    private var drawablePadding: Int = 0

    /** 自定义的padding缓存 **/
    private var basePaddingLeft = 0
    private var basePaddingTop = 0
    private var basePaddingRight = 0
    private var basePaddingBottom = 0

    /** shadow与剪切框的扩展边界 **/
    private var outlineExtent: Int = 0

    /** 图片绘制区域 **/
    private val drawBounds: Rect = Rect()

    init {
        // The layout's padding is cached before updatePadding replaces it, so later recomputations
        // add images and margin to the original values instead of to already enlarged ones.
        basePaddingLeft = paddingLeft
        basePaddingTop = paddingTop
        basePaddingRight = paddingRight
        basePaddingBottom = paddingBottom
        // Order matters: attributes must be loaded before the paint and margin use them, and the
        // margin must be known before the padding is computed.
        loadAttributes(attrs)
        updatePaint()
        updateOutlineExtent()
        updatePadding()
        // Renders into a software layer, so the shadow layer set on paints is drawn by the
        // software renderer.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /**
    创建文本填充画笔
     */
    private fun createFillPaint(): TextPaint {
        // The fill pass is drawn last, over the outline, in the current text color and with no
        // shadow, so the shadow pass alone produces it.
        return TextPaint(textPaint).apply {
            style = Paint.Style.FILL
            color = currentTextColor
            clearShadowLayer()
        }
    }

    /**
     * 创建阴影画笔
     */
    private fun createShadowPaint(): TextPaint {
        // Draws the glyphs in shadowColor with the inherited FILL style; onDraw covers them with
        // the outline and fill at the same spot, so mainly the offset, blurred shadow stays
        // visible.
        return TextPaint(textPaint).apply {
            color = shadowColor
            if (shadowEnabled) {
                setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, shadowColor)
            }
        }
    }

    /**
     * 创建文字描边画笔
     */
    private fun createStrokePaint(): TextPaint {
        return TextPaint(textPaint).apply {
            // A stroke straddles the glyph edge, so the fill drawn after it hides the inner half
            // and about strokeWidth / 2 shows outside.
            style = Paint.Style.STROKE
            strokeWidth = this@StrokeOuterShadowTextView.strokeWidth
            color = strokeColor
            if (Color.alpha(currentTextColor) != 255) {
                //透明
                clearShadowLayer()
            }
        }
    }

    /**
     * 描述：绘制图片
     */
    private fun drawDrawables(canvas: Canvas) {
        // The content box lies inside the cached padding and the margin on every side. Example:
        // height 100, top and bottom padding 10 and margin 3 give clipHeight 74 and top 13, so a
        // 20 px high left image starts at y = 37 + 13 - 10 = 40.
        val clipWidth =
            width - basePaddingLeft - basePaddingRight - (outlineExtent * 2)
        val clipHeight = height - basePaddingTop - basePaddingBottom - (outlineExtent * 2)
        val left = basePaddingLeft + outlineExtent
        val top = basePaddingTop + outlineExtent
        drawableLeft?.let {
            val y = (clipHeight / 2 + top) - it.intrinsicHeight / 2
            // drawBounds is one shared Rect; each image gets its bounds set just before it draws.
            drawBounds.set(left, y, left + it.intrinsicWidth, y + it.intrinsicHeight)
            it.bounds = drawBounds
            it.draw(canvas)
        }
        drawableRight?.let {
            val y = (clipHeight / 2 + top) - it.intrinsicHeight / 2
            // The right image's right edge meets the content box's right edge.
            val right = width - basePaddingRight - outlineExtent - it.intrinsicWidth
            drawBounds.set(right, y, right + it.intrinsicWidth, y + it.intrinsicHeight)
            it.bounds = drawBounds
            it.draw(canvas)
        }
        drawableTop?.let {
            val x = left + clipWidth / 2 - it.intrinsicWidth / 2
            drawBounds.set(x, top, x + it.intrinsicWidth, top + it.intrinsicHeight)
            it.bounds = drawBounds
            it.draw(canvas)
        }

        drawableBottom?.let {
            val x = left + clipWidth / 2 - it.intrinsicWidth / 2
            // The bottom image's bottom edge meets the content box's bottom edge.
            val y = height - basePaddingBottom - outlineExtent - it.intrinsicHeight
            drawBounds.set(x, y, x + it.intrinsicWidth, y + it.intrinsicHeight)
            it.bounds = drawBounds
            it.draw(canvas)
        }
    }

    private fun loadAttributes(attrs: AttributeSet?) {
        // Each dimension is read in pixels; when an attribute is absent, the defaults 1.5f and 1f
        // are used as raw pixel values.
        context.obtainStyledAttributes(attrs, R.styleable.StrokeOuterShadowTextView).apply {
            strokeColor =
                getColor(R.styleable.StrokeOuterShadowTextView_ost_strokeColor, Color.BLACK)
            strokeWidth = getDimension(R.styleable.StrokeOuterShadowTextView_ost_strokeWidth, 1.5f)
            shadowColor =
                getColor(R.styleable.StrokeOuterShadowTextView_ost_shadowColor, Color.BLACK)
            shadowRadius = getDimension(R.styleable.StrokeOuterShadowTextView_ost_shadowRadius, 1f)
            shadowOffsetX = getDimension(R.styleable.StrokeOuterShadowTextView_ost_shadowDx, 0.0f)
            shadowOffsetY = getDimension(R.styleable.StrokeOuterShadowTextView_ost_shadowDy, 0.0f)
            boldText = getBoolean(R.styleable.StrokeOuterShadowTextView_ost_isBold, false)
            shadowEnabled = getBoolean(R.styleable.StrokeOuterShadowTextView_ost_isShadow, true)
            drawableTop = getDrawable(R.styleable.StrokeOuterShadowTextView_ost_drawableTop)
            drawableBottom = getDrawable(R.styleable.StrokeOuterShadowTextView_ost_drawableBottom)
            drawableLeft = getDrawable(R.styleable.StrokeOuterShadowTextView_ost_drawableLeft)
            drawableRight = getDrawable(R.styleable.StrokeOuterShadowTextView_ost_drawableRight)
            drawablePadding =
                getDimensionPixelSize(R.styleable.StrokeOuterShadowTextView_ost_drawablePadding, 0)
            // 0, 1 and 2 map to LEFT, CENTER and RIGHT; any other value falls back to LEFT.
            textAlign = when (getInt(R.styleable.StrokeOuterShadowTextView_ost_textAlign, 0)) {
                0 -> Paint.Align.LEFT
                1 -> Paint.Align.CENTER
                2 -> Paint.Align.RIGHT
                else -> Paint.Align.LEFT
            }
            // textType 1 replaces the TextView typeface with one loaded from assets, and
            // updatePaint later copies it into the base paint; other values keep the typeface from
            // XML.
            when (getInt(R.styleable.StrokeOuterShadowTextView_ost_textType, 0)) {
                0 -> {}
                1 -> {
                    typeface = Typeface.createFromAsset(context.assets, "font/D-DIN-Bold.ttf")
                }

                else -> {}
            }
            // Recycled last, after every value has been read.
            recycle()
        }
    }

    fun setDrawablePadding(padding: Int) {
        // The padding changes, so the view is measured again as well as redrawn.
        drawablePadding = padding
        updatePadding()
        requestLayout()
        invalidate()
    }

    private fun maxOfThree(a: Int, b: Int, c: Int): Int {
        return a.coerceAtLeast(b).coerceAtLeast(c)
    }

    /**
     * 更新画笔
     */
    private fun updatePaint() {
        // Copies state that lives on the TextView, with textSize already in pixels, so changes
        // made through the TextView reach the base paint.
        textPaint.apply {
            color = currentTextColor
            textSize = this@StrokeOuterShadowTextView.textSize
            typeface = this@StrokeOuterShadowTextView.typeface
            isFakeBoldText = boldText
        }
    }


    /**
     * Margin reserved on each side for the outline and shadow, truncated to whole pixels. Example:
     * shadowRadius 1, strokeWidth 1.5, dx 0 and dy -2 give 4.5, stored as 4. Both offsets count on
     * every side, whichever way they point.
     */
    private fun updateOutlineExtent() {
        //描边宽度、阴影半径与偏移之和作为扩展框（像素值）
        outlineExtent =
            (shadowRadius + strokeWidth + abs(shadowOffsetX) + abs(shadowOffsetY)).toInt()
    }

    /**
     * 更新内边距
     */
    private fun updatePadding() {
        // For each image present, its width plus drawablePadding feeds the horizontal padding and
        // its height plus drawablePadding feeds the vertical padding; an absent image contributes
        // 0.
        val leftWidth = drawableLeft?.intrinsicWidth ?: 0
        val leftHeight = drawableLeft?.intrinsicHeight ?: 0
        val leftPadding = if (drawableLeft != null) drawablePadding else 0
        val left = if (drawableLeft != null) leftWidth + leftPadding else 0
        val leftTop = if (drawableLeft != null) leftHeight + leftPadding else 0

        val rightWidth = drawableRight?.intrinsicWidth ?: 0
        val rightHeight = drawableRight?.intrinsicHeight ?: 0
        val rightPadding = if (drawableRight != null) drawablePadding else 0
        val right = if (drawableRight != null) rightWidth + rightPadding else 0
        val rightTop = if (drawableRight != null) rightHeight + rightPadding else 0

        val topWidth = drawableTop?.intrinsicWidth ?: 0
        val topHeight = drawableTop?.intrinsicHeight ?: 0
        val topPadding = if (drawableTop != null) drawablePadding else 0
        val top = if (drawableTop != null) topWidth + topPadding else 0
        val topT = if (drawableTop != null) topHeight + topPadding else 0

        val bottomWidth = drawableBottom?.intrinsicWidth ?: 0
        val bottomHeight = drawableBottom?.intrinsicHeight ?: 0
        val bottomPadding = if (drawableBottom != null) drawablePadding else 0
        val bottom = if (drawableBottom != null) bottomWidth + bottomPadding else 0
        val bottomT = if (drawableBottom != null) bottomHeight + bottomPadding else 0

        // Each edge gets the cached padding, the margin and the largest of three image extents.
        // Example: only a 24 x 24 left image, drawablePadding 8, margin 2 and no cached padding
        // give left 34, top 34, right 2 and bottom 2.
        setPadding(
            basePaddingLeft + outlineExtent + maxOfThree(left, top, bottom),
            basePaddingTop + outlineExtent + maxOfThree(leftTop, topT, bottomT),
            basePaddingRight + outlineExtent + maxOfThree(right, top, bottom),
            basePaddingBottom + outlineExtent + maxOfThree(rightTop, topT, bottomT)
        )
    }

    /**
     * 绘制文本
     */
    override fun onDraw(canvas: Canvas) {
        //先绘制图片
        drawDrawables(canvas)

        //绘制文本
        val text = text.toString()
        // With empty text only the images drawn above remain.
        if (text.isEmpty()) return
        // Refreshed right before measuring, so measureText and fontMetrics below use the current
        // size and typeface.
        updatePaint()

        //剪切文本框宽度
        val clipWidth =
            width - basePaddingLeft - basePaddingRight - (outlineExtent * 2)
        val clipHeight = height - basePaddingTop - basePaddingBottom - (outlineExtent * 2)
        // The text space is the content box minus each side's own image and drawablePadding, so a
        // wide top image does not narrow the text here.
        val leftSpace =
            (drawableLeft?.intrinsicWidth ?: 0) + if (drawableLeft != null) drawablePadding else 0
        val right = drawableRight?.intrinsicWidth ?: 0
        val rightP = if (drawableRight != null) drawablePadding else 0
        val topSpace =
            (drawableTop?.intrinsicHeight ?: 0) + if (drawableTop != null) drawablePadding else 0
        val bottom = (drawableBottom?.intrinsicHeight ?: 0) + if (drawableBottom != null) drawablePadding else 0

        val clipWidth1 = clipWidth - leftSpace - (right + rightP)
        val clipHeight1 = clipHeight - topSpace - bottom
        val left = basePaddingLeft + outlineExtent + leftSpace
        val top = basePaddingTop + outlineExtent + topSpace

        val measureText = textPaint.measureText(text)
        val fontMetrics = textPaint.fontMetrics
        val textHeight = fontMetrics.descent - fontMetrics.ascent
        // textAlign only moves the start point while the paints keep LEFT alignment; CENTER puts
        // the measured width in the middle of clipWidth1.
        val startX = when (textAlign) {
            Paint.Align.CENTER -> left + (clipWidth1 - measureText) / 2.0f
            Paint.Align.RIGHT -> left + clipWidth1 - measureText
            else -> left.toFloat()
        }
        // Centres the ascent-to-descent box and turns its top into a baseline; ascent is negative,
        // so subtracting it moves down. Example: clipHeight1 40, ascent -16 and descent 4 give
        // textHeight 20 and startY = top + 10 + 16 = top + 26.
        val startY =
            top + (clipHeight1 - textHeight) / 2 - fontMetrics.ascent

        // Each pass covers the one before at the same position; the whole string goes on one
        // baseline with no wrapping.
        if (shadowEnabled) {
            canvas.drawText(text, startX, startY, createShadowPaint())
        }
        canvas.drawText(text, startX, startY, createStrokePaint())
        canvas.drawText(text, startX, startY, createFillPaint())


    }

    /**
     * Hiding uses GONE and clears the text; showing again does not restore it.
     */
    fun setResetView(isShow: Boolean) {
        this.visibility = if (isShow) View.VISIBLE else View.GONE
        if (!isShow) {
            this.text = ""
        }
    }

    /**
     * The base paint is refreshed so the fill pass uses the new color on the next draw.
     */
    override fun setTextColor(@ColorInt color: Int) {
        super.setTextColor(color)
        updatePaint()
        invalidate()
    }

    /**
     * Padding is recomputed and the view is measured again, since the new size changes its extent.
     */
    override fun setTextSize(size: Float) {
        super.setTextSize(size)
        updatePaint()
        updateOutlineExtent()
        updatePadding()
        requestLayout() // 尺寸变化需要重新布局
        invalidate()
    }
}
