/*
 * Displays the OAR tip. Both the close icon and the finish button ask the AppDispatchers singleton
 * to close the OAR tip for the current device, and neither calls dismiss here.
 */
package com.torrelin.atom.views.dialog

import android.view.View
import com.lorrovia.common.base.BaseDialog
import com.torrelin.atom.R
import unnamed.AppDispatchers
import unnamed.CommandCatalog
import unnamed.TipType
import unnamed.ViewHolder

class DroneOarTipDialog : BaseDialog() {
    override fun initSize() {
        setSize(-1,-1)
    }
    override fun setUpLayoutId() : Int {
        return R.layout.dialog_drone_oar_tip
    }

    /**
     * Same call as onFinishClick, so either control closes the tip the same way.
     */
    private fun onCloseClick(v: View) {
        AppDispatchers.getInstance().closeTip(CommandCatalog.currentDevice(), TipType.OAR)
    }
    private fun onFinishClick(v: View) {
        AppDispatchers.getInstance().closeTip(CommandCatalog.currentDevice(), TipType.OAR)
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        holder.setOnClickListener(R.id.ivClose) { v ->
            onCloseClick(v)
        }
        holder.setOnClickListener(R.id.tvFinish) { v ->
            onFinishClick(v)
        }
    }

}
