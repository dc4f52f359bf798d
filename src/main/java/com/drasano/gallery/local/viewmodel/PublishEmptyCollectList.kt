/*
 * Publishes an empty collect list and sets the COLLECT size to zero.
 */
package com.drasano.gallery.local.viewmodel

import com.drasano.gallery.enums.LoadType

internal fun publishEmptyCollectList(model: LocalViewModel) {
    model.addCollectLocalList.value = arrayListOf()
    model.updateLoadTypeSize(LoadType.COLLECT, 0)
}
