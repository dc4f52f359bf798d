/*
 * Shows a wrap-content dialog with a circular progress bar for a log upload. uploadProgress pushes
 * new values into the bar, and the cancel button closes the dialog and then runs the optional
 * onCancel callback.
 */
package com.torrelin.atom.views.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.base.CommonDialog
import com.lorrovia.common.views.CircularProgressBar
import com.torrelin.atom.R
import unnamed.DialogViewHolder

class AppLogUpLoadDialog(private var onCancel: (() -> Unit)? = null) : CommonDialog() {

    private var progressBar: CircularProgressBar? = null
    private var cancelView: TextView? = null

    override fun initSize() {
        setOutCancel(false)
        setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun setUpLayoutId(): Int {
        return R.layout.dialog_applog_upload
    }

    override fun convertView(holder: DialogViewHolder, dialog: BaseDialog) {
        progressBar = holder.findView<View>(R.id.ivUploadProgress)!! as CircularProgressBar
        cancelView = holder.findView<View>(R.id.tvCancel)!! as TextView
        cancelView?.setOnClickListener {
            onCancelClick(it)
        }
    }


    private fun onCancelClick(view: View) {
        dismiss()
        onCancel?.invoke()
    }

    fun uploadProgress(progress: Float) {
        // The bar is bound only in convertView, so progress sent before the view is built is
        // dropped.
        progressBar ?: return
        progressBar?.barProgress = progress
    }
}
