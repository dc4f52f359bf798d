package com.torrelin.atom.views

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector

/** Pinch detection for GestureControlView: reports the scale factor of each step to [listener]. */
class ScaleDetector(mContext: Context, private val listener: ScaleListener) {

    interface ScaleListener {
        fun onScale(detector: ScaleDetector): Boolean
        fun onScaleBegin(detector: ScaleDetector): Boolean
        fun onScaleEnd(detector: ScaleDetector)
    }

    /** Scale factor of the last step (1 = unchanged). */
    var scaleFactor = 1f
        private set

    private val detector = ScaleGestureDetector(mContext, object : ScaleGestureDetector.OnScaleGestureListener {
        override fun onScale(d: ScaleGestureDetector): Boolean {
            scaleFactor = d.scaleFactor
            return listener.onScale(this@ScaleDetector)
        }

        override fun onScaleBegin(d: ScaleGestureDetector): Boolean {
            scaleFactor = 1f
            return listener.onScaleBegin(this@ScaleDetector)
        }

        override fun onScaleEnd(d: ScaleGestureDetector) = listener.onScaleEnd(this@ScaleDetector)
    })

    fun onTouchEvent(event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
