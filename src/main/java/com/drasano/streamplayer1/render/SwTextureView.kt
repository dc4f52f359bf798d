package com.drasano.streamplayer1.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.AttributeSet
import android.view.TextureView

/**
 * Shows the software decoder's frames: each I420 frame (planes y, u, v of a w x h picture) is
 * converted to RGB and drawn over the whole view.
 */
class SwTextureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr) {

    private var bitmap: Bitmap? = null
    private var pixels = IntArray(0)

    /** Draws one frame; does nothing before the view's surface is available. Call off the main thread. */
    @Synchronized
    fun renderYUV(y: ByteArray, u: ByteArray, v: ByteArray, w: Int, h: Int) {
        if (!isAvailable || w <= 0 || h <= 0) return
        val bmp = bitmap?.takeIf { it.width == w && it.height == h }
            ?: Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also { bitmap = it; pixels = IntArray(w * h) }
        val cw = (w + 1) / 2
        for (row in 0 until h) {
            for (col in 0 until w) {
                val c = (row / 2) * cw + col / 2
                val yy = (y[row * w + col].toInt() and 0xFF) - 16
                val uu = (u[c].toInt() and 0xFF) - 128
                val vv = (v[c].toInt() and 0xFF) - 128
                val r = (298 * yy + 409 * vv + 128) shr 8
                val g = (298 * yy - 100 * uu - 208 * vv + 128) shr 8
                val b = (298 * yy + 516 * uu + 128) shr 8
                pixels[row * w + col] = (0xFF shl 24) or (r.coerceIn(0, 255) shl 16) or
                    (g.coerceIn(0, 255) shl 8) or b.coerceIn(0, 255)
            }
        }
        bmp.setPixels(pixels, 0, w, 0, 0, w, h)
        val canvas = lockCanvas() ?: return
        try {
            canvas.drawBitmap(bmp, null, Rect(0, 0, width, height), null)
        } finally {
            unlockCanvasAndPost(canvas)
        }
    }
}
