/*
 * Shows a supplied QR bitmap in a fixed 300 dp square that can be cancelled by tapping outside.
 * The image gets a rounded outline, and the close icon dismisses the dialog.
 */
package com.torrelin.atom.views.dialog

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.base.CommonDialog
import com.torrelin.atom.R
import unnamed.ResourceHelper
import unnamed.RoundOutlineProvider
import unnamed.ViewHolder
import unnamed.ViewUtils

class ESIMQRCodeDialog(private var qrBitmap: Bitmap): CommonDialog() {
    override fun initSize() {
        setOutCancel(true)
        setSize(ResourceHelper.dp2px(mContext,300),ResourceHelper.dp2px(mContext,300))
    }
    override fun setUpLayoutId() : Int {
        return R.layout.dialog_esim_qrcode
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        val qrCodeView = holder.getView<ImageView>(R.id.qrCodeView)
        qrCodeView?.let {
            // The 12 dp radius is converted to pixels before it is handed to RoundOutlineProvider.
            val qrCodeRadius = ResourceHelper.dp2px(requireActivity(),12).toFloat()
            it.outlineProvider = RoundOutlineProvider(0,qrCodeRadius)
            it.setImageBitmap(qrBitmap)
        }

        // A missing imgClose leaves only an outside tap to cancel.
        val imgClose = holder.getView<ImageView>(R.id.imgClose)
        with(ViewUtils) {
            imgClose?.setSafeClickListener { v -> onCloseClicked(v) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun onCloseClicked(v: View) {
        dismiss()
    }
}
