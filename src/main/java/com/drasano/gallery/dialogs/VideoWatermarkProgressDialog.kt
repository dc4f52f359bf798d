/*
 * Shows a circular progress bar while a watermarked video is produced, with a cancel link. The
 * caller sends progress through uploadProgress and can pass the cancel action to the constructor.
 */
package com.drasano.gallery.dialogs

import android.view.ViewGroup
import android.widget.TextView
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.base.CommonDialog
import com.lorrovia.common.views.CircularProgressBar
import com.drasano.gallery.R
import unnamed.ViewHolder

class VideoWatermarkProgressDialog(private var cancel: (() -> Unit)?=null): CommonDialog() {
    private var tvCancel: TextView? = null
    private var ivSynthesisProgress: CircularProgressBar? = null
    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        ivSynthesisProgress = holder.getView<CircularProgressBar>(R.id.ivSynthesisProgress)!!

        tvCancel = holder.getView<TextView>(R.id.tvCancel)!!
        tvCancel?.setOnClickListener {
            dismiss()
            this.cancel?.invoke()
        }
    }

    override fun initSize() {
        // Taps outside the dialog do not cancel it.
        setOutCancel(false)
        setSize(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun setUpLayoutId(): Int = R.layout.dialog_video_watermark_progress

    fun uploadProgress(progress:Float){
        // Calls made before convertView has bound the progress view are dropped rather than
        // queued, so early progress values are lost.
        if (ivSynthesisProgress == null){
            return
        }
        ivSynthesisProgress?.barProgress = progress
    }
}
