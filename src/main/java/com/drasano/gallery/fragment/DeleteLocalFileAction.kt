/*
 * Deletes one local file, taking a path chosen by storage type and Android version. SD card items
 * and devices below API 29 go straight to the fragment's deleteLocalFile. On API 29,
 * MediaFileUtils deletes first, then the fragment runs its own deletion. On API 30 and above,
 * MediaFileUtils deletes with a callback handler picked by a feature flag.
 */
package com.drasano.gallery.fragment

import android.os.Build
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.enums.LocalStorageType
import com.drasano.gallery.remote.utils.MediaFileUtils
import unnamed.FeatureFlags

internal class DeleteLocalFileAction(
    private val fragment: LocalPreviewFragment,
    private val fileItem: LocalFileItem
) : () -> Unit {
    override fun invoke() {
        if(fragment.localType == LocalStorageType.SD_CARD) {
            fragment.deleteLocalFile(fileItem, false, true)
        } else {
            if (Build.VERSION.SDK_INT >= 30) {
                // Returns early when the fragment is detached or hidden; requireActivity below
                // would throw on a detached fragment.
                if (!fragment.isAdded || !fragment.isVisible) return
                // Flag on gives DeleteIntentHandler and flag off gives
                // DeleteWithRestoreIntentHandler; either becomes the deletion callback.
                val callback = if (FeatureFlags.isEnabled()) {
                    DeleteIntentHandler(fragment, fileItem)
                } else {
                    DeleteWithRestoreIntentHandler(fragment, fileItem)
                }
                MediaFileUtils.deleteFilesAndroid11(
                    fragment.requireActivity(),
                    arrayListOf(fileItem),
                    callback
                )
            } else if (Build.VERSION.SDK_INT == 29) {
                MediaFileUtils.deleteFilesAndroid10(
                    fragment.requireActivity(), arrayListOf(
                        fileItem
                    )
                )
                fragment.deleteLocalFile(fileItem, false, true)
            } else {
                fragment.deleteLocalFile(fileItem, false, true)
            }
        }
    }
}
