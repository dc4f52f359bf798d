package com.torrelin.atom.views.upgrade

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import unnamed.MessageListener

/**
 * Spinner shown while the upgrade environment is checked. start runs the detection animation and,
 * when it ends, tells the listener "MSG_FIRMWARE_CHECK_ENVIROMENT"; stop ends it without a message.
 */
class BigPackageModuleDetectionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var listener: MessageListener? = null
    private val finish = Runnable {
        listener?.onMessage("MSG_FIRMWARE_CHECK_ENVIROMENT", "")
        listener = null
    }

    init {
        if (drawable == null) setImageResource(android.R.drawable.ic_popup_sync)
    }

    fun start(listener: MessageListener) {
        stop()
        this.listener = listener
        startAnimation(RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 1000
            repeatCount = DETECTION_MS.toInt() / 1000 - 1
        })
        postDelayed(finish, DETECTION_MS)
    }

    fun stop() {
        removeCallbacks(finish)
        listener = null
        clearAnimation()
    }

    companion object {
        private const val DETECTION_MS = 3000L
    }
}
