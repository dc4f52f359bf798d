/*
 * Orders files newest first by passing the last-modified times to compareValues in reverse order.
 */
package com.drasano.gallery.localsdcard.viewmodel

import java.io.File
import kotlin.Comparator

class LastModifiedDescendingComparator : Comparator<File> {
    override fun compare(file1: File, file2: File): Int {
        val time1 = file1.lastModified()
        val time2 = file2.lastModified()
        return compareValues(time2, time1)
    }
}
