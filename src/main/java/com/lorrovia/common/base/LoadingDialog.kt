/*
 * Shows a loading dialog with an animated progress image and optional text. The constructor flags
 * decide whether the layout keeps its background and what is passed to setOutCancel. convertView
 * fills the views and stores the image in a lateinit field that onDestroy reads to stop the
 * animation, so onDestroy needs convertView to have run first.
 */
package com.lorrovia.common.base

import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lorrovia.common.R

import unnamed.MapAnimator
import unnamed.ViewHolder

class LoadingDialog(
    var txtContent: String? = null,
    private val hasBackground: Boolean = true,
    private val isDismiss: Boolean = true,
) : CommonDialog() {

    override fun initSize() {
        // isDismiss defaults to true; callers that pass false give false to setOutCancel instead.
        setOutCancel(isDismiss)
        setSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        // With hasBackground false, the background of layoutMain is removed and only its children
        // are drawn.
        if (!hasBackground) {
            var layoutMain = holder.getView<LinearLayout>(R.id.layoutMain)
            layoutMain?.background = null
        }
        imgLoading = holder.getView<ImageView>(R.id.view_progress)!!

        MapAnimator.startRotateAnimation(imgLoading)
        // tv_content is set and made visible only when text was given; with null txtContent it
        // keeps the visibility set in the layout.
        txtContent?.let {
            holder.getView<TextView>(R.id.tv_content)?.text = it
            holder.getView<TextView>(R.id.tv_content)?.setVisibility(View.VISIBLE)
        }
    }

    override fun setUpLayoutId(): Int {
        return R.layout.dialog_loading
    }

    lateinit var imgLoading: ImageView

    override fun onDestroy() {
        super.onDestroy()
        imgLoading.clearAnimation()
    }

}
