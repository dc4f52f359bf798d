/*
 * Lets a RelativeLayout clip itself and its children to a rounded rectangle through the view
 * outline. setRoundRadius installs the outline provider, which recomputes the shape from the
 * view's current size each time the outline is queried.
 */
package com.lorrovia.common.views

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.RelativeLayout
import unnamed.DensityUtils.toPixels

class RoundRectLayout : RelativeLayout {

    var mContext:Context

    constructor(context: Context) : super(context) {
        mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        mContext = context
    }

    /**
     * The radius is converted with toPixels before use, and the default 0 gives square corners.
     */
    fun setRoundRadius(roundRadius:Int = 0) {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val width = view.width
                val height= view.height
                // A view with zero width or height gets no outline, and clipping is turned on only
                // once a non-zero size is seen.
                if (width != 0 && height != 0) {
                    outline.setRoundRect(0, 0, width, height, mContext.toPixels(roundRadius).toFloat())
                    view.clipToOutline = true
                }
            }
        }
    }
}
