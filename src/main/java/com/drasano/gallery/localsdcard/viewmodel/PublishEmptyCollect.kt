/*
 * Publishes a new empty collect list and sets the COLLECT size to zero.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.drasano.gallery.enums.LoadType

private fun LocalSDCardViewModel.publishEmptyCollect() {
    addCollectLocalList.value = arrayListOf()
    updateLoadTypeSize(LoadType.COLLECT, 0)
}
