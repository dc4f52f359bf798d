/*
 * A slide-to-take-off control that is placed under the user's finger. show() inflates the left or
 * right layout, sizes the control to 260 by 60 dp around the touch point and records where the
 * drag starts. updateDrag() then moves the thumb by the horizontal drag distance.
 * completeTakeOff() fires the listener if the thumb is near the end, resets the drag state and
 * hides the control. show() must run before the other two methods, because it assigns the lateinit
 * views they use.
 */
package com.torrelin.atom.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import unnamed.ResourceHelper
import unnamed.ViewFlightTakeOffLeftBinding
import unnamed.ViewFlightTakeOffRightBinding

class FlightTakeOffView : RelativeLayout {
    companion object {

    }
    lateinit var flTakeOff: FrameLayout
    lateinit var ivTakeOff: ImageView
    lateinit var tvTakeOff: TextView

    private var startX = 0f
    private var startY = 0f
    /**
     * Distance of the thumb from its starting edge in pixels, kept between 0 and maxOffset.
     */
    private var offset = 0f
    /**
     * Width minus height, which is how far a square thumb as wide as the control's height can
     * travel. At 3 px per dp this is 780 - 180 = 600.
     */
    private var maxOffset = 0f
    private var isLeft = true

    var onTakeOffListener: (() -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun completeTakeOff() {
        if (isShowing()) {
            // A 30 px tolerance: with maxOffset at 600, an offset of 570 or more counts as
            // finished.
            if (offset + 30 >= maxOffset) {
                onTakeOffListener?.invoke()
            }
            flTakeOff.layoutParams = (flTakeOff.layoutParams as LayoutParams).apply {
                if (isLeft) {
                    marginStart = 0
                } else {
                    marginEnd = 0
                }
            }
            startX = 0f
            startY = 0f
            offset = 0f
            visibility = View.GONE
        }
    }

    fun isShowing() = visibility == View.VISIBLE

    fun updateDrag(event: MotionEvent) {
        // The right-hand layout slides toward the start edge, so the distance is measured in the
        // opposite direction.
        offset = if (isLeft) {
            (event.x - startX)
        } else {
            (startX - event.x)
        }
        if (offset > maxOffset) {
            offset = maxOffset
        } else if (offset < 0) {
            offset = 0f
        }
        flTakeOff.layoutParams = (flTakeOff.layoutParams as LayoutParams).apply {
            if (isLeft) {
                marginStart = offset.toInt()
            } else {
                marginEnd = offset.toInt()
            }
        }
        // The hint text hides once the thumb passes a fifth of the track, for example 120 px of
        // 600.
        if (offset > maxOffset / 5) {
            tvTakeOff.visibility = View.GONE
        } else {
            tvTakeOff.visibility = View.VISIBLE
        }
    }


    fun show(isLeft: Boolean, event: MotionEvent) {
        // Calls made while the control is already visible are ignored, so a second touch does not
        // move it.
        if (!isShowing()) {
            // Clears the previous layout so only one side's views are present.
            removeAllViews()
            this.isLeft = isLeft
            if (isLeft) {
                val binding = ViewFlightTakeOffLeftBinding.inflate(
                    LayoutInflater.from(context),
                    this,
                    true
                )
                flTakeOff = binding.flTakeOff
                ivTakeOff = binding.ivTakeOff
                tvTakeOff = binding.tvTakeOff
            } else {
                val binding = ViewFlightTakeOffRightBinding.inflate(
                    LayoutInflater.from(context),
                    this,
                    true
                )
                flTakeOff = binding.flTakeOff
                ivTakeOff = binding.ivTakeOff
                tvTakeOff = binding.tvTakeOff
            }
            startX = event.x
            startY = event.y
            // Assumes the parent gives this view RelativeLayout.LayoutParams; any other type fails
            // the cast.
            layoutParams = (layoutParams as LayoutParams).apply {
                width = ResourceHelper.dp2px(context, 260)
                height = ResourceHelper.dp2px(context, 60)
                maxOffset = (width - height).toFloat()
                // Places the control so the thumb is centred on the finger. On the right side,
                // startX 900 with width 780 and height 180 gives a margin of 210, so the thumb
                // spans 810 to 990, centred on 900.
                marginStart = if (isLeft) {
                    (startX - height / 2).toInt()
                } else {
                    (startX - width + height / 2).toInt()
                }
                // Centres the control vertically on the touch point.
                topMargin = (startY - height / 2).toInt()
            }
            visibility = View.VISIBLE
            requestLayout()
        }
    }
}
