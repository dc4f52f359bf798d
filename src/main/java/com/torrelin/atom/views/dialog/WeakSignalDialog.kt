/*
 * Shows a weak-signal warning whose icon comes from DroneModelResources. All three exits (close,
 * finish and no-longer) clear the FlightSettings weak-signal showing flag before dismissing. The
 * no-longer exit also stores key_show_weak_signal as false.
 */
package com.torrelin.atom.views.dialog

import android.view.View
import com.lorrovia.common.base.BaseDialog
import com.torrelin.atom.R
import unnamed.DroneModelResources
import unnamed.FlightSettings
import unnamed.PreferenceStore
import unnamed.ViewHolder

class WeakSignalDialog : BaseDialog() {
    override fun setUpLayoutId(): Int {
        return R.layout.dialog_weak_signal
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        holder.setOnClickListener(R.id.ivClose) { onCloseClick(it) }
        holder.setOnClickListener(R.id.tvFinish) { onFinishClick(it) }
        holder.setOnClickListener(R.id.tvWaringNoLonger) { onNoLongerClick(it) }
        // The icon is looked up each time the view is bound, not taken from the layout.
        var imagePath = DroneModelResources.getWeakSignalIcon()
        holder.setImageResource2(R.id.iv1, imagePath)

    }

    private fun onCloseClick(it: View?) {
        // Cleared before dismissing so the showing flag does not stay set after this dialog is
        // gone.
        FlightSettings.setWeakSignalShowing(false)
        dismiss()
    }

    private fun onFinishClick(it: View?) {
        FlightSettings.setWeakSignalShowing(false)
        dismiss()
    }

    private fun onNoLongerClick(it: View?) {
        // This path stores the preference and also resets the showing flag, like Close and
        // Finish.
        PreferenceStore.getInstance().put("key_show_weak_signal", false)
        FlightSettings.setWeakSignalShowing(false)
        dismiss()
    }

    override fun initSize() {
        setSize(-1,-1)
    }
}
