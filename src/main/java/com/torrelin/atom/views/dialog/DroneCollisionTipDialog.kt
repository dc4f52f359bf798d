/*
 * Shows a full-screen tip with an image from DroneModelResources.getFaceCheckImage. Both the close
 * and finish buttons call reportCollision, which sends TipType.COLLISION through KeyCommandSender
 * using the command from CommandCatalog.getCmd775.
 */
package com.torrelin.atom.views.dialog

import android.view.ViewGroup
import android.widget.ImageView
import com.lorrovia.common.base.BaseDialog
import com.torrelin.atom.R
import unnamed.CommandCatalog
import unnamed.DialogViewHolder
import unnamed.DroneModelResources
import unnamed.KeyCommandSender
import unnamed.TipType

class DroneCollisionTipDialog : BaseDialog() {

    override fun initSize() {
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun setUpLayoutId(): Int {
        return R.layout.dialog_drone_collision_tip
    }

    override fun convertView(holder: DialogViewHolder, dialog: BaseDialog) {
        holder.findView<ImageView>(R.id.ivDrone)?.setImageResource(DroneModelResources.getFaceCheckImage())
        holder.setOnClickListener(R.id.ivClose) {
            onCloseClick()
        }
        holder.setOnClickListener(R.id.tvFinish) {
            onFinishClick()
        }
    }

    /**
     * Neither handler calls dismiss; each only sends the report, so tapping twice sends it twice.
     */
    private fun onCloseClick() {
        reportCollision()
    }

    private fun onFinishClick() {
        reportCollision()
    }

    fun reportCollision() {
        KeyCommandSender.getInstance().sendValue(CommandCatalog.getCmd775(), TipType.COLLISION)
    }
}
