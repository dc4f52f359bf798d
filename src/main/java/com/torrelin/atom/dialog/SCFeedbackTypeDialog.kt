/*
 * Shows a dialog where the user picks one or more feedback categories and hands the picked ones
 * back through onConfirm. Selection state lives in the isSelect flag of each SCFeedbackType in
 * types, so the dialog and its adapter share the same objects rather than copies. Tapping a row
 * flips its flag, redraws that row and recomputes whether confirm is enabled. Confirm closes the
 * dialog and passes the flagged items, in list order, to the callback.
 */
package com.torrelin.atom.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.base.CommonDialog
import com.torrelin.atom.R
import com.torrelin.atom.bean.SCFeedbackType
import com.torrelin.resource.R as ResR
import unnamed.BaseAdapter
import unnamed.FlightSettings
import unnamed.ItemScFeedbackTypeBinding
import unnamed.ViewHolder
import unnamed.ViewUtils

class SCFeedbackTypeDialog(
    var onConfirm: ((List<SCFeedbackType>) -> Unit)? = null,
) : CommonDialog() {

    // The 4G module entry is only offered when 4G is supported
    val types: List<SCFeedbackType> = if (FlightSettings.is4GSupported()) {
        listOf(
            SCFeedbackType(1, ResR.string.PTD1_Flight, false),
            SCFeedbackType(2, ResR.string.PTD1_Connection, false),
            SCFeedbackType(3, ResR.string.PTD1_App_Malfunction, false),
            SCFeedbackType(4, ResR.string.PTD1_Video_Transmission, false),
            SCFeedbackType(5, ResR.string.PTD1_Gimbal, false),
            SCFeedbackType(9, ResR.string.PTD1_4G_Module_Issue, false),
            SCFeedbackType(6, ResR.string.PTD1_Firmware_App_Update, false),
            SCFeedbackType(7, ResR.string.PTD1_Remote_Controller, false),
            SCFeedbackType(8, ResR.string.PTD1_Other, false)
        )
    } else {
        listOf(
            SCFeedbackType(1, ResR.string.PTD1_Flight, false),
            SCFeedbackType(2, ResR.string.PTD1_Connection, false),
            SCFeedbackType(3, ResR.string.PTD1_App_Malfunction, false),
            SCFeedbackType(4, ResR.string.PTD1_Video_Transmission, false),
            SCFeedbackType(5, ResR.string.PTD1_Gimbal, false),
            SCFeedbackType(6, ResR.string.PTD1_Firmware_App_Update, false),
            SCFeedbackType(7, ResR.string.PTD1_Remote_Controller, false),
            SCFeedbackType(8, ResR.string.PTD1_Other, false)
        )
    }

    /**
     * Kept so the dialog holds the adapter it attached; set only when the RecyclerView is found.
     */
    private var adapter: SCFeedbackTypeAdapter? = null

    /**
     * Nullable because the layout lookup may fail; every use goes through ?. so a missing view
     * makes the update a no-op.
     */
    private var confirmButton: TextView? = null

    override fun setUpLayoutId(): Int {
        return R.layout.dialog_sc_feedback_type
    }

    override fun initSize() {
        setOutCancel(false)
        setSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        holder.findView<ImageView>(R.id.imgClose)?.setOnClickListener {
            onCloseClick()
        }
        confirmButton = holder.findView<TextView>(R.id.tvConfirm)
        confirmButton?.setOnClickListener {
            onConfirmClick()
        }
        // Runs after confirmButton is assigned, so flags set earlier through setSelectedTypes
        // decide the first enabled state; with nothing selected the button starts disabled.
        updateConfirmButton()

        holder.findView<RecyclerView>(R.id.rvScFeedback)?.let {
            val adapter = SCFeedbackTypeAdapter(this, requireActivity(), types)
            this.adapter = adapter
            it.adapter = adapter
        }
    }

    private fun onCloseClick() {
        dismiss()
    }

    private fun onConfirmClick() {
        // The dialog is dismissed before the callback runs, so the callback sees the dialog
        // already closing.
        dismiss()
        onConfirm?.invoke(getSelectedTypes())
    }

    /**
     * Enabled exactly when at least one item is flagged, for example one tapped row gives the blue
     * background and an interactive button, and zero rows gives the pressed style and a
     * non-interactive one.
     */
    private fun updateConfirmButton() {
        if (getSelectedTypes().isNotEmpty()) {
            confirmButton?.setBackgroundResource(ResR.drawable.shape_blue_4)
            confirmButton?.let { ViewUtils.setInteractiveAndAlpha(it, true) }
        } else {
            confirmButton?.setBackgroundResource(ResR.drawable.shape_press_blue_4)
            confirmButton?.let { ViewUtils.setInteractiveAndAlpha(it, false) }
        }
    }

    /**
     * Returns the shared item objects, not copies, filtered by their current flag.
     */
    fun getSelectedTypes(): List<SCFeedbackType> {
        return types.filter {
            it.isSelect
        }
    }

    /**
     * Matches by equality of SCFeedbackType, and clears the flag of every item not in list. It
     * only changes the flags; it neither notifies the adapter nor calls updateConfirmButton.
     */
    fun setSelectedTypes(list: List<SCFeedbackType>) {
        types.forEach {
            it.isSelect = list.contains(it)
        }
    }

    class SCFeedbackTypeAdapter(
        val dialog: SCFeedbackTypeDialog,
        activity: FragmentActivity,
        list: List<SCFeedbackType>
    ) : BaseAdapter<ItemScFeedbackTypeBinding, SCFeedbackType>(activity, list) {

        /**
         * Styling depends only on data.isSelect, so rebinding a row after a toggle is enough to
         * show the new state.
         */
        override fun convert(holder: ItemScFeedbackTypeBinding, data: SCFeedbackType, position: Int) {
            holder.title.text = dialog.getString(data.nameId)
            if (data.isSelect) {
                holder.checkIcon.visibility = View.VISIBLE
                holder.title.setBackgroundResource(ResR.drawable.shape_stroke_007aff_4)
                holder.title.setTextColor(ContextCompat.getColor(dialog.requireActivity(), ResR.color.font_blue))
            } else {
                holder.checkIcon.visibility = View.GONE
                holder.title.setBackgroundResource(ResR.drawable.shape_stroke_white20_4)
                holder.title.setTextColor(ContextCompat.getColor(dialog.requireActivity(), ResR.color.white))
            }
            holder.root.setOnClickListener {
                // Mutates the shared item, then rebinds this row and refreshes the confirm button
                // so both reflect the new selection count.
                data.isSelect = !data.isSelect
                notifyItemChanged(position)
                dialog.updateConfirmButton()
            }
        }

        /**
         * Inflates with parent but without attaching, leaving attachment to the RecyclerView.
         */
        override fun initView(parent: ViewGroup): ItemScFeedbackTypeBinding {
            return ItemScFeedbackTypeBinding.inflate(
                LayoutInflater.from(dialog.requireActivity()),
                parent,
                false
            )
        }

    }


}
