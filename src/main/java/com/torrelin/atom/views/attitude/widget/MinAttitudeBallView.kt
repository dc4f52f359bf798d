package com.torrelin.atom.views.attitude.widget

import android.content.Context
import android.util.AttributeSet

/** Small attitude ball; in the mini mode it draws at two thirds of its size. */
class MinAttitudeBallView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AttitudeBallView(context, attrs, defStyleAttr) {

    fun setMiniScale(mini: Boolean) {
        ballScale = if (mini) 2f / 3f else 1f
        invalidate()
    }
}
