/*
 * Draws a pill-shaped slide-to-confirm control and reports a completed slide through onUpChanged.
 * onSizeChanged caches the size and derives inset, icon margin, thumb width and maxSlideX; these
 * all start at zero, so drawing and touch handling depend on it having run. onTouch turns
 * horizontal finger travel into slideOffset and requests a redraw, and onDraw paints the outline,
 * the gradient fill behind the thumb, the thumb, the end icon and the hint. Within 30 px of
 * maxSlideX the icon, arrow and text switch to their white variants.
 */
package com.torrelin.atom.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.torrelin.resource.R
import unnamed.FeatureFlags
import unnamed.ResourceHelper

/**
 * 一键起降
 */
class SimpleLandSlideUnlockView @JvmOverloads constructor(
    var mContext: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : View(mContext, attrs, defStyle), View.OnTouchListener {

    /**
     * Copies of the view size set in onSizeChanged; all drawing and touch maths reads these.
     */
    private var width = 0

    private var height = 0

    // 拇指最右边的x偏移
    private var maxSlideX = 0

    // 图标margin
    private var iconMargin = 0

    // inset
    private var inset = 0

    // 拖动的button的width
    private var thumbWidth = 0

    // 手指按下的位置
    private var touchDownX = 0f

    // 开锁拖动距离
    private var slideOffset = 0f

    private var textX = 0

    private var iconY = 0

    // 是起飞还是降落
    private var landing = true

    // 回到降落点图标
    private var bitmapReturnLanding = BitmapFactory.decodeResource(resources, R.mipmap.flight_icon_return_landing)

    // 回到降落点图标 -- white
    private var bitmapReturnLandingWhite = BitmapFactory.decodeResource(resources, R.mipmap.flight_icon_return_landing_white)

    // 返回起飞点图标
    private var bitmapReturnHome = BitmapFactory.decodeResource(resources, R.mipmap.flight_icon_return_home1)

    // 返回起飞点图标 -- white
    private var bitmapReturnHomeWhite = BitmapFactory.decodeResource(resources, R.mipmap.flight_icon_return_home1_white)

    // 右箭头 -- white
    private var arrowWhite = BitmapFactory.decodeResource(resources, R.mipmap.flight_icon_right_arrow_white)

    // 右箭头
    private var arrow = BitmapFactory.decodeResource(resources, R.mipmap.flight_icon_right_arrow)

    // 中心点图标
    private var centerPoint = BitmapFactory.decodeResource(resources, R.mipmap.flight_center_point)

    // 拖动按钮图标
    private var slideButton = BitmapFactory.decodeResource(resources, R.mipmap.flight_slide_button)

    private val buttonText: String = mContext.getString(R.string.Button_Swipe)

    // 渐变起点色值
    private var gradientStartColor = ResourceHelper.getColor(mContext, R.color.gradientStartColor)

    // 渐变终点色值
    private var gradientEndColor = ResourceHelper.getColor(mContext, R.color.gradientEndColor)

    // 外框画笔
    private var strokePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = ResourceHelper.dpToPx(mContext, 4f)
        color = ResourceHelper.getColor(mContext, R.color.color_5a5a5a)
    }

    // 图片的画布
    private var bitmapPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
    }

    // 渐变的画布
    private var gradientPaint = Paint().apply {
        isAntiAlias = true
    }

    // 文字的画布
    private var textPaint = Paint().apply {
        color = ResourceHelper.getColor(mContext, R.color.white)
        textSize = ResourceHelper.dpToPx(mContext, 12f)
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
        typeface = FeatureFlags.getTypeface()
    }

    /**
     * The view listens to its own touches, so onTouch sees every gesture first.
     */
    init {
        setOnTouchListener(this)
    }

    /**
     * Runs diagonally from (2·inset, 2·inset) to the opposite corner, so the colors span the whole
     * view rather than only the filled part; it is rebuilt on each draw and follows size changes.
     */
    private fun getLinearShader(): Shader {
        return LinearGradient(
            2f * inset, 2f * inset,
            width - 2f * inset, height - 2f * inset, gradientStartColor,
            gradientEndColor, Shader.TileMode.REPEAT
        )
    }

    /**
     * Nothing is drawn at offset zero. The right edge is slideOffset + thumbWidth/1.5, e.g. offset
     * 100 with a 60 px thumb ends at 140, so the fill reaches under the thumb.
     */
    fun drawSlideTrack(canvas: Canvas) {
        if (slideOffset <= 0) {
            return
        }

        gradientPaint.shader = getLinearShader()
        val rectF = RectF(
            inset * 1.5f, inset * 1.5f,
            slideOffset + thumbWidth / 1.5f,
            height - 1.5f * inset
        )

        canvas.drawRoundRect(rectF, height.toFloat(), height.toFloat(), gradientPaint)
    }

    /**
     * The thumb is drawn at x = slideOffset from the top-left thumbWidth square of its bitmap. The
     * center point is drawn afterwards at a fixed spot, centered in a square of side height at the
     * left end, so it does not follow the thumb. The end icon is right-aligned iconMargin from the
     * right edge.
     */
    fun drawSlideButton(canvas: Canvas) {
        // 画拇指
        canvas.drawBitmap(
                slideButton,
                Rect(0, 0, thumbWidth, thumbWidth),
                RectF(slideOffset, 0f, slideOffset + thumbWidth, thumbWidth.toFloat()),
                bitmapPaint
        )

        // 画中心点
        canvas.drawBitmap(
                centerPoint,
                height / 2f - centerPoint.height / 2f,
                height / 2f - centerPoint.height / 2f,
                bitmapPaint
        )

        // 画return home/land图标
        if (slideOffset + 30 >= maxSlideX) {
            canvas.drawBitmap(
                    if (landing) bitmapReturnLandingWhite else bitmapReturnHomeWhite,
                    width - iconMargin - (if (landing) bitmapReturnLandingWhite else bitmapReturnHomeWhite).width.toFloat(),
                    iconMargin.toFloat(), bitmapPaint)
        } else {
            canvas.drawBitmap(
                    if (landing) bitmapReturnLanding else bitmapReturnHome,
                    width - iconMargin - (if (landing) bitmapReturnLanding else bitmapReturnHome).width.toFloat(),
                    iconMargin.toFloat(),
                    bitmapPaint
            )
        }
    }

    fun drawHint(canvas: Canvas) {
        // 准备text
        val rect = Rect()
        textPaint.getTextBounds(buttonText, 0, buttonText.length, rect)
        val fontMetrics: Paint.FontMetrics = textPaint.fontMetrics
        // Half the font height minus its descent; adding it to the vertical middle gives a
        // baseline that centers the text vertically.
        val distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
        val baseLine = (height shr 1) + distance
        textX = width / 2 + iconMargin + 2
        iconY = (height - arrowWhite.height) / 2

        // 画箭头
        if (slideOffset + 30 >= maxSlideX) {
            textPaint.color = ResourceHelper.getColor(mContext, R.color.white)
            canvas.drawBitmap(arrowWhite, textX.toFloat(), iconY.toFloat(), bitmapPaint)
        } else {
            textPaint.color = ResourceHelper.getColor(mContext, R.color.white_50)
            canvas.drawBitmap(arrow, textX.toFloat(), iconY.toFloat(), bitmapPaint)
        }

        // 画提示文字
        canvas.drawText(buttonText, ((width shr 1) + iconMargin - rect.centerX()).toFloat(), baseLine, textPaint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 画外框
        val rectF = RectF(
            inset.toFloat(),
            inset.toFloat(),
            width - 1f * inset,
            height - 1f * inset
        )
        canvas.drawRoundRect(rectF, height / 2f, height / 2f, strokePaint)

        // 画已解锁区域
        drawSlideTrack(canvas)

        // 画拖动button
        drawSlideButton(canvas)

        // 画提示
        drawHint(canvas)
    }

    /**
     * maxSlideX is width minus thumb width, e.g. 300 − 60 = 240; an offset beyond a smaller new
     * maximum is pulled back so the thumb stays inside.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        width = getWidth()
        height = getHeight()

        iconMargin = ResourceHelper.dpToPxInt(mContext, 12)

        inset = ResourceHelper.dpToPxInt(mContext, 4)

        thumbWidth = slideButton.width

        maxSlideX = width - thumbWidth

        if (slideOffset >= maxSlideX) {
            slideOffset = maxSlideX.toFloat()
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x

                // 设置有效解锁区域, 防止中间区域滑动
                if (touchDownX > thumbWidth + ResourceHelper.dpToPxInt(mContext, 8)) {
                    return false
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val currentX: Float = event.x
                // The offset is the distance moved since the press, clamped to [0, width −
                // thumbWidth]: with width 300 and a 60 px thumb, a 250 px drag gives 240 and a
                // leftward drag gives 0.
                val xDifference = currentX - touchDownX
                if (xDifference > 0 && xDifference < width - thumbWidth) {
                    slideOffset = xDifference
                } else if (xDifference >= width - thumbWidth) {
                    slideOffset = (width - thumbWidth).toFloat()
                } else {
                    slideOffset = 0f
                }
                postInvalidate()
            }
            MotionEvent.ACTION_UP -> {
                // A release counts as complete within 30 px of the end, e.g. offset 210 or more
                // when maxSlideX is 240.
                if (slideOffset + 30 >= maxSlideX) {
                    onUpChanged?.invoke()
                }

                // 松手后拇指回到起点
                while (slideOffset > 0) {
                    postInvalidate()
                    slideOffset--
                }
            }
        }
        return true
    }

    /**
     * true selects the landing icons, false the home icons.
     */
    fun setLand(isTakeoff: Boolean) {
        landing = isTakeoff
        postInvalidate()
    }

    // 手指up事件的监听
    var onUpChanged: (() -> Unit)? = null
}
