/*
 * Content-only dialog with confirm and cancel buttons. The fluent setters store text and
 * listeners. convertView binds them to the layout and attaches click handlers when the view is
 * built. Each button dismisses first and then calls its own listener. The width is 45% of the
 * screen width, and setOutCancel(false) is applied to every instance in init.
 */
package com.lorrovia.common.views.dialog

import android.text.TextUtils
import com.lorrovia.common.R
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.base.CommonDialog
import unnamed.ViewHolder

open class CommonNoTitleTwoButtonDialog : CommonDialog() {
    //=====================================================================
    //取消
    private var cancelListener: (() -> Unit)? = null

    /**
     * The listener parameter is nullable, so passing null clears a previously set cancel callback.
     * The confirm setter below does not accept null.
     */
    fun setOnCancelListener(listener: (() -> Unit)?): CommonNoTitleTwoButtonDialog {
        this.cancelListener = listener
        return this
    }

    fun setCancelText(cancelStr: String?): CommonNoTitleTwoButtonDialog {
        // Null or empty text is ignored, so cancelText stays null and the layout's default cancel
        // label is kept.
        if (!TextUtils.isEmpty(cancelStr)) {
            this.cancelText = cancelStr
        }
        return this
    }

    //=====================================================================
    //确认
    private var confirmListener: (() -> Unit)? = null

    fun setOnConfirmListener(listener: () -> Unit): CommonNoTitleTwoButtonDialog {
        this.confirmListener = listener
        return this
    }

    fun setConfirmText(confirmStr: String?): CommonNoTitleTwoButtonDialog {
        // An empty confirmStr leaves any earlier confirm text unchanged rather than clearing it.
        if (!TextUtils.isEmpty(confirmStr)) {
            this.confirmText = confirmStr
        }
        return this
    }

    fun setContent(content: String): CommonNoTitleTwoButtonDialog {
        this.contentText = content
        return this
    }

    private var contentText: String? = null
    private var confirmText: String? = null
    private var cancelText: String? = null

    /**
     * 自动dismiss
     */
    private var autoDismiss = true

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        // Content is bound even when null. The button labels are overridden only when their text
        // was set.
        holder.setText2(R.id.tv_content, contentText)
        cancelText?.let {
            holder.setText2(R.id.btn_cancel, it)
        }
        confirmText?.let {
            holder.setText2(R.id.btn_confirm, it)
        }
        holder.setOnClickListener(R.id.btn_confirm) {
            // 点击确认按钮
            if (autoDismiss) {
                dismiss()
            }
            confirmListener?.invoke()
        }
        // The cancel click mirrors confirm: it dismisses first, then calls cancelListener if one
        // is set.
        holder.setOnClickListener(R.id.btn_cancel) {
            // 点击取消按钮
            if (autoDismiss) {
                dismiss()
            }
            cancelListener?.invoke()
        }
    }

    override fun initSize() {
        // Example: with a 1080 px screen width the dialog is 486 px wide. The second argument is
        // passed as 0.
        setSize(
            (BaseDialog.getScreenWidth(mContext) * 0.45).toInt(),
            0
        );
    }

    override fun setUpLayoutId(): Int {
        return R.layout.dialog_common_notitle_two_button
    }

    init {
        // Applied to every instance before any builder call.
        setOutCancel(false)
    }
}
