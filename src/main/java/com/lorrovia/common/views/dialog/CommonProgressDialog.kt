package com.lorrovia.common.views.dialog

import com.lorrovia.common.R
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.base.CommonDialog
import unnamed.ViewHolder

/**
 * Dialog with a spinning indicator and a content text, shown while work is in progress.
 */
open class CommonProgressDialog : CommonDialog() {

    private var contentText: String? = null

    fun setContent(content: String): CommonProgressDialog {
        this.contentText = content
        return this
    }

    /** Whether touching outside closes the dialog. */
    fun setCanCancel(cancelable: Boolean): CommonProgressDialog {
        setOutCancel(cancelable)
        return this
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        holder.setText2(R.id.tv_content, contentText)
    }

    // 0 keeps the default window size.
    override fun initSize() {
        setSize(0, 0)
    }

    override fun setUpLayoutId(): Int {
        return R.layout.view_dialog_progress
    }
}
