/*
 * Empties the edited-file list and sets the EDITED count to zero.
 */
package com.drasano.gallery.local.viewmodel

import com.drasano.gallery.enums.LoadType

internal fun LocalViewModel.clearEditedFiles() {
    addEditedLocalList.value = arrayListOf()
    updateLoadTypeSize(LoadType.EDITED, 0)
}
