/*
 * Turns raw touches on a ConstraintLayout into tap, double-tap, long-press and swipe-direction
 * callbacks, each given rootView rather than this layout. onTouchEvent feeds every event to a
 * GestureDetector and always reports it consumed. The scrolling flag, cleared on each down and
 * fling, lets onScroll report at most one direction per gesture: the first time movement from the
 * press exceeds MIN_MOVE_NUM on either axis.
 */
package com.torrelin.atom.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.abs
import unnamed.BiInvoker
import unnamed.GestureDirection

class SmallWindowView : ConstraintLayout {
    constructor(context: Context) : super(context)
    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : super(context, attrs)

    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(
        context,
        attributeSet,
        i
    )

    var onClickListener : ((View)->Unit)? = null
    var onDoubleClickListener : ((View)->Unit)? = null
    var onLongClickListener : ((View)->Unit)? = null
    var gestureDirectionListener: ((View, GestureDirection) -> Unit)? = null

    /**
     * The JVM name keeps this method from clashing with the setter generated for the
     * gestureDirectionListener property, which takes the same function type.
     */
    @JvmName("listenGestureDirection")
    fun setGestureDirectionListener(listener: (View, GestureDirection) -> Unit) {
        gestureDirectionListener = listener
    }

    private var scrolling = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        return true
    }

    private var gestureDetector = GestureDetector(context, object: GestureDetector.SimpleOnGestureListener(){
        override fun onContextClick(e: MotionEvent): Boolean {
            return super.onContextClick(e)
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            onDoubleClickListener?.invoke(rootView)
            return super.onDoubleTap(e)
        }

        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
            return true
        }

        override fun onDown(e: MotionEvent): Boolean {
            scrolling = false
            return super.onDown(e)
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            scrolling = false
            return super.onFling(e1, e2, velocityX, velocityY)
        }

        override fun onLongPress(e: MotionEvent) {
            super.onLongPress(e)
            onLongClickListener?.invoke(rootView)
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            if (e1 == null) return super.onScroll(e1, e2, distanceX, distanceY)
            // Differences are start minus current, so negative dx means the finger moved right and
            // negative dy means it moved down. The larger axis wins: a move from (500, 400) to
            // (350, 430) gives dx 150, dy −30 and reports TO_LEFT.
            val dx = e1.x - e2.x
            val dy = e1.y - e2.y
            when {
                !scrolling && (abs(dx) > MIN_MOVE_NUM || abs(dy) > MIN_MOVE_NUM) -> {
                    scrolling = true
                    if (abs(dx) > abs(dy)) {
                        if (dx < -MIN_MOVE_NUM) {
                            // 向右
                            gestureDirectionListener?.invoke(rootView, GestureDirection.TO_RIGHT)
                            return false
                        }
                        // 向左
                        gestureDirectionListener?.invoke(rootView, GestureDirection.TO_LEFT)
                        return false
                    }
                    // Reached only when vertical travel dominates, which means abs(dy) already
                    // exceeds MIN_MOVE_NUM, so dy is either below −MIN_MOVE_NUM (down) or above
                    // MIN_MOVE_NUM (up).
                    if (dy < -MIN_MOVE_NUM) {
                        // 向下
                        gestureDirectionListener?.invoke(rootView, GestureDirection.TO_DOWN)
                        return false
                    }
                    // 向上
                    gestureDirectionListener?.invoke(rootView, GestureDirection.TO_UP)
                    return false
                }
                else -> {}
                }
            return super.onScroll(e1, e2, distanceX, distanceY)
        }

        override fun onShowPress(e: MotionEvent) {
            super.onShowPress(e)
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            return super.onSingleTapConfirmed(e)
        }

        // Fires on the first tap's up without waiting for the double-tap timeout, so a double tap
        // reaches onClickListener before onDoubleClickListener.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onClickListener?.invoke(rootView)
            return super.onSingleTapUp(e)
        }
    })

    companion object {
        // Measured in event coordinates, which are pixels, so the physical swipe length needed
        // depends on screen density.
        const val MIN_MOVE_NUM = 100
    }
}
