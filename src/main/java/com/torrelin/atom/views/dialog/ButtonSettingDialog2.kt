/*
 * Lets the user choose one ByteIndicatorAlt value and confirm it, using the dialog_button_setting
 * layout. The current choice lives in the dialog's selectedItem. The nested adapter reads it when
 * binding rows, and on a tap overwrites it and then rebinds the whole list. OK hands that value to
 * the confirm listener and closes; close dismisses without calling it.
 */
package com.torrelin.atom.views.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.common.base.BaseDialog
import com.torrelin.atom.R
import com.torrelin.resource.R as ResourceR
import unnamed.BaseBindingAdapter
import unnamed.BaseItemBinding
import unnamed.ByteIndicatorAlt
import unnamed.DialogViewHolder
import unnamed.ItemButtonSettingBinding
import unnamed.ResourceHelper
import unnamed.SpaceItemDecoration

/**
 * The initial selection comes from the caller, and OK reports it unchanged when no row is tapped.
 */
class ButtonSettingDialog2(var selectedItem: ByteIndicatorAlt, private val title: String) : BaseDialog() {

    private var onConfirmListener: ((ByteIndicatorAlt) -> Unit)? = null

    /**
     * setOutCancel(false) is applied at construction rather than in initSize.
     */
    init {
        setOutCancel(false)
    }

    fun setConfirmListener(listener: ((ByteIndicatorAlt) -> Unit)?) {
        onConfirmListener = listener
    }

    fun setOnConfirmListener(listener: ((ByteIndicatorAlt) -> Unit)?) = setConfirmListener(listener)

    override fun initSize() {
        // Width comes from the warning_item_width dimension, with zero as the height argument.
        setSize(requireContext().resources.getDimensionPixelOffset(ResourceR.dimen.warning_item_width), 0)
    }

    override fun setUpLayoutId(): Int {
        return R.layout.dialog_button_setting
    }

    override fun convertView(holder: DialogViewHolder, dialog: BaseDialog) {
        holder.setText2(R.id.tv_dialog_title, title)
        holder.setOnClickListener(R.id.iv_close, ::onCloseClick)
        holder.setOnClickListener(R.id.btn_ok, ::onOkClick)
        val recyclerview = holder.findView<View>(R.id.rv_content) as RecyclerView?
        val adapter = ButtonSetting2Adapter(ByteIndicatorAlt.values().toList(), this, requireContext())
        // The 3.5 dp spacing is truncated by toInt: at density 3 it becomes 10 px, and at density
        // 2 it becomes 7 px.
        recyclerview!!.addItemDecoration(SpaceItemDecoration(0, ResourceHelper.dpToPx(requireContext(), 3.5f).toInt()))
        recyclerview.adapter = adapter
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onOkClick(view: View) {
        onConfirmListener?.invoke(selectedItem)
        dismiss()
    }

    class ButtonSetting2Adapter(
        list: List<ByteIndicatorAlt>,
        private val dialog: ButtonSettingDialog2,
        context: Context,
    ) : BaseBindingAdapter<Any?, BaseItemBinding>(context, list) {
        override fun convert(vu: BaseItemBinding, data: Any?, position: Int) {
            // Both casts hold because every item comes from ByteIndicatorAlt.values() and initView
            // always inflates ItemButtonSettingBinding.
            bindItem(vu as ItemButtonSettingBinding, data as ByteIndicatorAlt, position)
        }

        override fun initView(parent: ViewGroup): ItemButtonSettingBinding {
            return ItemButtonSettingBinding.inflate(LayoutInflater.from(dialog.requireContext()), parent, false)
        }

        fun bindItem(holder: ItemButtonSettingBinding, data: ByteIndicatorAlt, i: Int) {
            holder.tvContent.setText(data.label())
            // The row matching selectedItem gets blue text and a visible check. Others get gray
            // text and an INVISIBLE check that still holds its space.
            if (data == dialog.selectedItem) {
                holder.tvContent.setTextColor(ContextCompat.getColor(dialog.requireContext(), ResourceR.color.login_password_blue))
                holder.ivChecked.visibility = View.VISIBLE
            } else {
                holder.tvContent.setTextColor(ContextCompat.getColor(dialog.requireContext(), ResourceR.color.text_gray))
                holder.ivChecked.visibility = View.INVISIBLE
            }
            // A fresh listener is set on every bind and captures this row's value.
            holder.root.setOnClickListener {
                onItemClick(dialog, data, this, it)
            }
        }

        private fun onItemClick(
            dialog: ButtonSettingDialog2,
            data: ByteIndicatorAlt,
            adapter: ButtonSetting2Adapter,
            view: View,
        ) {
            dialog.selectedItem = data
            // A full rebind redraws the previously checked row as unchecked.
            adapter.notifyDataSetChanged()
        }
    }

}
