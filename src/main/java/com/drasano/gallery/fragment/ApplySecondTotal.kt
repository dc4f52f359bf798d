package com.drasano.gallery.fragment

import com.drasano.gallery.bean.RemoteFileItem

fun RemotePreviewFragment.applySecondTotal(
    fileItem: RemoteFileItem,
    resultItem: RemoteFileItem,
) {
    // fileItem must be in the list. Otherwise indexOf gives -1 and the index access throws.
    val indexOf = remotePreviewAdapter.getRemoteList().indexOf(fileItem)
    remotePreviewAdapter.getRemoteList()[indexOf].setSecondPager(resultItem.getSecondPager())
    if (previewRemoteModel.getCurrentFileItem().value == fileItem) {
        previewRemoteModel.getCurrentFileItem().value?.let {
            it.setSecondPager(resultItem.getSecondPager())
            // Setting the same object again notifies observers of the changed second pager.
            previewRemoteModel.getCurrentFileItem().setValue(it)
        }
    }
    remotePreviewAdapter.updateSecondPagerTotalHolder(indexOf)
    isPreloadingPhotoSecondTotalCompleted()
    // Preloading repeats until every photo second total is loaded.
    if (!remotePreviewAdapter.isPhotoSecondTotalCompleted()) {
        preLoadPhotoSecondTotal()
    }
}
