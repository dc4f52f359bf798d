/*
 * Shows a modal dialog, 340 dp wide, with two buttons: confirm runs onExit and then closes it, and
 * cancel only closes it.
 */
package com.drasano.gallery.dialogs

import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.base.CommonDialog
import com.drasano.gallery.R
import unnamed.DensityUtils
import unnamed.ViewHolder

class ExitFastTransmitDialog : CommonDialog() {

    init {
        setOutCancel(false)
        setDimAmount(0.5f)
    }

    /**
     * If null, confirming just closes the dialog.
     */
    public var onExit: (() -> Unit)? = null

    override fun initSize() {
        setSize(DensityUtils.dpToPx(mContext, 340), 0)
    }

    override fun setUpLayoutId(): Int {
        return R.layout.dialog_exit_fast_transmit
    }

    override fun convertView(
        holder: ViewHolder,
        dialog: BaseDialog
    ) {
        holder.setOnClickListener(R.id.btn_confirm) {
            // This runs before dismiss, so the callback fires while the dialog is still showing.
            onExit?.invoke()
            dismiss()
        }
        holder.setOnClickListener(R.id.btn_cancel) {
            dismiss()
        }
    }
}
