/*
 * Turns raw touch events into one GestureState and reports them through the callback properties.
 * onTouchEvent swallows events with more than two pointers and sends every event to
 * onLongTouchAction while a long press is active. Otherwise it records downs, closes drags and
 * scales on release, and then passes two-pointer events to the ScaleDetector and all others to the
 * GestureDetector. gestureState holds the current state and the one before it, and setState is its
 * only writer. A scroll becomes a drag only when message 1 fires on the main-thread handler 50 ms
 * later.
 */
package com.torrelin.atom.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import unnamed.GestureState
import unnamed.GestureState.DOUBLE_MOVE
import unnamed.GestureState.DOUBLE_TAP
import unnamed.GestureState.DRAG
import unnamed.GestureState.IDEL
import unnamed.GestureState.LONG
import unnamed.GestureState.MULTIPLE_DOWN
import unnamed.GestureState.SCALE
import unnamed.GestureState.SCROLL
import unnamed.GestureState.SINGLE_DOWN

class GestureControlView @JvmOverloads constructor(
    var mContext: Context,
    attrs: AttributeSet? = null,
    def: Int = 0
) : View(mContext, attrs, def) {

    companion object

    var onLongTouchAction: ((MotionEvent) -> Unit?)? = null
    var onTouchAction: ((MotionEvent) -> Unit?)? = null
    var onDragAction: ((GestureState, start: MotionEvent?, over: MotionEvent?) -> Unit?)? = null
    var onUpClick: ((MotionEvent) -> Unit?)? = null
    var onLongClick: ((MotionEvent) -> Unit?)? = null

    /**
     * The Int gives the phase as this class sends it: 0 with factor 1 when a scale begins, 2 with
     * the live factor on each step, and 1 with factor 1 when the fingers lift.
     */
    var onScaleChangedListener: ((Float, Int) -> Unit?)? = null


    private fun resetState(flag: Int) {
        setState(IDEL, flag)
    }

    /**
     * Returns true only when the state really changes, and the old current state becomes the
     * second value of the new pair. Going to IDEL always cancels a queued drag promotion and drops
     * pressEvent, even if the state was already IDEL.
     */
    fun setState(state: GestureState, flag: Int): Boolean {
        if (state == IDEL) {
            handler.removeMessages(1)
            pressEvent = null
        }
        return if (gestureState.first != state) {
            gestureState = Pair(state, gestureState.first)
            true
        } else {
            false
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops any queued message 1, so setState(DRAG) cannot run after the view has left the
        // window.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = when {
        // Three or more fingers are consumed without any state change or callback.
        event.pointerCount > 2 -> {
            true
        }

        gestureState.first == LONG -> {

            /**
             * 多指处理逻辑
             **/
            if (event.getPointerId(event.actionIndex) != 0) {
                true

            } else {
                /**
                 * 长按状态的事件处理
                 **/
                if (event.actionMasked == MotionEvent.ACTION_POINTER_UP || event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    // Any lift or cancel of the first finger, including a pointer-up while other
                    // fingers stay down, is rewritten to ACTION_UP. The listener therefore sees
                    // one end to the long press, and the check below then returns the state to
                    // IDEL.
                    event.action = MotionEvent.ACTION_UP
                }
                onLongTouchAction?.invoke(event)
                if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                    resetState(11)
                }
                true
            }
        }

        else -> {
            onTouchAction?.invoke(event)

            /**
             * 事件处理逻辑
             **/
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    /**
                     * 单指按下
                     **/
                    setState(SINGLE_DOWN, 12)

                }

                MotionEvent.ACTION_POINTER_DOWN -> {
                    // A second finger sets MULTIPLE_DOWN, which later stops onScroll from starting
                    // a drag; a running scale or drag keeps its own state.
                    if (gestureState.first != SCALE && gestureState.first != DRAG) { handler.removeMessages(1); setState(MULTIPLE_DOWN, 13) }
                }

                else -> {
                }
            }

            /**
             * 松开或取消
             **/



            if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                // Release handling runs before the detectors see the up event, so these end
                // callbacks still read the state from before the reset.
                if (gestureState.first == DRAG) {
                    onDragAction?.invoke(IDEL, pressEvent, event)
                }
                if (gestureState.first == SCALE) {
                    onScaleChangedListener?.invoke(1f, 1)
                }
                resetState(14)
            }


            /**
             * 缩放手势处理
             **/
            if (event.pointerCount == 2) {
                // Returns the scale detector's result. With one pointer, the event counts as
                // consumed only if the GestureDetector handled it and the state is still
                // SINGLE_DOWN, which holds on ACTION_DOWN because onDown sets it.
                scaleDetector.onTouchEvent(event)

                /**
                 * 单双指处理
                 **/
            } else gestureDetector.onTouchEvent(event) && gestureState.first == SINGLE_DOWN
        }


    }


    var gestureState =
        Pair(IDEL, IDEL)

    /**
     * The first event of the current drag, captured in onScroll and passed as the start when the
     * drag ends on release.
     */
    var pressEvent: MotionEvent? = null

    private val scaleDetector =
        ScaleDetector(mContext = mContext,
            listener = object : ScaleDetector.ScaleListener {
                override fun onScale(detector: ScaleDetector): Boolean {
                    // Scaling is ignored once a drag has started. Otherwise it cancels any pending
                    // drag promotion, so a two-finger gesture cannot turn into a drag.
                    if (gestureState.first != DRAG) {
                        handler.removeMessages(1)
                        setState(SCALE, 1)
                        val scaleFactor = detector.scaleFactor
                        onScaleChangedListener?.invoke(scaleFactor, 2)
                    }
                    return true
                }

                override fun onScaleEnd(detector: ScaleDetector) {
                    handler.removeMessages(1)

                }

                override fun onScaleBegin(detector: ScaleDetector): Boolean {

                    if (gestureState.first != DRAG) {
                        handler.removeMessages(1)
                        setState(SCALE, 2)
                        onScaleChangedListener?.invoke(1f, 0)
                    }
                    return true
                }

            })


    private val gestureDetector =
        GestureDetector(mContext, object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                // A long press counts only from SINGLE_DOWN. After this, onTouchEvent routes all
                // events to onLongTouchAction until the first finger lifts.
                if (gestureState.first == SINGLE_DOWN) {
                    setState(LONG, 4)
                    onLongClick?.invoke(e)
                }
            }

            override fun onDown(e: MotionEvent): Boolean {
                setState(SINGLE_DOWN, 3)
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                setState(DOUBLE_TAP, 5)
                return true
            }

            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        setState(DOUBLE_TAP, 6)

                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        setState(IDEL, 8)

                    }

                    MotionEvent.ACTION_MOVE -> {
                        setState(DOUBLE_MOVE, 7)

                    }
                }
                return true
            }

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                return true
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                onUpClick?.invoke(e)
                return true
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                // From SINGLE_DOWN, DOUBLE_TAP or DOUBLE_MOVE, the first scroll sets SCROLL and
                // queues message 1. For example, the finger moves at 0 ms and the state becomes
                // SCROLL; the handler sets DRAG at 50 ms, and each later move calls
                // onDragAction(DRAG, e1, e2). Lifting before 50 ms removes the message.
                if (gestureState.first != SCALE && gestureState.first != DRAG) {
                    if (gestureState.first != SCROLL && gestureState.first != IDEL && gestureState.first != MULTIPLE_DOWN) {
                        handler.sendEmptyMessageDelayed(1, 50)
                        setState(SCROLL, 9)
                    }
                }
                if (gestureState.first == DRAG) {
                    pressEvent = e1
                    onDragAction?.invoke(gestureState.first, e1, e2)
                }
                return true
            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                setState(IDEL, 10)
                return true
            }

        })

    /**
     * Only message 1 is used. onScroll queues it, and scaling, IDEL and detach remove it.
     */
    private val handler =
        object :Handler(Looper.getMainLooper()){
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    1 -> {
                        setState(DRAG, 0)
                    }
                }
            }
        }


    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Any visibility change, even to the same value, abandons the current gesture.
        resetState(15)
    }


}
