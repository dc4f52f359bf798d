/*
 * Draws a circular progress ring inside a square view. The ring is a grey track bgWidth wide, with
 * thin black outlines along its outer and inner edges. A white arc fills the track clockwise from
 * the top in proportion to current, which is read as a percentage. Setting current redraws the
 * view, and onMeasure makes the view a square sized to the smaller of the two offered sides.
 */
package com.drasano.gallery.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class CircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var mCurrent: Int = 0
    private var paint: Paint? = null
    private var startAngle: Float = 0f
    private var mProgressColor: Int = Color.RED

    /**
     * Outline thickness in pixels, converted once at construction with dp2px.
     */
    private val circleWidth = dp2px(context,1f).toFloat()
    /**
     * Track thickness in pixels. The white arc uses this width minus both outlines.
     */
    private val bgWidth = dp2px(context,4f).toFloat()

    init {
        init(context, attrs)
    }

    /**
     * The setter stores the value and calls invalidate, so each assignment schedules onDraw.
     */
    var current: Int
        get() = mCurrent
        set(value) {
            mCurrent = value
            invalidate()
        }

    private fun init(context: Context, attrs: AttributeSet?) {
        paint = Paint()
        paint!!.setAntiAlias(true)
        paint!!.setStyle(Paint.Style.STROKE)
        paint!!.setColor(Color.parseColor("#eaecf0"))
        paint!!.setStrokeCap(Paint.Cap.ROUND)
        // -90 degrees is the top of the oval, so the progress arc starts at 12 o'clock.
        startAngle = -90f
    }

    override fun onDraw(canvas: Canvas) {
        paint!!.color = Color.parseColor("#5D5D5D")
        paint!!.strokeWidth = bgWidth
        // Each edge is inset by half the stroke plus the outline width, so the track and its outer
        // outline both stay inside the view bounds.
        val rf: RectF = RectF(bgWidth/2+circleWidth,bgWidth/2+circleWidth,width- bgWidth /2-circleWidth,height- bgWidth /2-circleWidth)
        canvas.drawArc(rf, 0f, 360f,false, paint!!)
        // 绘制边框
        paint?.color = Color.BLACK
        paint!!.strokeWidth = circleWidth
        // This oval lies on the track's outer edge; rfBg2 lies on its inner edge.
        val rfBg1 = RectF(rf.left- bgWidth /2,rf.top- bgWidth /2,rf.right+ bgWidth /2,rf.bottom+ bgWidth /2)
        canvas.drawArc(rfBg1, 0f, 360f,false, paint!!)
        // 绘制边框
        val rfBg2 = RectF(rf.left+ bgWidth /2,rf.top + bgWidth /2,rf.right - bgWidth /2,rf.bottom - bgWidth /2)
        canvas.drawArc(rfBg2, 0f, 360f,false, paint!!)

        // Integer math runs before the conversion to float: 25 gives 25*360/100 = 90 degrees, and
        // 33 gives 118, not 118.8.
        val sweepAngle = (mCurrent * 360 / 100).toFloat()
        paint!!.color = Color.WHITE
        // The stroke is narrowed by two outline widths, so the white arc fits between the black
        // outlines.
        paint!!.strokeWidth = bgWidth - circleWidth*2
        canvas.drawArc(rf, startAngle, sweepAngle,false, paint!!)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // Picks the smaller size and ignores the spec mode.
        var size = if (widthSize < heightSize) {
            widthSize
        } else {
            heightSize
        }
        setMeasuredDimension(size, size)
    }

    companion object {
        fun dp2px(context:Context,dpValue : Float) : Int{
            val scale = context.resources.displayMetrics.density
            // Adding 0.5 before truncation rounds to the nearest pixel: 1dp at density 2.75 gives
            // 3.25, which becomes 3.
            return (dpValue * scale + 0.5f).toInt()
        }
    }
}
