/*
 * Orders file items newest first by createTimeFormatLong, with swapped arguments reversing natural
 * order; null items or times sort last.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.torrelin.database.entity.LocalFileItem

private class SelectFilesComparator : Comparator<LocalFileItem> {
    override fun compare(o1: LocalFileItem?, o2: LocalFileItem?) =
        compareValues(o2?.createTimeFormatLong, o1?.createTimeFormatLong)
}
