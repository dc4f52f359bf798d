/*
 * Shows the large-file notice by reusing the SmartTransfer start layout as a single-button dialog.
 * The underlined tips text triggers onFlacTip, the start button is relabelled to dismiss the
 * dialog, and the cancel button and its divider are hidden.
 */
package com.drasano.gallery.dialogs

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.base.CommonDialog
import com.torrelin.resource.R.string
import com.drasano.gallery.R
import unnamed.FeatureFlags
import unnamed.ResourceHelper
import unnamed.ViewHolder

class GalleryFlacTipDialog : CommonDialog() {
    var onFlacTip: (() -> Unit)? = null

    /**
     * Outside taps do not cancel the dialog, and the background is dimmed by half.
     */
    init {
        setOutCancel(false)
        setDimAmount(0.5f)
    }


    override fun initSize() {
        // Width is fixed at 340dp, converted to pixels for the current context.
        setSize(ResourceHelper.dpToPx(mContext, 340), 0)
    }

    override fun setUpLayoutId(): Int {
        return R.layout.dialog_start_gallery_flac
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        holder.getView<TextView>(R.id.tvTips)?.let {
            it.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            it.paint.isAntiAlias = true
            it.setOnClickListener {
                onFlacTip?.invoke()
            }
        }
        holder.getView<TextView>(R.id.tvTitle)?.text =
            getString(string.Popup_The_file_is_too_large_to_download_directly_title)

        // PTD1 devices get the 500MB-specific text; other devices get the generic too-large text.
        holder.getView<TextView>(R.id.tvContent)?.text =
                if (FeatureFlags.isPtd1Device()) getString(string.PTD1_Popup_The_selected_files_exceed_500MB_tips)
                else getString(string.Popup_The_file_is_too_large_to_download_directly_tips)

        // The layout's start button becomes an acknowledgement button that only dismisses the
        // dialog.
        holder.getView<TextView>(R.id.tvStartFastTransmit)?.let {
            it.visibility = View.VISIBLE
            it.text = getString(string.Button_I_know)
            it.setOnClickListener {
                dismiss()
            }
        }

        holder.getView<TextView>(R.id.btn_cancel)?.visibility = View.GONE
        holder.getView<View>(R.id.line)?.visibility = View.GONE

    }

}
