/*
 * Dialog configured through chained setters before it is shown. convertView copies the stored
 * texts into the layout and wires each button. Each click dismisses first and then runs the stored
 * callback. The width comes from MathUtils.atMost of the screen height and width, scaled by 0.45.
 */
package com.lorrovia.common.views.dialog

import com.lorrovia.common.R
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.base.CommonDialog
import unnamed.MathUtils
import unnamed.ViewHolder

/**
 * Dialog with a title, a content text and three buttons: two choices and a cancel button. Each
 * press closes the dialog and then runs that button's listener.
 */
class CommonThreeButtonDialog : CommonDialog() {
    private var titleText: String? = null
    private var contentText: String? = null
    private var textOne: String? = null
    private var textTwo: String? = null
    private var textThree: String? = null
    private var confirmOne: (() -> Unit)? = null
    private var confirmTwo: (() -> Unit)? = null
    private var cancel: (() -> Unit)? = null

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        // The title is set even when null, while the other texts are applied only when given, so
        // unset ones keep the layout's own text.
        holder.setText2(R.id.tv_dialog_title, titleText)
        contentText?.let { holder.setText2(R.id.tv_content, it) }
        textOne?.let { holder.setText2(R.id.btn_confirm1, it) }
        textTwo?.let { holder.setText2(R.id.btn_confirm2, it) }
        textThree?.let { holder.setText2(R.id.btn_cancel, it) }
        // The lambdas read the listener fields at click time, so a listener set after the view is
        // built still runs.
        holder.setOnClickListener(R.id.btn_confirm1) {
            dismiss()
            confirmOne?.invoke()
        }
        holder.setOnClickListener(R.id.btn_confirm2) {
            dismiss()
            confirmTwo?.invoke()
        }
        holder.setOnClickListener(R.id.btn_cancel) {
            dismiss()
            cancel?.invoke()
        }
    }

    override fun initSize() {
        // The product is truncated to an int; for example, a value of 1080 from atMost gives a
        // width of 486 pixels, with height passed as 0.
        setSize(
            (MathUtils.atMost(
                BaseDialog.getScreenHeight(requireContext()),
                BaseDialog.getScreenWidth(requireContext())
            ) * 0.45).toInt(),
            0
        )
    }

    override fun setUpLayoutId(): Int = R.layout.dialog_common_three_button

    /**
     * Every setter returns this dialog, so calls chain before it is shown.
     */
    fun setTitle(title: String?): CommonThreeButtonDialog = apply { titleText = title }

    fun setContent(content: String?): CommonThreeButtonDialog = apply { contentText = content }

    /** A null text keeps the layout's default button text. */
    fun setButtonTextOne(text: String?): CommonThreeButtonDialog = apply { textOne = text }

    fun setButtonTextTwo(text: String?): CommonThreeButtonDialog = apply { textTwo = text }

    fun setButtonTextThree(text: String?): CommonThreeButtonDialog = apply { textThree = text }

    /**
     * A null listener leaves the button only dismissing the dialog.
     */
    fun setConfirmOneListener(listener: (() -> Unit)?): CommonThreeButtonDialog = apply { confirmOne = listener }

    fun setConfirmTwoListener(listener: (() -> Unit)?): CommonThreeButtonDialog = apply { confirmTwo = listener }

    fun setCancelListener(listener: (() -> Unit)?): CommonThreeButtonDialog = apply { cancel = listener }
}
