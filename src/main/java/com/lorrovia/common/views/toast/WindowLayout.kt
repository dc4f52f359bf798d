/*
 * A FrameLayout that runs the listener given to setOnTouchListener on each event before normal
 * dispatch to its children. When the listener returns true, the event stops there.
 */
package com.lorrovia.common.views.toast

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * 根布局：设置的 touch 监听先于子 View 处理触摸事件，返回 true 时拦截
 */
class WindowLayout : FrameLayout {

    private var touchListener: OnTouchListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Children added without their own layout params are sized WRAP_CONTENT in both directions,
     * not by the superclass default.
     */
    override fun generateDefaultLayoutParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * The listener is kept here and not passed to super, so it runs only from dispatchTouchEvent
     * below and not through View's own onTouch handling.
     */
    override fun setOnTouchListener(l: OnTouchListener) {
        this.touchListener = l
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (touchListener != null && touchListener!!.onTouch(this, ev)) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }
}
