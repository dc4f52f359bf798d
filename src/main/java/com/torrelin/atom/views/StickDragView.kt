package com.torrelin.atom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.torrelin.atom.R
import com.torrelin.resource.R as Res
import unnamed.RectLocation
import unnamed.RockerDirection
import unnamed.StickModeStyle

/**
 * One of the eight stick slots (one end of a stick axis) of the stick mode pages. Its slot comes
 * from its view id. It shows the arrow icon of the direction bound to it, a faded icon while a
 * drag previews a direction, and a dashed outline (grey, or red as a warning).
 */
class StickDragView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    enum class DashedStyle { NONE, STICK, WARN_STICK }

    /** The mode bound to this slot; UNKNOWN when free. */
    var currentStickModePosition: StickModeStyle = StickModeStyle.UNKNOWN

    /** The direction bound to this slot. */
    var direction: RockerDirection = RockerDirection.UNKNOWN
        private set

    /** The direction a drag in progress would put here; null when none. */
    var draggingSelect: RockerDirection? = null
        set(value) {
            field = value
            if (value != null) { setImageResource(iconOf(value)); alpha = 0.5f }
            else if (direction == RockerDirection.UNKNOWN) { setImageDrawable(null); alpha = 1f }
            else setStickStyle(iconOf(direction))
        }

    var showBgDashedLine: DashedStyle = DashedStyle.NONE
        set(value) { field = value; invalidate() }

    val rectLocation: RectLocation
        get() = when (id) {
            R.id.tvLeftStickTop -> RectLocation.LEFT_STICK_TOP
            R.id.tvLeftStickBottom -> RectLocation.LEFT_STICK_BOTTOM
            R.id.tvLeftStickLeft -> RectLocation.LEFT_STICK_LEFT
            R.id.tvLeftStickRight -> RectLocation.LEFT_STICK_RIGHT
            R.id.tvRightStickTop -> RectLocation.RIGHT_STICK_TOP
            R.id.tvRightStickBottom -> RectLocation.RIGHT_STICK_BOTTOM
            R.id.tvRightStickLeft -> RectLocation.RIGHT_STICK_LEFT
            R.id.tvRightStickRight -> RectLocation.RIGHT_STICK_RIGHT
            else -> RectLocation.UNKNOWN
        }

    /** True when the direction is the mode's secondary one laid the other way round. */
    var reversed = false
        private set

    private val dashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f
        pathEffect = DashPathEffect(floatArrayOf(10f, 6f), 0f)
    }

    /** Shows a fixed arrow icon (the preset modes). */
    fun setStickStyle(iconRes: Int) {
        setImageResource(iconRes)
        alpha = 1f
    }

    /** Binds a direction to this slot. */
    fun bindStickMode(direction: RockerDirection, reversed: Boolean) {
        this.direction = direction
        this.reversed = reversed
        draggingSelect = null
        if (direction == RockerDirection.UNKNOWN) setImageDrawable(null) else setStickStyle(iconOf(direction))
    }

    fun setStickPosition(direction: RockerDirection, reversed: Boolean) = bindStickMode(direction, reversed)

    /** Frees the slot. */
    fun reset() {
        currentStickModePosition = StickModeStyle.UNKNOWN
        bindStickMode(RockerDirection.UNKNOWN, false)
        showBgDashedLine = DashedStyle.NONE
    }

    fun isBound(): Boolean = currentStickModePosition != StickModeStyle.UNKNOWN

    fun isStickSelected(): Boolean = isBound()

    fun isFree(): Boolean = !isBound()

    /** A restored layout that leaves this slot without a mode. */
    fun isWarning(): Boolean = !isBound()

    override fun onDraw(canvas: Canvas) {
        if (showBgDashedLine != DashedStyle.NONE) {
            dashPaint.color = if (showBgDashedLine == DashedStyle.WARN_STICK) Color.RED else Color.GRAY
            canvas.drawRect(2f, 2f, width - 2f, height - 2f, dashPaint)
        }
        super.onDraw(canvas)
    }

    companion object {
        @JvmStatic
        fun iconOf(direction: RockerDirection): Int = when (direction) {
            RockerDirection.FORWARD_BACKWARD -> Res.mipmap.icon_stick_forward
            RockerDirection.BACKWARD_FORWARD -> Res.mipmap.icon_stick_backeward
            RockerDirection.LEFT_RIGHT_MOVE -> Res.mipmap.icon_stick_left
            RockerDirection.RIGHT_LEFT_MOVE -> Res.mipmap.icon_stick_right
            RockerDirection.UP_DOWN -> Res.mipmap.icon_stick_up
            RockerDirection.DOWN_UP -> Res.mipmap.icon_stick_down
            RockerDirection.LEFT_RIGHT_TURN -> Res.mipmap.icon_stick_turn_left
            RockerDirection.RIGHT_LEFT_TURN -> Res.mipmap.icon_stick_turn_right
            RockerDirection.UNKNOWN -> 0
        }
    }
}
