/*
 * Runs a download for one remote file when the gallery allows downloads. With authorization it
 * starts the download at once. Otherwise it shows the storage permission dialog, and that dialog's
 * callback gets the same fragment and item.
 */
package com.drasano.gallery.fragment

import com.drasano.gallery.bean.RemoteFileItem

class DownloadAction(private val fragment: RemotePreviewFragment, private val fileItem: RemoteFileItem)
    : Function0<Unit> {

    override fun invoke() {
        if (fragment.galleryViewModel.isCanDownload()) {
            if (fragment.mainViewModel.isAuthorization.value == true) {
                fragment.download(fileItem, RemoteDownloadCallback(fragment, fileItem))
            } else {
                // Without authorization, ask for storage permission first
                fragment.noTitleTwoButtonDialog = fragment.dialogControl.requestStoragePermissionWithDialog(
                    StoragePermissionCallback(fragment, fileItem))
            }
        }
    }

}
