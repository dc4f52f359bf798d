/*
 * Deletes the item through MediaFileUtils when the confirmation result is true, then tells the
 * fragment to remove it with both flags false; a false result does nothing.
 */
package com.drasano.gallery.fragment

import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.remote.utils.MediaFileUtils

class DeleteFileConfirmListener(private val fragment: LocalPreviewFragment, private val fileItem: LocalFileItem) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result){
            MediaFileUtils.deleteFilesAndroid10(fragment.requireActivity(), arrayListOf(fileItem))
            fragment.deleteLocalFile(fileItem, false, false)
        }
    }
}
