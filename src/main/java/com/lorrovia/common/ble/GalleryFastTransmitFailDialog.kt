/*
 * Shows a fixed-size failure dialog with an error code and two buttons. The left button closes the
 * dialog. The right button runs the confirm callback and closes the dialog 200 ms later. The
 * isDismissed flag makes dismiss and the dismiss callback run at most once per display.
 */
package com.lorrovia.common.ble

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.R
import com.lorrovia.common.base.BaseDialog
import com.torrelin.resource.R as ResourceR
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.DensityUtils
import unnamed.ViewHolder
import unnamed.fitScreen

class GalleryFastTransmitFailDialog : BaseDialog() {

    /**
     * The JVM setter name is changed so it does not clash with setOnConfirmListener below, which
     * would otherwise have the same JVM signature.
     */
    @set:JvmName("assignOnConfirmListener")
    var onConfirmListener: (() -> Unit)? = null
    private var onDismissListener: (() -> Unit)? = null
    private var isDismissed = false

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        // The flag is reset on each binding so that a dialog shown again can be dismissed again.
        isDismissed = false

        holder.getView<TextView>(R.id.tvErrorCode)?.text =
            getString(ResourceR.string.txt_error_code,"156")

        holder.setOnClickListener(R.id.tvLeft){
            onCancelClick(it)
        }
        holder.setOnClickListener(R.id.tvRight){
            onConfirmClick(it)
        }

    }

    override fun initSize() {
        setOutCancel(false)
        val width = fitScreen(getScreenWidth(requireContext()), getScreenHeight(requireContext()))
        setSize(DensityUtils.dpToPx(requireContext(),546), DensityUtils.dpToPx(requireContext(),316))
    }

    override fun setUpLayoutId(): Int {
        return R.layout.dialog_smart_transfer_fail_vpn
    }

    fun setOnConfirmListener(listener: () -> Unit) {
        this.onConfirmListener = listener
    }

    override fun dismiss() {
        if (isDismissed) return
        isDismissed = true
        super.dismiss()
        onDismissListener?.invoke()
    }

    fun setOnDismissListener(listener: () -> Unit) {
        this.onDismissListener = listener
    }

    private fun onConfirmClick(view:View) {
        lifecycleScope.launch {
            // The confirm callback runs first. Dismissal waits 200 ms and is dropped if the
            // lifecycle ends before then.
            delay(200)
            dismiss()
        }
        onConfirmListener?.invoke()
    }

    private fun onCancelClick(view:View) {
        dismiss()
    }

}
