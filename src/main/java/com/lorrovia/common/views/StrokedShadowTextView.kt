/*
 * Draws text with an outline and a shadow around the glyphs. super.onDraw first paints the text
 * normally. Then each layout line's glyph outline is turned into a path, cut out of the clip and
 * painted with FILL_AND_STROKE, so the outline and shadow land only outside the letters. The
 * public properties are set from XML in init and redraw the view when changed later, and
 * setTextColor decides whether the shadow is shown.
 */
package com.lorrovia.common.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Region
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.torrelin.resource.R
import unnamed.FeatureFlags
import unnamed.ResourceHelper

/**
 * 描边文字，带自定义阴影
 */
class StrokedShadowTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * 填充色
     */
    var mSolidColor = Color.WHITE
        set(value) {
            field = value
            postInvalidate()
        }

    /**
     * 描边是否显示
     */
    var mShowStroke = true
        set(value) {
            field = value
            postInvalidate()
        }

    /**
     * 描边
     */
    var mStrokeColor: Int = Color.BLACK
        set(value) {
            field = value
            postInvalidate()
        }

    /**
     * 描边宽度
     */
    var mStrokeWidth: Float = 1F
        set(value) {
            field = value
            postInvalidate()
        }

    /**
     * 阴影是否显示，文字颜色为color_A4A4A4时不显示阴影
     */
    var mShowShadow = true

    /**
     * 阴影半径
     */
    var mShadowRadius: Float = 1F
        set(value) {
            field = value
            postInvalidate()
        }

    /**
     * X方向阴影偏移
     */
    var mShadowX: Float = 0F
        set(value) {
            field = value
            postInvalidate()
        }

    /**
     * Y方向阴影偏移
     */
    var mShadowY: Float = 0F
        set(value) {
            field = value
            postInvalidate()
        }

    /**
     * 阴影颜色
     */
    var mShadowColor: Int = Color.BLACK
        set(value) {
            field = value
            postInvalidate()
        }

    /**
     * Also shifts the outline baseline in onDraw: only type 0 adds mStrokeWidth.
     */
    private var textType = 0


    /**
     * onDraw copies size, alignment and typeface from the view's paint and the width from
     * mStrokeWidth before each use.
     */
    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isAntiAlias = true
        strokeWidth = mStrokeWidth
        style = Paint.Style.FILL_AND_STROKE
        color = mStrokeColor
    }

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.StrokedShadowTextView)
        mSolidColor = ta.getColor(R.styleable.StrokedShadowTextView_sst_solidColor, Color.WHITE)
        mShowStroke = ta.getBoolean(R.styleable.StrokedShadowTextView_sst_strokeShow, true)
        mStrokeColor = ta.getColor(R.styleable.StrokedShadowTextView_sst_strokeColor, Color.BLACK)
        mStrokeWidth = ta.getDimension(R.styleable.StrokedShadowTextView_sst_strokeWidth, 2F)
        mShowShadow = ta.getBoolean(R.styleable.StrokedShadowTextView_sst_showShadow, true)
        mShadowRadius = ta.getDimension(R.styleable.StrokedShadowTextView_sst_shadowRadius, 1f)
        mShadowX = ta.getDimension(R.styleable.StrokedShadowTextView_sst_shadowX, 0.0f)
        mShadowY = ta.getDimension(R.styleable.StrokedShadowTextView_sst_shadowY, 0.0f)
        mShadowColor = ta.getColor(R.styleable.StrokedShadowTextView_sst_shadowColor, Color.BLACK)
        textType = ta.getInt(R.styleable.StrokedShadowTextView_sst_textType, 0)
        when (textType) {
            0 -> {}
            1 -> {
                typeface = Typeface.createFromAsset(context.assets, "font/D-DIN-Bold.ttf")
            }
        }
        ta.recycle()
        // 条件不满足时改用软件层绘制
        if (!FeatureFlags.isHardwareLayerPreferred()) {
            // A software layer is used unless FeatureFlags.isHardwareLayerPreferred() returns
            // true.
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }

    }

    override fun onDraw(canvas: Canvas) {
        // The normal text is drawn first; the clip below keeps the outline drawn after it from
        // covering the glyphs.
        super.onDraw(canvas)
        try {
            if (mShowStroke) { //是否需要描边
                // The clip cut for each line builds up until restoreToCount.
                val saveCount = canvas.save()

                strokePaint.textSize = paint.textSize
                strokePaint.textAlign = paint.textAlign
                strokePaint.typeface = paint.typeface
                strokePaint.strokeWidth = mStrokeWidth

                val text = text.toString()
                val lineCount = lineCount

                val path = Path()

                if (mShowShadow) { //文字是否需要阴影
                    // The shadow is attached to the outline paint, so the outline ring around each
                    // glyph casts it.
                    strokePaint.setShadowLayer(
                        mShadowRadius, mShadowX, mShadowY, mShadowColor
                    )
                } else strokePaint.setShadowLayer(0f, 0f, 0f, 0)
                canvas.drawFilter =
                    PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
                // Walks the TextView layout's lines, so wrapped and multi-line text is outlined
                // line by line.
                for (i in 0 until lineCount) {
                    //获取当前行的外界矩形
                    val bounds = Rect()
                    layout.getLineBounds(i, bounds)
                    //返回从指定行开始到指定行结束的字符串外接矩形的填充路径
                    val startX = (layout.getLineLeft(i) + paddingLeft)
                    // For textType 0 the path's baseline is moved down by mStrokeWidth; the asset
                    // typeface uses the layout baseline as it is.
                    val startY: Float =
                        layout.getLineBaseline(i).toFloat() + paddingTop + if (textType != 0) 0F else mStrokeWidth
                    paint.getTextPath(
                        text,
                        layout.getLineStart(i),
                        layout.getLineEnd(i),
                        startX.toFloat(),
                        startY,
                        path
                    )
                    // 剪掉文字路径区域，只在文字外部绘制描边
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        // Both branches remove the glyph area from the clip; clipOutPath is used
                        // from API 26.
                        canvas.clipPath(path, Region.Op.DIFFERENCE)
                    } else {
                        canvas.clipOutPath(path)
                    }
                    // FILL_AND_STROKE covers the whole path, but only the stroke's outer part and
                    // the shadow survive the clip.
                    canvas.drawPath(path, strokePaint)
                }
                canvas.restoreToCount(saveCount)
            }
        } catch (e: Throwable) {

        }
    }

    /**
     * Hides with GONE and clears the text only when visibility actually changes.
     */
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

    override fun setTextColor(@ColorInt color: Int) {
        // mShowShadow has no redrawing setter; the redraw relies on super.setTextColor.
        mShowShadow = color != ResourceHelper.getColor(context, R.color.color_A4A4A4)
        super.setTextColor(color)
    }
}
