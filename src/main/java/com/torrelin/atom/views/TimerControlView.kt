/*
 * Implements a rotary time picker: the user drags around a dial to pick one of 13 second values,
 * 2–10 and then 15–30 in steps of 5. Touch moves become angles that accumulate in scrollOffset,
 * clamped to the dial's range, and the current value is the index nearest to that offset.
 * Releasing with speed starts SpinThread, which keeps turning the dial with a decaying step and
 * then snaps to a step. Both the touch path and the spin thread report (time, state) through a
 * main-looper Handler, which also carries the redraws requested by the thread.
 */
package com.torrelin.atom.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.torrelin.resource.R
import unnamed.BiInvoker
import unnamed.VibrationHelper
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs
import kotlin.math.atan

// 定时选择模块
class TimerControlView : View {
    private val bitmapPaint: Paint
    private val tickPaint: Paint
    private val labelPaint: Paint
    private val timePaint: Paint
    private val tickLength: Float
    private val labelOffset: Float
    private val labelSize: Float
    private val timeTextSize: Float

    /**
     * Receives the rounded time and a state code, and it is always called on the main thread
     * through the handler.
     */
    var onTimeChangedListener: BiInvoker? = null

    /**
     * Starts at 2, which is timeValues[0], matching a scrollOffset of 0.
     */
    private var currentTime = 2f
    /**
     * Rotation in degrees, kept between -(size-1)*stepAngle and 0. With 13 values that is
     * -12*12.7678 = -153.21 up to 0, and index i sits at -i*stepAngle.
     */
    private var scrollOffset = 0f
    /**
     * Degrees between adjacent values, used both for the hit maths and for the canvas rotation
     * between drawn ticks.
     */
    private var stepAngle = 12.7678f

    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var touchAngleOffset = 0f
    /**
     * Angle change from the last ACTION_MOVE. It is reset on ACTION_DOWN and then used as the
     * starting per-frame step of a fling.
     */
    private var angleDelta = 0f
    /**
     * snapOffset, canSnap and previousAngle together make the haptic tick fire once per crossed
     * step and not again until the dial moves half a step away from it.
     */
    private var snapOffset = 0f
    private var canSnap = true
    private var previousAngle = 0f
    private val timeValues = ArrayList<Int>()

    // 自动旋转是否进行中
    @Volatile
    private var isSpinning = false
    /**
     * The running fling, if any, so a new touch can stop and join it before it changes
     * scrollOffset.
     */
    private var activeSpin: SpinThread? = null

    /**
     * Bound to the main looper, so messages from SpinThread run on the UI thread: what 0 redraws,
     * and what 1 calls the listener with arg1 and arg2.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> invalidate()
                1 -> onTimeChangedListener?.invoke(msg.arg1, msg.arg2)
            }
        }
    }

    private var circleBackground: Bitmap
    private var pointerBitmap: Bitmap
    /**
     * Computed once on the first draw from the height at that time, and not recomputed if the
     * height changes later.
     */
    private var bounds: RectF? = null

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Returns a float, so the +0.5f is not truncated: 10dp at density 2 gives 20.5px.
     */
    private fun dpToPx(context: Context, dpValue: Float): Float {
        val scale = context.resources.displayMetrics.density
        return dpValue * scale + 0.5f
    }

    /**
     * Rounds with BigDecimal HALF_UP to the given number of decimals, so 1.5 becomes 2 and 2.5
     * becomes 3.
     */
    private fun roundValue(value: Double, scale: Int): Float {
        var bigDecimal = BigDecimal(value)
        bigDecimal = bigDecimal.setScale(scale, RoundingMode.HALF_UP)
        return bigDecimal.toFloat()
    }

    // 滑动事件处理
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While the view is hidden, every action except ACTION_UP is refused, so a gesture that
        // began before hiding can still finish.
        if ((visibility == View.GONE || visibility == View.INVISIBLE) && event.action != MotionEvent.ACTION_UP) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Clearing isSpinning ends the thread's loop, and join blocks the UI thread until
                // it exits. A thread stopped this way sends no stop message, so only the start
                // message below is reported.
                activeSpin?.let {
                    isSpinning = false
                    it.join()
                }
                activeSpin = null
                lastTouchX = event.x
                lastTouchY = event.y
                angleDelta = 0f
                touchAngleOffset = getAngleToPoint(event.x, event.y) - 255f

