/*
 * Draws a two-state switch as one of two bitmaps and flips its state each time a finger lifts.
 * Touches go through onTouchEvent, which first sends disabled touches to onDisableListener, then
 * applies an optional one-second throttle, then toggles, notifies onCheckChangeListener and
 * schedules a redraw. setChecked changes the state and redraws without notifying the listener.
 */
package com.torrelin.atom.views.commonview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.torrelin.resource.R

class SwitchButton2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    private val paint = Paint()
    private var checked = false

    /**
     * Both images are decoded once at construction and drawn unscaled at the top-left corner of
     * the view.
     */
    private val onBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_swich_on)
    private val offBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_swich_off)
    private var lastClickTime: Long = 0L
    var limitClickTime = false

    /**
     * Renaming the setter keeps its JVM signature apart from the explicit setOnCheckChangeListener
     * function below, which would otherwise clash with it.
     */
    @set:JvmName("assignOnCheckChangeListener")
    var onCheckChangeListener: ((Boolean) -> Unit)? = null
    fun setOnCheckChangeListener(listener: ((Boolean) -> Unit)?) { onCheckChangeListener = listener }
    var onDisableListener: (() -> Unit)? = null
    // SettingSecurityFragment sets it through a call (the property setter keeps the JVM name).
    @JvmName("setDisableListener") fun setOnDisableListener(l: () -> Unit) { onDisableListener = l }

    init {
        paint.isAntiAlias = true
    }


    fun isChecked() = checked

    fun invalidateView() {
        postInvalidate()
    }

    fun setChecked(isChecked: Boolean) {
        checked = isChecked
        invalidateView()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (checked) {
            canvas.drawBitmap(onBitmap, 0f, 0f, paint)
        } else {
            canvas.drawBitmap(offBitmap, 0f, 0f, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            if (event.action == MotionEvent.ACTION_UP) {
                onDisableListener?.invoke()
            }
            // Disabled touches are still consumed, so nothing behind the switch receives them.
            return true
        }
        // When limited, ignore touches within one second of the last toggle
        if (System.currentTimeMillis() - lastClickTime <= 1000 && limitClickTime) return true
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                checked = !checked
                onCheckChangeListener?.invoke(checked)
                invalidateView()
                // The stamp is taken after the toggle. With limitClickTime set, a lift at 5000 ms
                // followed by one at 5800 ms is ignored, while one at 6001 ms toggles again.
                lastClickTime = System.currentTimeMillis()
            }
        }
        return true
    }

    fun setViewEnable(isEnable: Boolean) {
        setEnabled(isEnable)
        isClickable = isEnable
    }

    companion object

}
