/*
 * Publishes an empty photo list and sets the PHOTO count to zero.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.drasano.gallery.enums.LoadType

internal fun photoEmpty(model: LocalSDCardViewModel) = model.addPhotoLocalList.let {
    it.value = arrayListOf()
    model.updateLoadTypeSize(LoadType.PHOTO, 0)
}
