/*
 * Copies the result's secondPager onto the adapter row and, if the item is selected, onto the
 * current item. It then redraws that row's total and keeps preloading until the adapter reports
 * all photo totals done.
 */
package com.drasano.gallery.fragment

import com.drasano.gallery.bean.RemoteFileItem

fun RemotePreviewFragment.applySecondTotal(
    fileItem: RemoteFileItem,
    resultItem: RemoteFileItem,
) {
    val indexOf = remotePreviewAdapter.remoteList.indexOf(fileItem)
    remotePreviewAdapter.remoteList[indexOf].secondPager = resultItem.secondPager
    if (previewRemoteModel.currentFileItem.value == fileItem) {
        previewRemoteModel.currentFileItem.value?.let {
            it.secondPager = resultItem.secondPager
            previewRemoteModel.currentFileItem.setValue(it)
        }
    }
    remotePreviewAdapter.updateSecondPagerTotalHolder(indexOf)
    isPreloadingPhotoSecondTotalCompleted()
    if (!remotePreviewAdapter.isPhotoSecondTotalCompleted()) {
        preLoadPhotoSecondTotal()
    }
}
