/*
 * Given the chosen preview level, stores it on the main view model, starts downloading the
 * selected items, marks each as waiting, publishes them on remoteUpdateBus and leaves select mode.
 */
package com.drasano.gallery.base

import com.drasano.gallery.bean.ItemDownloadBean
import com.drasano.gallery.bean.ItemDownloadState
import com.drasano.gallery.bean.PreviewLevel
import com.drasano.gallery.bean.RemoteFileItem

internal class InitObserverPreviewLevelAction(
    private val fragment: BaseRemoteFragment<*>,
    private val selectList: ArrayList<RemoteFileItem>
) : (PreviewLevel) -> Unit {
    override fun invoke(it: PreviewLevel) {
        // Set before download(selectList) is called, so the chosen level is already in place when
        // the download starts.
        fragment.mainViewModel.curPreviewLevel = it
        fragment.mainViewModel.download(selectList)
        for (item in selectList) {
            item.downloadInfo = ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
        }
        fragment.mainViewModel.remoteUpdateBus.value = selectList
        fragment.mainViewModel.updateSelectMode(false)
    }
}
