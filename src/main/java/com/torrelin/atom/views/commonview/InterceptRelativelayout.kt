/*
 * Wraps a RelativeLayout so an owner can hear when a touch gesture starts and ends:
 * dispatchTouchEvent fires the optional onDown or onUp callback first, then passes the event on to
 * normal dispatch unchanged, so children still get it.
 */
package com.torrelin.atom.views.commonview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

class InterceptRelativelayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    var onDown: (() -> Unit)? = null
    var onUp: (() -> Unit)? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                onDown?.invoke()
            }
            MotionEvent.ACTION_UP -> {
                onUp?.invoke()
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
