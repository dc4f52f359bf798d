/*
 * Deletes one remote file and, on success, publishes it to remoteDeleteBus, removes it from the
 * adapter list and rebuilds the pager, or closes the fragment when no file is left.
 */
package com.drasano.gallery.fragment

import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.remote.request.RequestManager
import unnamed.DELETE_OPT_TYPE

internal class DeleteRemoteFileAction(
    private val fragment: RemotePreviewFragment,
    private val item: RemoteFileItem
) : () -> Unit {
    override fun invoke() {
        val list = arrayListOf(item)
        RequestManager.instance.deleteFiles(list, DELETE_OPT_TYPE) { suc ->
            if (suc) {
                fragment.mainViewModel.remoteDeleteBus.value = arrayListOf(item)
                fragment.remotePreviewAdapter.apply {
                    remoteList.remove(item)

                    // 删除已地空的图库
                    if (remoteList.isEmpty()) {
                        fragment.finishFragmet()
                        return@deleteFiles
                    }
                    var curIndex = fragment.previewRemoteModel.currentIndex
                    // Clamps the index to the new last position: when viewing index 4 of 5 files,
                    // the list shrinks to 4, so the index becomes 3.
                    if (curIndex >= remoteList.size - 1) {
                        curIndex = remoteList.size - 1
                    }
                    fragment.mBind.viewPager2.adapter = null
                    fragment.initViewPager(remoteList, curIndex)
                }
            }
        }
    }
}
