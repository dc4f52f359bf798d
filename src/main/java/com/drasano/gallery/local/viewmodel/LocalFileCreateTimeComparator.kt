/*
 * Orders LocalFileItem entries by createTimeFormatLong, descending: the arguments are swapped so
 * the larger value sorts first.
 */
package com.drasano.gallery.local.viewmodel

import com.torrelin.database.entity.LocalFileItem

class LocalFileCreateTimeComparator<T> : Comparator<LocalFileItem> {
    override fun compare(o1: LocalFileItem, o2: LocalFileItem): Int = compareValues(o2.createTimeFormatLong, o1.createTimeFormatLong)
}
