/*
 * Shows a prompt with a start button and a close icon. Both dismiss it, and only start then runs
 * onStartClick, which the caller must set before the tap.
 */
package com.lorrovia.common.base

import android.view.View

import com.lorrovia.common.R

import unnamed.ResourceHelper
import unnamed.ViewHolder

class StartGalleryFastTransmitDialog : CommonDialog() {

    var onStartClick: (() -> Unit)? = null

    init {
        setOutCancel(false)
        setDimAmount(0.5f)
    }

    override fun initSize() {
        // Width is 340 dp converted to pixels for mContext; the height argument is 0.
        setSize(ResourceHelper.dpToPx(mContext, 340), 0)
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        holder.setOnClickListener(R.id.tvStart) {
            onStartClicked(it)
        }

        holder.setOnClickListener(R.id.ivClose) {
            onCloseClicked(it)
        }

    }

    private fun onStartClicked(view: View) {
        // Dismisses first, so the callback runs after the dialog is closing; with a null callback
        // the tap only closes it.
        dismiss()
        onStartClick?.invoke()
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }


    override fun setUpLayoutId(): Int {
        return R.layout.dialog_start_gallery_fast_transmit
    }

}
