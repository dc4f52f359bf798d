/*
 * Posts an empty video list and sets the video count to zero.
 */
package com.drasano.gallery.localscreen.viewmodel

import com.drasano.gallery.enums.LoadType

internal fun loadVideoEmpty(model: LocalScreenViewModel) {
    model.addVideoLocalList.value = ArrayList()
    model.updateLoadTypeSize(LoadType.VIDEO, 0)
}
