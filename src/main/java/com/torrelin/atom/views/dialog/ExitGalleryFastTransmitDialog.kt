/*
 * Confirms leaving the gallery fast-transmit screen. type picks the message, and only the exit
 * button runs the caller's callback.
 */
package com.torrelin.atom.views.dialog

import android.view.View
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.base.CommonDialog
import com.torrelin.resource.R
import unnamed.ResourceHelper
import unnamed.SuspendAction
import unnamed.ViewHolder

class ExitGalleryFastTransmitDialog(private var type:Int = 0) : CommonDialog() {
    /**
     * The settings are applied at construction, so an outside tap never closes the dialog and the
     * backdrop is dimmed to half.
     */
    init {
        setOutCancel(false)
        setDimAmount(0.5f)
    }

    override fun initSize() {
        this.setSize(ResourceHelper.dp2px(mContext,340), 0)
    }

    override fun setUpLayoutId() : Int {
        return R.layout.dialog_gallery_exit_fast_transmit
    }

    private var onExit: SuspendAction? = null
    fun setOnExit(b: SuspendAction?) {
        onExit = b
    }

    /**
     * The callback runs before dismiss, so it executes while the dialog is still showing. A null
     * callback only closes the dialog.
     */
    private fun onExitClick(v: View) {
        onExit?.invoke()
        dismiss()
    }

    /**
     * Closes without invoking onExit, so the caller sees no exit.
     */
    private fun onCancelClick(v: View) {
        dismiss()
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        holder.setOnClickListener(R.id.tvExit) { v ->
            onExitClick(v)
        }
        holder.setOnClickListener(R.id.ivClose) { v ->
            onCancelClick(v)
        }

        // type 0, the default, shows the remote-controller-not-connected text, and any other value
        // shows the general quit text.
        if(type == 0){
            holder.setText2(R.id.tvTips, getString(R.string.Popup_Quit_Gallery_Express_The_remote_controller_is_not_connected_tips))
        }else{
            holder.setText2(R.id.tvTips,getString(R.string.Popup_Quit_Gallery_Express_tips))
        }

    }

}
