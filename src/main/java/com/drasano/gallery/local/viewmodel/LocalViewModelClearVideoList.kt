/*
 * Publishes an empty video list and a video count of zero.
 */
package com.drasano.gallery.local.viewmodel

import com.drasano.gallery.enums.LoadType

fun LocalViewModel.clearVideoList() {
    addVideoLocalList.value = ArrayList()
    updateLoadTypeSize(LoadType.VIDEO, 0)
}
