/*
 * A RelativeLayout that reports the start and end of each touch gesture to optional callbacks, and
 * swallows every touch event while intercept is set so its children receive nothing; the callbacks
 * still fire in that case.
 */
package com.torrelin.atom.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import unnamed.RoundOutlineProvider as CornerOutlineProvider
import unnamed.ResourceHelper

class DispatchRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, def: Int = 0) :
    RelativeLayout(context, attrs, def) {
    init {
        outlineProvider = CornerOutlineProvider(0, ResourceHelper.dpToPx(context, 12))
    }

    var onActionDown: (() -> Unit)? = null

    var onActionUp: (() -> Unit)? = null

    var intercept = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                onActionDown?.invoke()
            }
            MotionEvent.ACTION_UP -> {
                onActionUp?.invoke()
            }
        }
        // Returning true claims the event without passing it on, so neither children nor this
        // layout's own touch handling see it.
        if (intercept){
            return true
        }
        return super.dispatchTouchEvent(ev)
    }
}
