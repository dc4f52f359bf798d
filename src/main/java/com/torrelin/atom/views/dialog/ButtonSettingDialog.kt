/*
 * Lets the user pick one ByteIndicator value from a list and confirm it. The dialog holds the
 * current choice in selectedItem. Its nested adapter reads that field to highlight a row, and
 * writes it when a row is tapped before rebinding the list. OK hands selectedItem to the confirm
 * listener and dismisses, and close dismisses without notifying.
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
import unnamed.ByteIndicator
import unnamed.DialogViewHolder
import unnamed.ItemButtonSettingBinding
import unnamed.ResourceHelper
import unnamed.SpaceItemDecoration

/**
 * selectedItem starts as the caller's value, and OK reports that value if no row is tapped.
 */
class ButtonSettingDialog(var selectedItem: ByteIndicator, private val title: String) : BaseDialog() {

    private var onConfirmListener: ((ByteIndicator) -> Unit)? = null

    init {
        setOutCancel(false)
    }

    fun setConfirmListener(listener: ((ByteIndicator) -> Unit)?) {
        onConfirmListener = listener
    }

    /**
     * Has the same effect as setConfirmListener under a second name.
     */
    fun setOnConfirmListener(listener: ((ByteIndicator) -> Unit)?) = setConfirmListener(listener)

    override fun initSize() {
        // Width comes from a dimension resource; the height argument is passed as zero.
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
        val adapter = ButtonSettingAdapter(ByteIndicator.values().toList(), this, requireContext())
        // The spacing is 5 dp converted to whole pixels and passed as SpaceItemDecoration's second
        // argument.
        recyclerview!!.addItemDecoration(SpaceItemDecoration(0, ResourceHelper.dpToPxInt(requireContext(), 5)))
        recyclerview.adapter = adapter
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onOkClick(view: View) {
        onConfirmListener?.invoke(selectedItem)
        dismiss()
    }

    class ButtonSettingAdapter(
        list: List<ByteIndicator>,
        private val dialog: ButtonSettingDialog,
        context: Context,
    ) : BaseBindingAdapter<Any?, BaseItemBinding>(context, list) {
        /**
         * The base adapter is untyped, so both the binding and the item are cast to this dialog's
         * concrete types.
         */
        override fun convert(vu: BaseItemBinding, data: Any?, position: Int) {
            bindItem(vu as ItemButtonSettingBinding, data as ByteIndicator, position)
        }

        override fun initView(parent: ViewGroup): ItemButtonSettingBinding {
            return ItemButtonSettingBinding.inflate(LayoutInflater.from(dialog.requireContext()), parent, false)
        }

        fun bindItem(holder: ItemButtonSettingBinding, data: ByteIndicator, i: Int) {
            holder.tvContent.setText(data.label())
            // Exactly one row matches selectedItem and gets blue text and a visible check mark.
            // INVISIBLE rather than GONE keeps the mark's space on the other rows, so rows don't
            // shift when the selection moves.
            if (data == dialog.selectedItem) {
                holder.tvContent.setTextColor(ContextCompat.getColor(dialog.requireContext(), ResourceR.color.login_password_blue))
                holder.ivChecked.visibility = View.VISIBLE
            } else {
                holder.tvContent.setTextColor(ContextCompat.getColor(dialog.requireContext(), ResourceR.color.text_gray))
                holder.ivChecked.visibility = View.INVISIBLE
            }
            holder.root.setOnClickListener {
                onItemClick(dialog, data, this, it)
            }
        }

        private fun onItemClick(
            dialog: ButtonSettingDialog,
            data: ByteIndicator,
            adapter: ButtonSettingAdapter,
            view: View,
        ) {
            dialog.selectedItem = data
            // Rebinding every row is what clears the old row's check mark, since only the tapped
            // row's state changed.
            adapter.notifyDataSetChanged()
        }
    }

}
