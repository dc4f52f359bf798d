/*
 * Publishes an empty all-items list and sets the ALL count to zero.
 */
package com.drasano.gallery.localscreen.viewmodel

import com.drasano.gallery.enums.LoadType

fun clearAllLocalList(viewModel: LocalScreenViewModel) {
    viewModel.addAllLocalList.value = ArrayList()
    viewModel.updateLoadTypeSize(LoadType.ALL, 0)
}
