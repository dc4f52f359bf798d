/*
 * Like DeleteFileConfirmListener, but passes true as the second deleteLocalFile argument, and a
 * false answer calls withRequestedOrientation(true) instead of doing nothing.
 */
package com.drasano.gallery.fragment

import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.remote.utils.MediaFileUtils

class DeleteOrRestoreListener(private val fragment: LocalPreviewFragment, private val fileItem: LocalFileItem) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result){
            MediaFileUtils.deleteFilesAndroid10(fragment.requireActivity(), arrayListOf(fileItem))
            fragment.deleteLocalFile(fileItem, true, false)
        }else{
            fragment.withRequestedOrientation(true)
        }
    }
}
