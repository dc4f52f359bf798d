/*
 * Deletes the selected remote files when invoked: it shows the loading dialog, sends selectList to
 * RequestManager with DELETE_OPT_TYPE, and then leaves select mode.
 */
package com.drasano.gallery.base

import com.drasano.gallery.bean.LoadDialogBean
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.remote.request.RequestManager
import unnamed.DELETE_OPT_TYPE

/**
 * 删除文件
 */
internal class InitObserverDeleteAction(
    private val fragment: BaseRemoteFragment<*>,
    private val selectList: ArrayList<RemoteFileItem>
) : () -> Unit {
    override fun invoke() {
        fragment.galleryViewModel.isShowLoadDialog.value = LoadDialogBean(true)
        // The dialog is hidden whatever the result; remoteDeleteBus receives selectList only when
        // the callback reports true.
        RequestManager.instance.deleteFiles(selectList, DELETE_OPT_TYPE) { b ->
            fragment.galleryViewModel.isShowLoadDialog.value = LoadDialogBean(false)
            if (b) {
                fragment.mainViewModel.remoteDeleteBus.value = selectList
            }
        }
        // This runs right after deleteFiles returns, not inside its callback, so select mode ends
        // whatever the deletion result.
        fragment.mainViewModel.updateSelectMode(false)
    }
}
