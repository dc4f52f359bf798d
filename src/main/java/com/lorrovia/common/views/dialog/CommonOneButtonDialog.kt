/*
 * Single-button dialog with a title, a content text that can be plain or a SpannableString, and a
 * configurable button label. The fluent setters fill private fields, and convertView binds those
 * fields to the layout when the view is built. setTitle stores into content, while setTitle2
 * stores the top title. A click dismisses the dialog when autoDismiss is true and then calls the
 * confirm listener. The width is 45% of MathUtils.atMost applied to the screen height and width.
 */
package com.lorrovia.common.views.dialog

import android.text.SpannableString
import android.text.TextUtils
import com.lorrovia.common.R
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.base.CommonDialog
import unnamed.MathUtils
import unnamed.ViewHolder

class CommonOneButtonDialog : CommonDialog() {
    /**
     * 自动dismiss
     */
    private var autoDismiss = true
    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {

        // The title is bound even when null. The other fields are bound only when set.
        holder.setText2(R.id.tv_dialog_title, title)

        // Both branches target tv_content. If plain and spannable content are both set, the
        // spannable one is applied second and replaces the plain text.
        content?.let {
            holder.setText2(R.id.tv_content, it)
        }

        spannableContent?.let {
            holder.setLinkText(R.id.tv_content, it)
        }

        // The button label is changed only if setButtonText received non-empty text.
        buttonText?.let {
            holder.setText2(R.id.btn_ok, it)
        }
        holder.setOnClickListener(R.id.btn_ok) {
            // 点击确认按钮
            if (autoDismiss) {
                dismiss()
            }
            confirmListener?.invoke()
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
        );
    }

    override fun setUpLayoutId(): Int {
        return R.layout.dialog_common_one_button
    }


    /**
     * This stores into content, which is bound to tv_content, not to the title view. setTitle2
     * sets tv_dialog_title.
     */
    fun setTitle(content: String): CommonOneButtonDialog {
        this.content = content
        return this
    }

    //最上方的主标题，
    fun setTitle2(title: String): CommonOneButtonDialog {
        this.title = title
        return this
    }

    //按钮文本
    fun setButtonText(buttonStr: String?): CommonOneButtonDialog {
        // Null or empty text is ignored, so the layout's own button label is kept.
        if (!TextUtils.isEmpty(buttonStr)) {
            this.buttonText = buttonStr
        }
        return this
    }

    //按钮的点击事件

    private var confirmListener: (() -> Unit)? = null
    /**
     * A nullable listener lets callers clear the callback. A click then only dismisses, if
     * autoDismiss is on.
     */
    fun setConfirmListener(listener: (() -> Unit)?): CommonOneButtonDialog {
        this.confirmListener = listener
        return this
    }

    private var title: String? = null //主标题
    private var content: String? = null //内容文本
    /**
     * Bound with setLinkText instead of setText2, and applied after plain content in convertView.
     */
    private var spannableContent: SpannableString? = null //可包含超链接的文本
    private var buttonText: String? = null //按钮文本

    fun setSpannableContent(content: SpannableString): CommonOneButtonDialog {
        this.spannableContent = content
        return this
    }

    /**
     * 设置是否自动dismiss，默认为true
     */
    fun setAutoDismiss(autoDismiss: Boolean): CommonOneButtonDialog {
        this.autoDismiss = autoDismiss
        return this
    }


    init {
        // Runs for every instance before any builder call.
        setOutCancel(false)
    }
}
