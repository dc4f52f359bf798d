package com.drasano.gallery.localscreen.viewmodel

import com.torrelin.database.entity.LocalFileItem

/**
 * Orders items by creation time, newest first.
 */
class CreateTimeComparator : Comparator<LocalFileItem> {
    override fun compare(o1: LocalFileItem, o2: LocalFileItem): Int {
        // Arguments are swapped so larger times sort first, e.g. 9 before 5.
        return compareValues(o2.createTimeFormatLong, o1.createTimeFormatLong)
    }
}
