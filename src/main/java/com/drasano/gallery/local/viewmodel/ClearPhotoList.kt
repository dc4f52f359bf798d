/*
 * Resets addPhotoLocalList to a new empty list and the PHOTO load-type size to zero.
 */
package com.drasano.gallery.local.viewmodel

import com.drasano.gallery.enums.LoadType

internal fun clearPhotoList(viewModel: LocalViewModel) {
    viewModel.addPhotoLocalList.value = java.util.ArrayList()
    viewModel.updateLoadTypeSize(LoadType.PHOTO, 0)
}
