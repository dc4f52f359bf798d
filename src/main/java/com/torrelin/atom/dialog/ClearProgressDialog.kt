/*
 * Shows a square dialog with a caption and an image spinning about its centre. convertView reads
 * the caption once, so setContent has to be called before the view is built. The spin is started
 * in convertView and onStart and cleared in onStop.
 */
package com.torrelin.atom.dialog

import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.base.CommonDialog
import com.torrelin.atom.R
import unnamed.ResourceHelper
import unnamed.ViewHolder

class ClearProgressDialog : CommonDialog() {

    /**
     * Stays null until setContent is called. It is read only in convertView, so calling setContent
     * after the view exists does not change the text on screen.
     */
    private var content: String? = null
    private lateinit var progressText: TextView
    private lateinit var progressView: ImageView

    override fun setUpLayoutId(): Int = R.layout.dialog_clear_progress

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        progressText = holder.findView<TextView>(R.id.tv_progress)!!
        progressText.text = content
        progressView = holder.findView<ImageView>(R.id.iv_progress)!!
        startProgressAnimation()
    }

    override fun onStart() {
        super.onStart()
        // Restarts the rotation that onStop cleared when the dialog becomes visible again.
        startProgressAnimation()
    }

    override fun onStop() {
        super.onStop()
        progressView.clearAnimation()
    }

    fun startProgressAnimation() {
        // Each call builds a new animation: one full turn every 1000 ms at constant speed around
        // the view's centre (0.5 of its own width and height), repeating endlessly. startAnimation
        // replaces any rotation already running.
        val rotateAnimation = RotateAnimation(0f, 360f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 1000
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
        }

        progressView.startAnimation(rotateAnimation)
    }

    override fun initSize() {
        // Both sides are 136 dp converted to pixels for the current density.
        setSize(ResourceHelper.dp2px(mContext, 136), ResourceHelper.dp2px(mContext, 136))
    }

    fun setContent(content: String): ClearProgressDialog {
        this.content = content
        return this
    }


}
