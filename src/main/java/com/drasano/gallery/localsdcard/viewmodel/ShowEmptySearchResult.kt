/*
 * Publishes an empty search list and records a SEARCH count of zero.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.drasano.gallery.enums.LoadType

fun showEmptySearchResult(model: LocalSDCardViewModel) {
    model.addSearchLocalList.value = arrayListOf()
    model.updateLoadTypeSize(LoadType.SEARCH, 0)
}
