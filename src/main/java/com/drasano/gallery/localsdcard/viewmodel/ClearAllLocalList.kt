/*
 * Replaces the all-files list with a new empty list and resets the ALL count to zero.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.drasano.gallery.enums.LoadType

internal fun clearAllLocalList(model: LocalSDCardViewModel){
    model.addAllLocalList.value = ArrayList()
    model.updateLoadTypeSize(LoadType.ALL, 0)
}
