/*
 * Empties the video list and reports zero as the VIDEO load size.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.drasano.gallery.enums.LoadType

suspend fun clearVideoList(model: LocalSDCardViewModel) {
    model.addVideoLocalList.value = ArrayList()
    model.updateLoadTypeSize(LoadType.VIDEO, 0)
}