                val message = Message()
                message.what = 1
                message.arg1 = getTime()
                message.arg2 = 0
                handler.sendMessage(message)
            }

            MotionEvent.ACTION_MOVE -> {
                // Both angles come from getAngleToPoint, in degrees from 0 to 360 measured
                // clockwise on screen.
                angleDelta = getAngleToPoint(event.x, event.y) - getAngleToPoint(
                    lastTouchX, lastTouchY
                )

                lastTouchX = event.x
                lastTouchY = event.y

                // Crossing the 0/360 seam gives a jump of nearly a full turn. For example, 359° to
                // 1° gives -358, and adding 360 yields the real +2.
                if (angleDelta < -300f) {
                    angleDelta += 360f
                } else if (angleDelta > 300f) {
                    angleDelta -= 360f
                }
                scrollOffset += angleDelta
                // Clamping after adding keeps the offset in range, so updateTimeFromOffset never
                // indexes past timeValues.
                val maxOffset = (timeValues.size - 1) * stepAngle
                if (scrollOffset > 0f) {
                    scrollOffset = 0.0f
                } else if (scrollOffset < -maxOffset) {
                    scrollOffset = -maxOffset
                }

                updateTimeFromOffset()

                if (canSnap) {
                    for (i in timeValues.indices) {
                        val snapAngle = i.toFloat() * stepAngle
                        val currentAngleAbs = -scrollOffset

                        // A step counts as crossed when its angle lies between the previous and
                        // current positions, in either direction. The loop stops at the first
                        // match, so at most one vibration fires per move event.
                        if (previousAngle < snapAngle && currentAngleAbs >= snapAngle || previousAngle > snapAngle && currentAngleAbs <= snapAngle) {
                            snapOffset = snapAngle
                            canSnap = false

                            //震动
                            VibrationHelper.vibrate(context, 50L)
                            break
                        }
                    }
                }

                // The haptic is re-armed only after moving more than half a step (6.38°) from the
                // step that fired.
                if (!canSnap && abs(-scrollOffset - snapOffset) > stepAngle / 2) {
                    canSnap = true
                }

                previousAngle = -scrollOffset
                val message = Message()
                message.what = 1
                //当前时间
                message.arg1 = getTime()
                //旋转状态，0为开始，1为停止，2为旋转
                message.arg2 = 2
                handler.sendMessage(message)

                invalidate()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Snapping first means the redraw and any following fling start from an exact
                // step.
                snapToNearestStep()
                touchAngleOffset = getAngleToPoint(event.x, event.y) - 255f
                invalidate()

                // Only the last move's delta decides a fling, so a tap with no move (delta reset
                // to 0) or a slow final move just reports a stop.
                if (abs(angleDelta) > 1f) {
                    val spinThread = SpinThread()
                    activeSpin = spinThread
                    spinThread.start()
                } else {
                    val message = Message()
                    message.what = 1
                    //当前时间
                    message.arg1 = getTime()
                    //旋转状态，0为开始，1为停止，2为旋转
                    message.arg2 = 1
                    handler.sendMessage(message)
                }
            }
        }

        return true
    }

    // 预设值
    private val decayFactors = doubleArrayOf(
        1.0, 0.9998, 0.999, 0.9978, 0.9961, 0.9938, 0.9911, 0.988, 0.9843, 0.9801,
        0.9755, 0.9704, 0.9649, 0.9589, 0.9524, 0.9455, 0.9382, 0.9304, 0.9222, 0.9135,
        0.9045, 0.8951, 0.8853, 0.8751, 0.8645, 0.8536, 0.8423, 0.8307, 0.8187, 0.8065,
        0.7939, 0.781, 0.7679, 0.7545, 0.7409, 0.727, 0.7129, 0.6986, 0.6841, 0.6694,
        0.6545, 0.6395, 0.6243, 0.6091, 0.5937, 0.5782, 0.5627, 0.5471, 0.5314, 0.5157,
        0.5, 0.4843, 0.4686, 0.4529, 0.4373, 0.4218, 0.4063, 0.3909, 0.3757, 0.3605,
        0.3455, 0.3306, 0.3159, 0.3014, 0.2871, 0.2730, 0.2591, 0.2455, 0.2321, 0.2190,
        0.2061, 0.1935, 0.1813, 0.1693, 0.1577, 0.1464, 0.1355, 0.1249, 0.1147, 0.1049,
        0.0955, 0.0865, 0.0778, 0.0696, 0.0618, 0.0545, 0.0476, 0.0411, 0.0351, 0.0296,
        0.0245, 0.0199, 0.0157, 0.0120, 0.0089, 0.0062, 0.0039, 0.0022, 0.0010, 0.0002,
    )

    // 自动旋转线程
    inner class SpinThread : Thread() {
        // Setting the flag in the constructor, on the UI thread, makes it true before start, so a
        // touch that arrives first can still clear it.
        init {
            isSpinning = true
        }

        // Runs on the spin thread: it snaps the offset there and posts the redraw and the stop
        // report to the handler.
        private fun finish() {
            isSpinning = false
            snapToNearestStep()
            handler.sendEmptyMessage(0)
            val message = Message()
            message.what = 1
            //当前时间
            message.arg1 = getTime()
            //旋转状态，0为开始，1为停止，2为旋转
            message.arg2 = 1
            handler.sendMessage(message)
        }

        // Each frame adds angleDelta times the decay factor to scrollOffset, posts a value report
        // and a redraw, then sleeps 10ms, for at most 100 frames, about one second. scrollOffset
        // and currentTime are written here while onDraw reads them on the main thread, and only
        // isSpinning is volatile.
        override fun run() {
            super.run()
            var i = 0
            while (isSpinning) {
                val angleDelta = (angleDelta * decayFactors[i]).toFloat()
                scrollOffset += angleDelta
                val maxOffset = (timeValues.size - 1) * stepAngle
                // Reaching either end of the range ends the fling at once, with the offset pinned
                // to that end.
                if (scrollOffset > 0f) {
                    scrollOffset = 0.0f
                    finish()
                    break
                } else if (scrollOffset < -maxOffset) {
                    scrollOffset = -maxOffset
                    finish()
                    break
                }
                updateTimeFromOffset()

                val message = Message()
                message.what = 1
                //当前时间
                message.arg1 = getTime()
                //旋转状态，0为开始，1为停止，2为旋转
                message.arg2 = 2
                handler.sendMessage(message)
                i++
                val currentThread = currentThread()
                currentThread.getName()
                // When a touch cleared the flag during this frame, the thread skips the sleep and
                // the loop condition then exits without calling finish.
                if (isSpinning) {
                    handler.sendEmptyMessage(0)
                    SystemClock.sleep(10L)
                }
                if (i >= 100) {
                    finish()
                    break
                }
            }
        }
    }

    //获取当前时间
    private fun getTime(): Int {
        // Rounds half up, so a currentTime of 4.0 reports 4.
        return roundValue(currentTime.toDouble(), 0).toInt()
    }

    /**
     * Measures the angle from the point (width+3dp, width+3dp) to the touch, in degrees within [0,
     * 360). Because screen y grows downward, 90° means straight below that point.
     */
    private fun getAngleToPoint(targetX: Float, targetY: Float): Float {
        val centerX = width + dpToPx(context, 3f)
        val centerY = width + dpToPx(context, 3f)

        val deltaX = targetX - centerX
        val deltaY = targetY - centerY

        var angle: Double

        // Avoids dividing by zero: a touch directly above or below gives -90° or 90°. The -90 case
        // is never wrapped into [0, 360).
        if (deltaX == 0f) {
            angle = if (deltaY > 0) Math.PI / 2 else -Math.PI / 2
        } else {
            val ratio = abs((deltaY / deltaX).toDouble())

            // The quadrant is picked from the signs. For example, deltaX 1 and deltaY -1 gives 360
            // - 45 = 315°.
            if (deltaX > 0) {
                if (deltaY >= 0) {
                    angle = atan(ratio)
                } else {
                    angle = 2 * Math.PI + -atan(ratio)
                }
            } else {
                if (deltaY >= 0) {
                    angle = Math.PI + -atan(ratio)
                } else {
                    angle = Math.PI + atan(ratio)
                }
            }
        }

        return (angle * 180 / Math.PI).toFloat()
    }

    // 拨动到最近的档位
    private fun snapToNearestStep() {
        // Rounds the offset to a whole step and sets both currentTime and scrollOffset from that
        // index. For example, an offset of -20 gives 1 full step with 7.23 remaining, which is
        // more than half a step, so the index becomes 2, the time 4, and the offset -25.54.
        val cleanStepAngle = stepAngle
        val absScrollOffset = -scrollOffset

        val integerStepCount = (absScrollOffset / cleanStepAngle).toInt()
        val offsetRemainder = absScrollOffset - integerStepCount.toFloat() * cleanStepAngle

        // An exact half step rounds down here, while updateTimeFromOffset rounds it up.
        if (offsetRemainder * 2.0f > cleanStepAngle) {
            val stepsToSnap = integerStepCount + 1
            currentTime = timeValues[stepsToSnap].toFloat()
            scrollOffset = -stepsToSnap.toFloat() * stepAngle
        } else {
            currentTime = timeValues[integerStepCount].toFloat()
            scrollOffset = -integerStepCount.toFloat() * stepAngle
        }
    }


    fun setTime(t: Int) {
        // Out-of-range values are ignored. The listener is not called.
        if (t < timeValues[0] || t > timeValues[timeValues.size - 1]) return

        currentTime = t.toFloat()
        var currentOffstep = 0
        // A value inside the range but not in the list, such as 12, sets currentTime while
        // scrollOffset keeps its old value.
        for (timeValue in timeValues) {
            if (timeValue == t) {
                scrollOffset = -currentOffstep * stepAngle
                break
            }
            currentOffstep++
        }

        invalidate()
    }

    private fun updateTimeFromOffset() {
        // For example, an offset of -20 gives 20/12.7678 = 1.57, which rounds to 2 and selects 4.
        val selectedIndex =
            roundValue((-1 * scrollOffset).toDouble() / stepAngle, 0).toInt()
        currentTime = timeValues[selectedIndex].toFloat()
    }

    /**
     * The two ranges are added in this order, so indices 0–8 hold 2–10 and indices 9–12 hold 15,
     * 20, 25 and 30.
     */
    private val tenTimes = (2..10)

    private val fifteenFiveTimes = (15..30 step 5)

    private fun getDelay(offset: Int): Float {
        // Returns a label text size: the label's angular distance from the pointer, capped at 12,
        // turned into dp. The label at the pointer therefore draws at about 0.5px, and any label
        // 12° or more away draws at full 12dp.
        val abs = abs(scrollOffset + stepAngle * offset)
        return dpToPx(context, if (abs <= 12f) abs else 12f)
    }

    private fun getAlpha(offset: Int): Int {
        // Fades by 3.4 per degree of distance from the pointer and reaches 0 at 75°. At 12.77° per
        // step, labels 6 or more steps away are invisible.
        val alpha = 255 - (abs(scrollOffset + stepAngle * offset) * 3.4).toInt()
        return if (alpha < 0) 0 else alpha
    }

    /**
     * This block runs after the property initializers above it, so tenTimes and fifteenFiveTimes
     * already exist when timeValues is filled here.
     */
    init {
        tickLength = dpToPx(context, 8f)
        labelOffset = dpToPx(context, 10f)
        labelSize = dpToPx(context, 12f)
        timeTextSize = dpToPx(context, 18f)

        this.circleBackground = BitmapFactory.decodeResource(
            getResources(),
            R.mipmap.zoom_circle_bg
        )
        this.pointerBitmap = BitmapFactory.decodeResource(
            getResources(),
            R.mipmap.zoom_pointer
        )

        this.bitmapPaint = Paint()
        this.bitmapPaint.isAntiAlias = true

        this.timePaint = Paint()
        this.timePaint.isAntiAlias = true
        this.timePaint.textSize = timeTextSize
        this.timePaint.color = Color.parseColor("#21D525")

        this.tickPaint = Paint()
        this.tickPaint.isAntiAlias = true
        this.tickPaint.color = Color.WHITE
        this.tickPaint.strokeWidth = dpToPx(context, 1f)

        this.labelPaint = Paint()
        this.labelPaint.isAntiAlias = true
        this.labelPaint.textSize = labelSize
        this.labelPaint.color = Color.WHITE
        for (i in tenTimes) {
            timeValues.add(i)
        }
        for (i in fifteenFiveTimes) {
            timeValues.add(i)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (bounds == null) {
            bounds = RectF(0f, 0f, (1.0f * height) * 113 / 221, 1.0f * height)
        }
        canvas.drawBitmap(
            this.circleBackground, null, bounds!!, this.bitmapPaint
        )

        canvas.save()
        val startX = dpToPx(context, 5f)
        val centerY = height / 2f

        tickPaint.textSize = dpToPx(context, 12f)

        // Rotating about (h/2, h/2) and then turning by stepAngle after each tick puts tick i at
        // scrollOffset + i*stepAngle. The selected tick therefore lands at 0°, on the horizontal
        // line left of the pivot where the pointer is drawn.
        canvas.rotate(scrollOffset, this.height / 2f, this.height / 2f)

        var index = 0
        for (timeValue in timeValues) {
            var alpha = getAlpha(index)

            this.tickPaint.alpha = alpha
            this.labelPaint.alpha = alpha
            canvas.drawLine(
                startX, centerY, startX + this.tickLength, centerY, this.tickPaint
            )
            // Each label's size is set before drawing, and the y is shifted by half the size so
            // the text sits roughly centred on the tick line.
            labelPaint.textSize = getDelay(index)
            canvas.drawText(
                "${timeValue}s",
                startX + labelOffset + dpToPx(context, 8f),
                centerY + labelPaint.textSize / 2,
                labelPaint
            )

            canvas.rotate(
                this.stepAngle, (this.height / 2F), (this.height / 2F)
            )

            index++
        }

        canvas.restore()

        // Drawn after restore, so the selected value stays still to the right of the pointer while
        // the ticks rotate.
        canvas.drawText(
            "${getTime()}s",
            pointerBitmap.width.toFloat() + dpToPx(context,9f),
            (this.height / 2F) + timePaint.textSize / 2,
            timePaint
        )


        canvas.drawBitmap(
            this.pointerBitmap,
            dpToPx(context, 3f),
            (this.height - pointerBitmap.height) / 2F,
            this.bitmapPaint
        )
    }
}
