/*
 * Holds a view together with its width, height and scale. Equality and hashing use all four
 * properties, and toString prints only the three numbers.
 */
package com.drasano.gallery.bean

import android.view.View

data class WatermarkViewInfo(
    var view: View? = null, 
    var viewWidth: Int = 0,
    var viewHeight: Int = 0, 
    var scale: Float = 1.0f
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WatermarkViewInfo) return false

        if (view != other.view) return false
        if (viewWidth != other.viewWidth) return false
        if (viewHeight != other.viewHeight) return false
        // Float.compareTo uses a total order, so two NaN scales count as equal, matching hashCode.
        if (scale.compareTo(other.scale) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = view?.hashCode() ?: 0
        result = 31 * result + viewWidth
        result = 31 * result + viewHeight
        result = 31 * result + scale.hashCode()
        return result
    }

    override fun toString(): String {
        return "WatermarkViewInfo(viewWidth=$viewWidth, viewHeight=$viewHeight, scale:$scale)"
    }
}
