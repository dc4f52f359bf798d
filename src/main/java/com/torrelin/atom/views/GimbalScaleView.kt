/*
 * Draws a gimbal pitch gauge: a background bitmap in a 43 dp strip on the left, and an arc of
 * ticks centred on the middle of the right edge that turns with the pitch. Both setControlPitch
 * and setRange set startAngle to 90 - pitch, so scale value v sits at angle 180 + v - pitch and
 * the current pitch lands at 180 degrees, beside the triangle pointer. Ticks are drawn only within
 * 25 degrees of that pointer. The 0, -90 and max labels either follow their ticks or are pinned at
 * the edge of that window.
 */
package com.torrelin.atom.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.torrelin.resource.R
import unnamed.ResourceHelper
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * 展示标尺
 **/
class GimbalScaleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(
    context,
    attrs,
    defStyleAttr
) {

    private var controlPitch: Int = 0

    /**
     * Redraws only when the pitch changes, and shifts startAngle by the same amount so the scale
     * turns with the gimbal.
     */
    fun setControlPitch(pitch: Int) {
        if (controlPitch != pitch) {
            controlPitch = pitch
            startAngle = 90f - pitch
            invalidate()
        }
    }
    private var startAngle = 0f
    /**
     * Degrees covered by the scale. It stays 0 until setRange is called, so before that every tick
     * is drawn at startAngle.
     */
    private var scaleRange = 0f
    private lateinit var boundsRect: RectF


    private val bitmapPaint = Paint()
    private val minorTickPaint = Paint()
    private val majorTickPaint = Paint()

    private val labelPaint = Paint()
    private val dimLabelPaint = Paint()

    private val valuePaint = Paint()
    private val minorTickInset = ResourceHelper.dp2px(context, 4f)
    private val majorTickInset = ResourceHelper.dp2px(context, 10f)
    private val valueTextSize = ResourceHelper.dp2px(context, 12f)

    private var maxScale = 20

    private var circleBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.gimbal_circle_bg)

    private var triangleBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_gimbal_triangle)

    init {
        bitmapPaint.isAntiAlias = true
        valuePaint.isAntiAlias = true
        valuePaint.textSize = valueTextSize
        valuePaint.typeface = Typeface.DEFAULT_BOLD
        valuePaint.color = Color.parseColor("#2AFF7B")
        minorTickPaint.isAntiAlias = true
        minorTickPaint.color = Color.parseColor("#AAC8C8C8")
        minorTickPaint.strokeWidth = ResourceHelper.dp2px(context, .5f)
        majorTickPaint.isAntiAlias = true
        majorTickPaint.color = Color.parseColor("#C8C8C8")
        majorTickPaint.strokeWidth = ResourceHelper.dp2px(context, 1f)
        labelPaint.isAntiAlias = true
        labelPaint.textSize = ResourceHelper.dp2px(context, 9f)
        labelPaint.color = Color.parseColor("#C8C8C8")
        dimLabelPaint.isAntiAlias = true
        dimLabelPaint.textSize = ResourceHelper.dp2px(context, 9f)
        dimLabelPaint.color = ContextCompat.getColor(context,R.color.white_40)
    }

    /**
     * Starts at 22 for the default maxScale of 20; setRange replaces it with scaleRange / 5.
     */
    private var tickCount =  (maxScale + 90) / 5

    /**
     * 是否高亮
     **/
    private fun isHighlighted(angle: Float) = angle >= 155 && angle <= 205

    private fun drawScale(canvas: Canvas) {

        // With setRange(20), the scale spans 110 degrees in 22 steps, so major ticks are 5 degrees
        // apart and minor ticks 1 degree apart.
        val tickAwayStep = scaleRange / tickCount / 1f
        // Ticks lie on a circle centred at (width, height/2) with radius width - 7 dp, so only the
        // left half of that circle falls inside the view.
        val endRadii = width - ResourceHelper.dp2px(context, 7f)
        val cx = width.toFloat()
        val cy = height / 2f
        // With a 5 degree step, tick i stands for value -90 + 5i at angle 180 + value - pitch.
        // With pitch -30, the 0 tick is at 210 degrees, outside the 155 to 205 window, so it is
        // not drawn.
        for (tickIndex in 0..tickCount) {
            val tickAngle = startAngle + tickAwayStep * tickIndex
            /**主刻度**/
            var startX = cx + (endRadii * cos(Math.toRadians(tickAngle.toDouble())) * 1).toFloat()
            var startY = cy + (endRadii * sin(Math.toRadians(tickAngle.toDouble())) * 1).toFloat()
            var endX =
                cx + ((endRadii - majorTickInset) * cos(Math.toRadians(tickAngle.toDouble())) * 1).toFloat()
            var endY =
                cy + ((endRadii - majorTickInset) * sin(Math.toRadians(tickAngle.toDouble())) * 1).toFloat()
            if (isHighlighted(tickAngle))
                canvas.drawLine(startX, startY, endX, endY, majorTickPaint)
            /**子刻度**/
            if (tickIndex < tickCount) for (subTickIndex in 1..4) {
                val subTickAngle =
                    tickAngle + subTickIndex * tickAwayStep / 5
                startX =
                    cx + (endRadii * cos(Math.toRadians(subTickAngle.toDouble())) * 1).toFloat()
                startY =
                    cy + (endRadii * sin(Math.toRadians(subTickAngle.toDouble())) * 1).toFloat()
                endX =
                    cx + ((endRadii - minorTickInset) * cos(Math.toRadians(subTickAngle.toDouble())) * 1).toFloat()
                endY =
                    cy + ((endRadii - minorTickInset) * sin(Math.toRadians(subTickAngle.toDouble())) * 1).toFloat()
                if (isHighlighted(subTickAngle))
                    canvas.drawLine(startX, startY, endX, endY, minorTickPaint)
            }
        }
        canvas.drawBitmap(
            triangleBitmap,
            0f,
            (height - triangleBitmap.height) / 2f,
            bitmapPaint
        )

        canvas.drawText("${controlPitch}°", ResourceHelper.dp2px(context, 20f), height / 2f + ResourceHelper.dp2px(context, 4), valuePaint)

        // Each label rotates the canvas about the arc centre inside its own save, and
        // restoreToCount with that save count keeps the rotation out of the next label.
        canvas.save().run {
            try {
                // Rotating by -pitch moves text from the pointer to angle 180 - pitch, where value
                // 0 lies. The label is hidden within 4 degrees of zero, where it would overlap the
                // pitch text drawn at the same x.
                if (abs(controlPitch) > 4) {
                    canvas.rotate(-controlPitch.toFloat(), canvas.width.toFloat(), canvas.height / 2f)
                    canvas.drawText("0°", ResourceHelper.dp2px(context, 20f), canvas.height / 2f + ResourceHelper.dp2px(context, 4), labelPaint)
                }
            } finally {
                canvas.restoreToCount(this)
            }
        }
        canvas.save().run {
            try {
                // The -90 label is hidden within 5 degrees of the pointer. It follows its tick,
                // with 2 degrees of extra offset, while 5 to 25 degrees away, and beyond that it
                // is pinned at -27 degrees and dimmed. For example, pitch -70 rotates it by -90 +
                // 70 - 2 = -22 degrees.
                if (controlPitch >= -85) {
                    if (controlPitch < -65) {
                        canvas.rotate(
                            -90f - controlPitch - 2,
                            canvas.width.toFloat(),
                            canvas.height / 2f
                        )
                        canvas.drawText("-90°", ResourceHelper.dp2px(context, 5f), canvas.height / 2f + ResourceHelper.dp2px(context, 4), labelPaint)

                    } else {
                        canvas.rotate(-(15f + 12), canvas.width.toFloat(), canvas.height / 2f)
                        canvas.drawText("-90°", ResourceHelper.dp2px(context, 1f), canvas.height / 2f + ResourceHelper.dp2px(context, 4), dimLabelPaint)
                    }

                }
            } finally {
                canvas.restoreToCount(this)
            }
        }
        canvas.save().run {
            try {
                // The max label mirrors the -90 label: hidden when max - pitch is under 5, turned
                // by max - pitch + 2 degrees up to 25, and otherwise pinned at +27 degrees and
                // dimmed. With max 20 and pitch 0, it turns 22 degrees; pitch -10 gives 30, so it
                // is pinned.
                if (maxScale - controlPitch >= 5) {
                    if (maxScale - controlPitch > 25) {
                        canvas.rotate(15f + 12, canvas.width.toFloat(), canvas.height / 2f)
                        canvas.drawText("$maxScale°", ResourceHelper.dp2px(context, 2f), canvas.height / 2f + ResourceHelper.dp2px(context, 4), dimLabelPaint)
                    } else {
                        canvas.rotate(
                            (maxScale - controlPitch + 2).toFloat(),
                            canvas.width.toFloat(),
                            canvas.height / 2f
                        )
                        canvas.drawText("$maxScale°", ResourceHelper.dp2px(context, 5f), canvas.height / 2f + ResourceHelper.dp2px(context, 3), labelPaint)
                    }
                }
            } finally {
                canvas.restoreToCount(this)
            }
        }

    }

    /**
     * 绘制显示器
     **/
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawBitmap(circleBitmap, null, boundsRect, bitmapPaint)
        drawScale(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // boundsRect is built only on the first layout, so later height changes keep the first
        // rect.
        if (!::boundsRect.isInitialized)
            boundsRect = RectF(0.0f, 0.0f, ResourceHelper.dp2px(context, 43f), height.toFloat())

    }
    /**
     * Sets the scale to run from -90 up to maxScale; setRange(20) gives scaleRange 110 and
     * tickCount 22. postInvalidate lets callers off the UI thread trigger the redraw.
     */
    fun setRange(maxScale: Int) {
        this.maxScale = maxScale
        this.scaleRange = (90 + maxScale).toFloat()
        startAngle = 90f - controlPitch
        tickCount = (scaleRange / 5).toInt()
        postInvalidate()
    }
}
