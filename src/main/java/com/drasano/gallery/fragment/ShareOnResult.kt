package com.drasano.gallery.fragment

import com.drasano.gallery.bean.RemoteFileItem

/**
 * Result callback that shares the file only when the reported flag is true.
 */
class ShareOnResult(
    private val fragment: RemotePreviewFragment,
    private val fileItem: RemoteFileItem
) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        if (flag) {
            fragment.share(fileItem)
        }
    }
}
