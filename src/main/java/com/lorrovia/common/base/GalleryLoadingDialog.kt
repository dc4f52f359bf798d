/*
 * Shows a loading dialog with an animated image and a text line that outside taps cannot close,
 * and can switch to a failure state in place. convertView binds both views into lateinit fields
 * and starts the animation, so onDestroy and showLoadFailed need convertView to have run first;
 * otherwise they throw UninitializedPropertyAccessException.
 */
package com.lorrovia.common.base

import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.lorrovia.common.R
import com.torrelin.resource.R as ResourceR

import unnamed.MapAnimator
import unnamed.ViewHolder

class GalleryLoadingDialog(
    var content: String? = null
) : CommonDialog() {

    override fun initSize() {
        // Passes false here, unlike LoadingDialog which passes its isDismiss flag, so this dialog
        // stays until code dismisses it.
        setOutCancel(false)
        setSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        // The !! makes a layout without ivTips or tvContent fail at once with a
        // NullPointerException.
        imgLoading = holder.getView<ImageView>(R.id.ivTips)!!
        tvContent = holder.getView<TextView>(R.id.tvContent)!!
        MapAnimator.startRotateAnimation(imgLoading)
        // A null content leaves the text view empty.
        tvContent.text = content
    }

    override fun setUpLayoutId(): Int {
        return R.layout.dialog_gallery_loading
    }

    lateinit var imgLoading: ImageView
    lateinit var tvContent: TextView

    override fun onDestroy() {
        super.onDestroy()
        imgLoading.clearAnimation()
    }

    fun showLoadFailed() {
        // Only update the views while the dialog is still attached
        context?.let {
            // The animation is cleared before swapping the image, so the failure icon is shown
            // without rotating.
            imgLoading.clearAnimation()
            imgLoading.setImageResource(ResourceR.mipmap.icon_fail_tips)
            tvContent.text = getString(ResourceR.string.Toast_Start_failed_Please_try_again)
        }
    }

}
