/*
 * Stores a watermark bitmap with its placement, rotation and scale, and can check or repair NaN
 * values.
 */
package com.drasano.gallery.bean

import android.graphics.Bitmap

data class WatermarkResult(
    var bitmap: Bitmap? = null,
    var translationX: Float = 38f,
    var translationY: Float = 38f,
    var rotation: Float = 0f,
    var scale: Float = 1f
) {

    /**
     * False if any of the four transform values is NaN; infinities still pass.
     */
    fun isValid(): Boolean {
        return !scale.isNaN() && !translationX.isNaN() && !translationY.isNaN() && !rotation.isNaN()
    }

    fun outLog(): String {
        return "width:${bitmap?.width} height:${bitmap?.height} translationX:${translationX} translationY:${translationY} rotation:${rotation} scale:${scale}"
    }

    /**
     * Returns a copy with NaN fields reset to defaults; rotation 400 becomes 40 and scale -2
     * becomes 1.
     */
    fun normalized(): WatermarkResult {
        return copy(
            translationX = if (translationX.isNaN()) 38f else translationX,
            translationY = if (translationY.isNaN()) 38f else translationY,
            rotation = if (rotation.isNaN()) 0f else (rotation % 360),
            scale = if (scale.isNaN() || scale <= 0f) 1f else scale
        )
    }
}
