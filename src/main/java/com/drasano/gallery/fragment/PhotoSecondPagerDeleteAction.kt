/*
 * Shows a loading dialog, asks RequestManager to delete the selected files, then through
 * FragmentToast.launchMain hides the dialog and, only on success, calls deleteSuccess; a failure
 * just hides the dialog.
 */
package com.drasano.gallery.fragment

import com.drasano.gallery.remote.request.RequestManager
import unnamed.FragmentToast
import unnamed.DELETE_OPT_TYPE

/**
 * 删除所选中的
 */
@Suppress("FunctionName")
fun PhotoSecondPagerFragment.PhotoSecondPagerDeleteAction() = object : () -> Unit {
    override fun invoke() {
        showLoadingDialog()
        // Read once, so deleteSuccess receives the same reference that was sent for deletion.
        val selectFiles = secondPagerModel.selectFiles

        RequestManager.getInstance().deleteFiles(
            selectFiles,
            DELETE_OPT_TYPE
        ) { isSuccess ->
            FragmentToast.launchMain(this@PhotoSecondPagerDeleteAction) {
                dismissLoadingDialog()
                if (isSuccess) deleteSuccess(selectFiles)
            }
        }
    }
}
