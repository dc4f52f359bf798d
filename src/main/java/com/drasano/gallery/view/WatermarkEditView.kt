package com.drasano.gallery.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import com.drasano.gallery.bean.WatermarkResult
import com.drasano.gallery.bean.WatermarkViewInfo

/**
 * The overlay over the video preview in the watermark screen: holds the chosen watermark view,
 * lets the user drag it, and reports it as a bitmap placed in the video's own pixels
 * (VideoProcessor draws it centred on translationX/translationY).
 */
class WatermarkEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    private var videoWidth = 0
    private var videoHeight = 0
    private var info = WatermarkViewInfo()
    private var lastX = 0f
    private var lastY = 0f

    /** True while a finger moves the watermark; the screen ignores its buttons meanwhile. */
    var isOperation = false
        private set

    /** A size the bean does not know yet stays 0. */
    fun setVideoInfo(width: Int?, height: Int?) {
        videoWidth = width ?: 0
        videoHeight = height ?: 0
    }

    /** Shows [viewInfo]'s view at its size and scale; an info without a view clears the overlay. */
    fun setWatermarkView(viewInfo: WatermarkViewInfo) {
        removeAllViews()
        info = viewInfo
        val view = viewInfo.view ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        view.pivotX = 0f
        view.pivotY = 0f
        view.scaleX = viewInfo.scale
        view.scaleY = viewInfo.scale
        addView(view, LayoutParams(viewInfo.viewWidth, viewInfo.viewHeight))
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = info.view != null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val view = info.view ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isOperation = true
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val w = info.viewWidth * info.scale
                val h = info.viewHeight * info.scale
                view.translationX = (view.translationX + event.x - lastX).coerceIn(0f, (width - w).coerceAtLeast(0f))
                view.translationY = (view.translationY + event.y - lastY).coerceIn(0f, (height - h).coerceAtLeast(0f))
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isOperation = false
        }
        return true
    }

    /** The watermark drawn at video size and its centre in video pixels; no bitmap while none is shown. */
    val videoWatermarkState: WatermarkResult
        get() {
            val view = info.view ?: return WatermarkResult()
            if (width <= 0 || height <= 0 || view.width <= 0 || view.height <= 0) return WatermarkResult()
            val ratio = if (videoWidth > 0) videoWidth.toFloat() / width else 1f
            val scale = info.scale * ratio
            val bitmap = Bitmap.createBitmap(
                (view.width * scale).toInt().coerceAtLeast(1),
                (view.height * scale).toInt().coerceAtLeast(1),
                Bitmap.Config.ARGB_8888,
            )
            Canvas(bitmap).apply { scale(scale, scale) }.let { view.draw(it) }
            val yRatio = if (videoHeight > 0) videoHeight.toFloat() / height else ratio
            return WatermarkResult(
                bitmap,
                (view.translationX + view.width * info.scale / 2) * ratio,
                (view.translationY + view.height * info.scale / 2) * yRatio,
                0f,
                info.scale,
            )
        }

    fun onDestroy() {
        removeAllViews()
        info = WatermarkViewInfo()
        isOperation = false
    }
}
