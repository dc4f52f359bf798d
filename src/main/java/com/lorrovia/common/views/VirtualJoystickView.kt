/*
 * Draws a circular on-screen joystick: a translucent base disc with an outline, a faint centre
 * disc, four short tick marks rotated 45°, four direction icons near the edges, and a white knob
 * that follows the finger. onSizeChanged derives every size from the view's width and height.
 * onTouchEvent moves the knob and sets the touched flag, then invalidates. onDraw only reads that
 * shared state, so geometry must be computed before the first touch or draw is meaningful. The
 * knob's offset is clamped to radius minus innerRadius, normalised to [-1, 1] with up as positive
 * y, and turned into an angle in degrees and a power.
 */
package com.lorrovia.common.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.torrelin.resource.R
import unnamed.Direction
import unnamed.JoystickMove
import unnamed.JoystickMoveListener
import unnamed.ResourceHelper
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.min
import kotlin.math.sqrt

class VirtualJoystickView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private var centerX = 0f
    private var centerY = 0f
    private var radius = 0f          // 底盘半径
    private var innerRadius = 0f     // 中央呼吸区半径（静区）
    /**
     * X coordinate of the base circle's left edge (centerX - radius), used by drawCross as the
     * start offset for the left and top ticks.
     */
    private var leftBound = 0f
    private var crossGap = 0f        // 十字垂直方向距离
    private var touched = false      // 是否触摸中
    private var direction: Direction = Direction.LEFT

    // 画笔
    private val basePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#4DFFFFFF")
        style = Paint.Style.FILL
    }

    private val ringPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#80FFFFFF")
        style = Paint.Style.STROKE
        strokeWidth = 3f
    }

    private val knobPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
        setShadowLayer(ResourceHelper.dpToPx(context, 5f), 0f, 0f, Color.parseColor("#80000000"))
    }

    private val centerPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#4DFFFFFF")
        style = Paint.Style.FILL
    }

    // Cross paint
    private val crossPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#80FFFFFF") // ~50% 白色
        style = Paint.Style.STROKE
        strokeWidth = ResourceHelper.dpToPx(context, 2f)
        strokeCap = Paint.Cap.ROUND
    }

    // 方向图标
    private var upIcon: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_stick_up)
    /**
     * The bitmaps are decoded once per view instance. onDraw positions all four icons using
     * upIcon's width and height, so they are expected to share one size.
     */
    private var downIcon: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_stick_down)
    private var leftIcon: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_stick_turn_left)
    private var rightIcon: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_stick_turn_right)

    /**
     * 绘制绕中心旋转 45° 的四段刻度线，绘制后用 restoreToCount 还原画布状态。
     */
    private fun drawCross(canvas: Canvas) {
        val gap = crossGap

        // Worked example for a 200x200 view: radius 90, innerRadius 27, leftBound 10, gap 21 give
        // dx 31, sx 52, dy 148, sy 169. The left and top ticks then span 48..69 px from the
        // centre, and the right and bottom ticks span the same 48..69 px, so the four ticks match
        // when the view is square.
        val dx = (radius - innerRadius) / 3 + leftBound
        val sx = dx + gap
        val dy = centerY + innerRadius + gap
        val sy = dy + gap
        // The save count is captured so that restoreToCount in finally undoes the rotation even if
        // a draw call throws, leaving later draws in onDraw unrotated.
        val sav = canvas.save()
        try {
            // Rotating the canvas about the centre turns the four axis-aligned ticks into
            // diagonals, so they fall between the direction icons.
            canvas.rotate(45f, centerX, centerY)
            canvas.drawLine(dx, centerY, sx, centerY, crossPaint)
            canvas.drawLine(centerX, dy, centerX, sy, crossPaint)
            // This reuses the bottom tick's vertical offsets (dy, sy) and moves them onto the x
            // axis, giving the right-hand tick. The line below does the same with the left offsets
            // to give the top tick.
            canvas.drawLine(dy - centerY + centerX, centerY, sy - centerY + centerX, centerY, crossPaint)
            canvas.drawLine(centerX, dx - centerX + centerY, centerX, sx - centerX + centerY, crossPaint)

        } finally {
            canvas.restoreToCount(sav)
        }
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 底盘（半透明圆）
        canvas.drawCircle(centerX, centerY, radius, basePaint)
        // 外圈轮廓
        canvas.drawCircle(centerX, centerY, radius, ringPaint)

        // 中央呼吸区（极淡圆）
        canvas.drawCircle(centerX, centerY, radius * 0.25f, centerPaint)

        //draw cross
        drawCross(canvas)


        //四个图片显示：Up，Down，Left，Right
        val intervals = (radius - innerRadius - upIcon.height) / 2
        // intervals is half of the ring width left after subtracting one icon height. With radius
        // 90, innerRadius 27 and a 20 px icon it is 21.5. It is measured from the view's edges,
        // not the base circle's edge. upIcon.width / 2 is integer division, so odd widths shift
        // the icon half a pixel left.
        canvas.drawBitmap(
            upIcon,
            centerX - upIcon.width / 2,
            intervals,
            null
        )
        // This mirrors the up icon from the bottom edge, using the view height.
        canvas.drawBitmap(
            downIcon,
            centerX - upIcon.width / 2,
            height - intervals - upIcon.height,
            null
        )
        // The left and right icons mirror the top and bottom placement horizontally, using
        // intervals from the left edge and from the view width.
        canvas.drawBitmap(
            leftIcon,
            intervals,
            centerY - upIcon.height / 2,
            null
        )
        canvas.drawBitmap(
            rightIcon,
            width - upIcon.width - intervals,
            centerY - upIcon.height / 2,
            null
        )


        // 中心白色小点（触摸在底盘内即可见，不触摸显示在中心）
        canvas.drawCircle(
            if (touched) knobX else centerX,
            if (touched) knobY else centerY,
            innerRadius,
            knobPaint
        )
    }


    /**
     * Knob centre in view coordinates. It is written by onTouchEvent and reset to the centre in
     * onSizeChanged and on release. onDraw uses it only while touched is true.
     */
    private var knobX = 0f
    private var knobY = 0f

    /**
     * This runs before layout, when centerX and centerY are still 0, so the real centring happens
     * in onSizeChanged.
     */
    init {
        knobY = centerY
        knobX = centerX
    }


    /**
     * Example for a 300x200 view: centre (150, 100), half 100, radius 90, innerRadius 27,
     * leftBound 60, crossGap 21. The smaller dimension limits the radius, so the base always fits.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = width / 2f
        centerY = height / 2f
        val half = min(centerX, centerY)
        radius = half * 0.9f
        innerRadius = radius * 0.3f
        knobX = centerX
        knobY = centerY
        leftBound = centerX - radius
        //每一条边的长度
        crossGap = ((radius - innerRadius) / 3)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // On release or cancel, the knob snaps back to the centre and is drawn there on the
            // next frame.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touched = false
                knobX = centerX
                knobY = centerY
                invalidate()
                return true
            }

            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val x = event.x
                val y = event.y
                val dx = x - centerX
                val dy = y - centerY
                val distance = sqrt(dx * dx + dy * dy)

                // Only ACTION_DOWN is rejected outside the base. A later MOVE outside is accepted
                // and clamped below. Returning false on DOWN means this view receives no further
                // events for that gesture.
                if (event.action == MotionEvent.ACTION_DOWN && distance > radius) {
                    // 底盘之外按下不响应，减少误触发
                    return false
                }
                touched = true

                // 限制触摸点不超过底盘半径-小圆半径
                val maxExtent = radius - innerRadius
                // Clamp example with maxExtent 63: a finger at dx 126, dy 0 has distance 126, so s
                // = 0.5 and the knob sits at centerX + 63 on the same ray.
                if (distance <= maxExtent) {
                    knobX = x
                    knobY = y
                } else {
                    val s = maxExtent / distance
                    knobX = centerX + dx * s
                    knobY = centerY + dy * s
                }

                // 归一化输出（x,y 向右/向上为正），角度和力度
                val nx = (knobX - centerX) / maxExtent
                val ny = (knobY - centerY) / maxExtent
                // atan2 returns -180..180 degrees measured with up as positive. For example, a
                // finger straight above the centre gives nx 0, ny -1, so atan2(1, 0) = 90. Adding
                // 360 and taking % 360 maps the result to 0..360.
                val angle = (atan2(-ny, nx) * 180 / PI).toFloat()
                // Power uses the raw finger distance rather than the clamped knob offset, so it
                // exceeds 1 once the finger passes maxExtent. For example, distance 126 with
                // maxExtent 63 gives 2.
                val power = distance / maxExtent

                //x in [-1, 1], y in [-1, 1], right/up positive
                JoystickMove(nx, -ny, (angle + 360f) % 360f, power)

                invalidate()
                return true
            }
        }
        // Any other action, such as a secondary pointer, falls through to View's default handling.
        return super.onTouchEvent(event)
    }

    fun setOnJoystickMoveListener(listener: JoystickMoveListener) {
        // 当前不保存监听器
    }
}
