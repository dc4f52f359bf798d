/*
 * Single-button dialog with a title, a content text in a scrolling layout, and a selectable
 * content gravity. The fluent setters fill fields. convertView binds the title, content, gravity
 * and button label, then wires the button click. A click dismisses the dialog when autoDismiss is
 * true and then calls the confirm listener. The width is 45% of MathUtils.atMost applied to the
 * screen height and width.
 */
package com.lorrovia.common.views.dialog

import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import com.lorrovia.common.R
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.base.CommonDialog
import unnamed.MathUtils
import unnamed.ViewHolder

class CommonOneButtonScrollDialog : CommonDialog() {
    /**
     * 自动dismiss
     */
    private var autoDismiss = true
    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {

        // Title and content are bound even when null. Only the button label is conditional.
        holder.setText2(R.id.tv_dialog_title, title)

        holder.setText2(R.id.tv_content, content)

        // The nullable cast means gravity is skipped, rather than crashing, if the layout has no
        // tv_content view.
        val textView = holder.findView(R.id.tv_content) as TextView?
        textView?.gravity = gravity


        // The label is overridden only when setButtonText received non-empty text.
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
        return R.layout.dialog_scroll_one_button
    }


    fun setContent(content: String): CommonOneButtonScrollDialog {
        this.content = content
        return this
    }

    fun setTitle(title: String): CommonOneButtonScrollDialog {
        this.title = title
        return this
    }

    //按钮文本
    fun setButtonText(buttonStr: String?): CommonOneButtonScrollDialog {
        // Null or empty input leaves the previous buttonText, which may still be null, so the
        // layout's default label shows.
        if (!TextUtils.isEmpty(buttonStr)) {
            this.buttonText = buttonStr
        }
        return this
    }

    //按钮的点击事件

    private var confirmListener: (() -> Unit)? = null
    /**
     * Passing null removes the callback, so a click only dismisses.
     */
    fun setConfirmListener(listener: (() -> Unit)?): CommonOneButtonScrollDialog {
        this.confirmListener = listener
        return this
    }

    private var title: String? = null //主标题
    private var content: String? = null //内容文本

    private var buttonText: String? = null //按钮文本

    /**
     * Any Gravity flags can be set through setGravity. They are applied to the content view each
     * time convertView runs.
     */
    private var gravity: Int = Gravity.LEFT // 默认左对齐

    fun setGravity(gravity: Int): CommonOneButtonScrollDialog {
        this.gravity = gravity
        return this
    }

    /**
     * 设置是否自动dismiss，默认为true
     */
    fun setAutoDismiss(autoDismiss: Boolean): CommonOneButtonScrollDialog {
        this.autoDismiss = autoDismiss
        return this
    }


    init {
        // Runs for every instance before any builder call.
        setOutCancel(false)
    }
}
