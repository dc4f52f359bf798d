/*
 * Shows a modal dialog, 340 dp wide, that fills its tips text from a string resource formatted
 * with one whole meter. It then runs a coroutine that counts down on a label once per second,
 * closes itself and finally calls onDismissCallback.
 */
package com.drasano.gallery.dialogs

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.base.CommonDialog
import com.torrelin.resource.R.string
import com.drasano.gallery.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.DensityUtils
import unnamed.UnitFormatter
import unnamed.ViewHolder

class ConnectWifiSuccessDialog : CommonDialog() {
    init {
        setOutCancel(false)
        setDimAmount(0.5f)
    }

    /**
     * Called only after the countdown finishes and the dialog is dismissed; if null, nothing else
     * happens.
     */
    public var onDismissCallback: (() -> Unit)? = null

    override fun initSize() {
        setSize(DensityUtils.dpToPx(mContext, 340), 0)
    }

    override fun setUpLayoutId(): Int {
        return R.layout.dialog_connect_wifi_success
    }

    override fun convertView(
        holder: ViewHolder,
        dialog: BaseDialog
    ) {
        val tvCountDown = holder.getView<TextView>(R.id.tvCountDown)
        val tvTips = holder.getView<TextView>(R.id.tvTips)

        tvTips?.setText(getString(string.Popup_Connection_succeeded_tips,UnitFormatter.formatWholeMeters(1)))

        // Count down three seconds, then close the dialog
        lifecycleScope.launch {
            repeat(3){
                // The counter runs 0 to 2, so the label reads 3s, 2s, 1s, each shown for one
                // second.
                tvCountDown?.setText("${3-it}s")
                delay(1000)
            }
            // The coroutine lives in lifecycleScope, so if that lifecycle ends early, these lines
            // never run.
            dismiss()
            onDismissCallback?.invoke()
        }
    }
}
