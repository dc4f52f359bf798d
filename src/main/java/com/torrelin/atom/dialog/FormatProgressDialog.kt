/*
 * Shows a progress dialog with a caption and a spinning image, built the same way as the clear
 * dialog with two differences. The views are held as nullables, so onStart or onStop calls that
 * run before convertView do nothing instead of failing. The dialog has a fixed height and a width
 * that follows its content.
 */
package com.torrelin.atom.dialog

import android.view.ViewGroup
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

class FormatProgressDialog : CommonDialog() {
    private var progressText: TextView? = null
    private var progressView: ImageView? = null
    /**
     * Defaults to an empty string, so the caption is blank unless setContent is called before
     * convertView.
     */
    private var content = ""

    override fun setUpLayoutId(): Int = com.lorrovia.common.R.layout.view_format_dialog_progress

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        progressText = holder.findView(R.id.tv_progress)
        progressText?.text = content
        progressView = holder.findView(R.id.iv_progress)
        startProgressAnimation()
    }

    override fun onStart() {
        super.onStart()
        startProgressAnimation()
    }

    override fun onStop() {
        super.onStop()
        progressView?.clearAnimation()
    }

    private fun startProgressAnimation() {
        val rotateAnimation = RotateAnimation(0f, 360f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 1000
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
        }

        // If convertView has not bound the image yet, the safe call skips the animation; the next
        // onStart or convertView starts it.
        progressView?.startAnimation(rotateAnimation)
    }

    override fun initSize() {
        setOutCancel(false)
        // Only the height is fixed at 136 dp; WRAP_CONTENT lets the width grow with a long
        // caption.
        setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ResourceHelper.dp2px(mContext, 136))
    }

    /**
     * Returns this so the call can be chained onto the constructor before the dialog is shown.
     */
    fun setContent(content: String): FormatProgressDialog {
        this.content = content
        return this
    }

}
