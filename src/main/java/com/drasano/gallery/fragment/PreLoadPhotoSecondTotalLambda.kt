/*
 * Forwards a non-null item to the fragment's loadPhotoSecondTotal; newTotal is never read.
 */
package com.drasano.gallery.fragment

import com.drasano.gallery.bean.RemoteFileItem

class PreLoadPhotoSecondTotalLambda(
    private val fragment: RemotePreviewFragment
) : (RemoteFileItem?, Int) -> Unit {
    override fun invoke(item: RemoteFileItem?, newTotal: Int) {
        // A null item makes the call a no-op.
        item?.run {
            fragment.loadPhotoSecondTotal(this)
        }
    }
}
