/*
 * Binds each reason code of a UomCancelTypeDialog to a row. The label comes from the dialog's
 * reasonTextRes, and the row whose code equals the dialog's curItem is tinted blue with its check
 * mark shown. A tap hands the code back through the dialog.
 */
package com.torrelin.atom.views.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.torrelin.resource.R.color
import unnamed.BaseAdapter
import unnamed.ItemButtonSettingBinding

class ReasonAdapter(
    list: MutableList<Int>,
    private val dialog: UomCancelTypeDialog,
    context: Context,
) : BaseAdapter<ItemButtonSettingBinding, Int>(context, list) {

    /**
     * Inflates with the dialog's context rather than the constructor's, and the row is not
     * attached to parent here.
     */
    override fun initView(parent: ViewGroup): ItemButtonSettingBinding {
        return ItemButtonSettingBinding.inflate(
            LayoutInflater.from(
                dialog.requireContext()
            ), parent, false
        )
    }

    override fun convert(
        holder: ItemButtonSettingBinding,
        value: Int,
        position: Int
    ) {
        holder.tvContent.setText(dialog.reasonTextRes(value))
        // With curItem 3, the Change_of_Ownership row turns blue with its check visible, while
        // rows 0 and 4 stay gray.
        if (value == dialog.curItem) {
            holder.tvContent.setTextColor(
                ContextCompat.getColor(
                    dialog.requireContext(),
                    color.login_password_blue
                )
            )
            holder.ivChecked.setVisibility(View.VISIBLE)
        } else {
            holder.tvContent.setTextColor(
                ContextCompat.getColor(
                    dialog.requireContext(),
                    color.text_gray
                )
            )
            holder.ivChecked.setVisibility(View.INVISIBLE)
        }
        holder.root.setOnClickListener { v -> onItemClick(dialog, value, v) }
    }

    /**
     * Dismisses, then stores the code as curItem and reports it with its string resource; rows are
     * not rebound afterwards.
     */
    private fun onItemClick(dialog: UomCancelTypeDialog, code: Int, view: View) {
        dialog.dismiss()
        dialog.curItem = code
        dialog.onSelectListener?.invoke(code, dialog.reasonTextRes(code))
    }
}
