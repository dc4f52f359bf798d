/*
 * Asks the user whether to start a transfer for a file shown as too large, and passes the choice
 * to the caller through three optional callbacks. convertView sets the title, body and start
 * button text from shared string resources. It then wires the underlined tip link, the start
 * button and the cancel button.
 */
package com.drasano.gallery.dialogs

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.base.CommonDialog
import com.torrelin.resource.R as ResourceR
import com.drasano.gallery.R
import unnamed.ResourceHelper
import unnamed.ViewHolder

class StartGalleryFlacDialog : CommonDialog() {
    var onStartFlac : (() -> Unit)? = null
    var onCancelFlac : (() -> Unit)? = null
    var onFlacTip : (() -> Unit)? = null

    init {
        setOutCancel(false)
        setDimAmount(0.5f)
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        holder.getView<TextView>(R.id.tvTips)?.apply {
            // Assigning flags replaces every existing paint flag, which is why anti-aliasing has
            // to be turned back on right after.
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            paint.isAntiAlias = true
            setOnClickListener {
                onFlacTip?.invoke()
            }
        }
        holder.getView<TextView>(R.id.tvTitle)?.text = getString(ResourceR.string.Popup_The_file_is_too_large_title)
        holder.getView<TextView>(R.id.tvContent)?.text = getString(ResourceR.string.Popup_The_file_is_too_large_tips)
        holder.getView<TextView>(R.id.tvStartFastTransmit)?.text = getString(ResourceR.string.Button_Start)
        holder.setOnClickListener(R.id.tvStartFastTransmit,
            View.OnClickListener {
                // The caller's callback runs before the dialog starts closing.
                onStartFlac?.invoke()
                dismiss()
            })
        holder.setOnClickListener(R.id.btn_cancel,
            View.OnClickListener {
                onCancelFlac?.invoke()
                dismiss()
            })
    }

    override fun initSize() {
        setSize(ResourceHelper.dp2px(mContext, 340), 0)
    }

    override fun setUpLayoutId() = R.layout.dialog_start_gallery_flac
}
