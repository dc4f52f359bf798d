/*
 * Sets the collect list to a new empty list and the COLLECT size to zero.
 */
package com.drasano.gallery.localscreen.viewmodel

import com.drasano.gallery.enums.LoadType

internal fun LocalScreenViewModel.showEmptyCollectedFiles() {
    addCollectLocalList.value = ArrayList()
    updateLoadTypeSize(LoadType.COLLECT, 0)
}
