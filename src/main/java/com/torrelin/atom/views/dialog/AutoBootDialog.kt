/*
 * Shows a dialog with the image that DroneModelResources.getBatteryAutoBootIcon returns. The close
 * button only dismisses, while the finish button first passes true to
 * FlightSettings.setShowBatteryAutoBoot.
 */
package com.torrelin.atom.views.dialog

import android.view.View
import android.widget.ImageView
import com.lorrovia.common.base.BaseDialog
import com.torrelin.atom.R
import unnamed.DialogViewHolder
import unnamed.DroneModelResources
import unnamed.FlightSettings

class AutoBootDialog : BaseDialog() {


    override fun initSize() {
        // The size comes from the screen and is truncated to whole pixels: a 2000 by 1000 screen
        // gives 1160 by 720.
        setSize(
            (BaseDialog.getScreenWidth(mContext) * 0.58).toInt(),
            (BaseDialog.getScreenHeight(mContext) * 0.72).toInt(),
        )
        setOutCancel(false)
    }

    override fun setUpLayoutId(): Int {
        return R.layout.dialog_auto_boot
    }

    override fun convertView(holder: DialogViewHolder, dialog: BaseDialog) {
        holder.findView<ImageView>(R.id.gifView)?.setImageResource(DroneModelResources.getBatteryAutoBootIcon())
        holder.setOnClickListener(R.id.ivClose, ::onCloseClick)
        holder.setOnClickListener(R.id.tvFinish, ::onFinishClick)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onFinishClick(view: View) {
        FlightSettings.setShowBatteryAutoBoot(true)
        dismiss()
    }
}
