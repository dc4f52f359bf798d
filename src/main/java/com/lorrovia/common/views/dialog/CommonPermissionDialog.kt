/*
 * Content-only dialog with confirm and cancel buttons, using the permission layout. The fluent
 * setters store text and listeners. convertView binds them and wires both clicks. Each click
 * dismisses first and then calls its listener. The width is 45% of MathUtils.atMost applied to the
 * screen height and width, and setOutCancel(false) is applied to every instance in init.
 */
package com.lorrovia.common.views.dialog

import android.text.TextUtils
import com.lorrovia.common.R
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.base.CommonDialog
import unnamed.MathUtils
import unnamed.ViewHolder

class CommonPermissionDialog : CommonDialog() {
    //=====================================================================
    //取消
    private var cancelListener: (() -> Unit)? = null

    /**
     * The listener is nullable so it can be cleared. The confirm setter below requires a non-null
     * function.
     */
    fun setOnCancelListener(listener: (() -> Unit)?): CommonPermissionDialog {
        this.cancelListener = listener
        return this
    }

    fun setCancelText(cancelStr: String?): CommonPermissionDialog {
        // Null or empty text is ignored, so the layout's own cancel label is kept.
        if (!TextUtils.isEmpty(cancelStr)) {
            this.cancelText = cancelStr
        }
        return this
    }

    //=====================================================================
    //确认
    private var confirmListener: (() -> Unit)? = null

    fun setConfirmListener(listener: () -> Unit): CommonPermissionDialog {
        this.confirmListener = listener
        return this
    }

    fun setConfirmText(confirmStr: String?): CommonPermissionDialog {
        // Null or empty text is ignored. An earlier non-empty value stays in place.
        if (!TextUtils.isEmpty(confirmStr)) {
            this.confirmText = confirmStr
        }
        return this
    }

    fun setContent(content: String): CommonPermissionDialog {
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
        // Content is bound even when null. The button labels are overridden only when set.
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
                // dismiss is requested before the listener runs.
                dismiss()
            }
            confirmListener?.invoke()
        }
        // The cancel click mirrors confirm: it dismisses, then calls cancelListener if one is set.
        holder.setOnClickListener(R.id.btn_cancel) {
            // 点击取消按钮
            if (autoDismiss) {
                dismiss()
            }
            cancelListener?.invoke()
        }
    }

    override fun initSize() {
        // The width is 45% of MathUtils.atMost(screen height, screen width), truncated to Int. The
        // second argument is passed as 0.
        setSize(
            (MathUtils.atMost(
                BaseDialog.getScreenHeight(requireContext()),
                BaseDialog.getScreenWidth(requireContext())
            ) * 0.45).toInt(),
            0
        )
    }

    override fun setUpLayoutId(): Int {
        return R.layout.dialog_common_permission
    }

    init {
        // Applied in init, so setOutCancel(false) is in place before any builder call.
        setOutCancel(false)
    }
}
