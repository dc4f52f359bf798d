/*
 * An AppCompatImageView that catches any Throwable thrown by the standard image drawing and drops
 * it, so that frame is left partly or wholly undrawn.
 */
package com.lorrovia.common.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class LocalImageView @JvmOverloads constructor(
    var mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(mContext, attrs, defStyleAttr) {


    override fun onDraw(canvas: Canvas) {

        // Errors while drawing are ignored
        try {
            super.onDraw(canvas)
        } catch (e: Throwable) {
        }
    }
}
