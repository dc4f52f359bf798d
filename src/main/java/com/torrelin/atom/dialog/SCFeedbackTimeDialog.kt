/*
 * Lets the user pick a year, month and day through a DatePickerController built over three picker
 * lists, and returns the choice through the confirm callback. setDate, called before the view is
 * built, seeds the controller's starting values. The controller then reports each change back into
 * this dialog's fields, which decide whether the confirm button is enabled. Confirming sends the
 * controller's own current values, not the stored fields.
 */
package com.torrelin.atom.dialog

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.base.CommonDialog
import com.lorrovia.common.views.scrollpicker.PickerRecyclerView
import com.torrelin.atom.R
import unnamed.DatePickerController
import unnamed.ViewHolder
import unnamed.ViewUtils

class SCFeedbackTimeDialog : CommonDialog {

    private var picker: DatePickerController? = null
    private var confirmText: TextView? = null

    private var year: Int? = null
    private var month: Int? = null
    private var day: Int? = null
    /**
     * Stays null when the no-argument constructor is used, and then confirming does nothing.
     */
    private var confirm: ((Int?, Int?, Int?) -> Unit)? = null

    override fun setUpLayoutId(): Int = R.layout.dialog_sc_feedback_time

    constructor() {

    }

    constructor(confirm: ((Int?, Int?, Int?) -> Unit)?) {
        this.confirm = confirm
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        val ivClose = holder.findView(R.id.imgClose) as ImageView?
        ivClose?.setOnClickListener { dismiss() }
        val pickYear = holder.findView(R.id.pickYear) as PickerRecyclerView?
        val pickMonth = holder.findView(R.id.pickMonth) as PickerRecyclerView?
        val pickDay = holder.findView(R.id.pickDay) as PickerRecyclerView?
        if (pickYear != null && pickMonth != null && pickDay != null) {
            // The controller is created only when all three pickers are present in the layout.
            // Without it, confirm() has nothing to report.
            picker = DatePickerController(
                this@SCFeedbackTimeDialog.requireActivity(),
                pickYear,
                pickMonth,
                pickDay,
                year,
                month,
                day
            ) { year, month, day ->
                this.year = year
                // Inside this lambda, this refers to the dialog, so the dialog's fields are
                // updated while the lambda parameters shadow their names.
                this.month = month
                this.day = day
                updateConfirmState()
            }
        }
        confirmText = holder.findView(R.id.tvConfirm) as TextView?
        confirmText?.setOnClickListener { confirm() }
        // The first call shows the initial state. With no date passed to setDate, the button
        // starts disabled.
        updateConfirmState()
    }

    override fun initSize() {
        setOutCancel(false)
        setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun confirm() {
        picker?.let {
            // Passes the controller's current values, which can be null. The dialog is not
            // dismissed here.
            confirm?.invoke(it.year, it.month, it.day)
        }
    }

    private fun updateConfirmState() {
        // If any part of the date is missing, the pressed-style background is shown and the button
        // is made non-interactive. Only a full date enables it.
        if (year == null || month == null || day == null) {
            confirmText?.setBackgroundResource(com.torrelin.resource.R.drawable.shape_press_blue_4)
            confirmText?.let {
                ViewUtils.setInteractiveAndAlpha(it, false)
            }
        } else {
            confirmText?.setBackgroundResource(com.torrelin.resource.R.drawable.shape_blue_4)
            confirmText?.let {
                ViewUtils.setInteractiveAndAlpha(it, true)
            }
        }
    }

    /**
     * This only stores the values. It must be called before convertView for the pickers and the
     * button state to reflect them.
     */
    fun setDate(year: Int?, month: Int?, day: Int?) {
        this.year = year
        this.month = month
        this.day = day
    }

}
