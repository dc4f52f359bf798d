/*
 * Small dialog listing cancellation reasons 0, 3 and 4 through ReasonAdapter. The adapter reads
 * curItem to mark the current reason and, on a tap, dismisses this dialog, updates curItem and
 * calls onSelectListener.
 */
package com.torrelin.atom.views.dialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.common.base.BaseDialog
import com.torrelin.atom.R
import com.torrelin.resource.R.dimen
import com.torrelin.resource.R.string
import unnamed.SpaceItemDecoration
import unnamed.ResourceHelper
import unnamed.ViewHolder

class UomCancelTypeDialog(
    var curItem: Int,
) : BaseDialog() {
    /**
     * Called with the chosen code and its string resource id; when null, a tap only updates
     * curItem and closes.
     */
    var onSelectListener: ((Int, Int) -> Unit)? = null

    init {
        setOutCancel(false)
    }

    override fun initSize() {
        setSize(requireContext().resources.getDimensionPixelOffset(dimen.dp_370), 0)
    }

    override fun setUpLayoutId(): Int = R.layout.dialog_cancel_uom_type

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        holder.setOnClickListener(R.id.iv_close) { v -> onCloseClick(v) }
        val recyclerView = holder.getView<RecyclerView?>(R.id.rv_content)
        // Each code here needs a branch in reasonTextRes; any other code maps to 0.
        val data = mutableListOf(
            0,
            3,
            4,
        )
        val adapter = ReasonAdapter(data, this, requireContext())
        // Throws if the layout has no rv_content view.
        recyclerView!!.addItemDecoration(
            SpaceItemDecoration(
                0,
                ResourceHelper.dpToPx(
                    requireContext(),
                    5
                )
            )
        )
        recyclerView.adapter = adapter
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * Any code other than 0, 3 or 4 returns 0.
     */
    internal fun reasonTextRes(code: Int): Int {
        return when (code) {
            0 -> string.Exit
            3 -> string.Change_of_Ownership
            4 -> string.Reason_for_cancellation_Other_reasons
            else -> 0
        }
    }
}
