/*
 * Empties the photo list and resets the PHOTO load count to zero.
 */
package com.drasano.gallery.localscreen.viewmodel

import com.drasano.gallery.enums.LoadType

fun clearPhotoList(model: LocalScreenViewModel) {
    model.addPhotoLocalList.value = arrayListOf()
    model.updateLoadTypeSize(LoadType.PHOTO, 0)
}
