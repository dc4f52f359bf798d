/*
 * Single-button dialog with only a content text. The fluent setters store text and a listener.
 * convertView then binds them to the layout's content view and confirm button when the dialog
 * builds its view. A confirm click dismisses first and then calls the listener. The width is 45%
 * of the screen width, and setOutCancel(false) is applied to every instance in init.
 */
package com.lorrovia.common.views.dialog

import android.text.TextUtils
import com.lorrovia.common.R
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.base.CommonDialog
import unnamed.ViewHolder

open class CommonNoTitleOneButtonDialog : CommonDialog() {
    //=====================================================================
    //确认
    private var confirmListener: (() -> Unit)? = null

    fun setOnConfirmListener(listener: () -> Unit): CommonNoTitleOneButtonDialog {
        this.confirmListener = listener
        return this
    }

    /**
     * 修改确认按钮的文本
     */
    fun setConfirmText(confirmStr: String?): CommonNoTitleOneButtonDialog {
        // Null or empty text is ignored, so confirmText stays null and convertView leaves the
        // layout's own button label in place.
        if (!TextUtils.isEmpty(confirmStr)) {
            this.confirmText = confirmStr
        }
        return this
    }

    /**
     * 设置内容文本
     */
    fun setContent(content: String): CommonNoTitleOneButtonDialog {
        this.contentText = content
        return this
    }

    /**
     * 内容文本
     */
    private var contentText: String? = null

    /**
     * 确认按钮文本
     */
    private var confirmText: String? = null

    /**
     * Nothing in this class changes this flag, so confirm clicks here always dismiss.
     */
    private var autoDismiss = true


    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        // Content is bound even when null, unlike the button text, which is set only when present.
        holder.setText2(R.id.tv_content, contentText)
        confirmText?.let {
            holder.setText2(R.id.btn_confirm, it)
        }
        holder.setOnClickListener(R.id.btn_confirm) {
            // 点击确认按钮
            if (autoDismiss) {
                // dismiss is requested before the listener runs, so the listener sees the dialog
                // already closing.
                dismiss()
            }
            confirmListener?.invoke()
        }
    }

    override fun initSize() {
        // Example: with a 1920 px screen width the dialog is 864 px wide. The second argument is
        // passed as 0.
        setSize(
            (BaseDialog.getScreenWidth(mContext) * 0.45).toInt(),
            0
        );
    }

    override fun setUpLayoutId(): Int {
        return R.layout.dialog_common_notitle_one_button
    }

    init {
        // Because this is in init, setOutCancel(false) is applied before any builder call, so
        // callers cannot have set it earlier.
        setOutCancel(false)
    }
}
